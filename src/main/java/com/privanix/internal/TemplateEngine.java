package com.privanix.internal;

import java.io.Reader;
import java.util.List;

/**
 * Turns template text into nodes.
 */
public interface TemplateEngine {
    /**
     * The engine's environment. parse and process take their other inputs as arguments.
     */
    Environment getEnvironment();

    /**
     * Reads the whole template from reader.
     */
    Template parse(Reader reader, String name, ParserContext context);

    /**
     * Splits the content of the node named nodeName into its child nodes.
     */
    List<Node> process(String nodeName, Scope scope, String content, ParserContext context);
}
