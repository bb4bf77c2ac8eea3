/*
 * Bundles a TemplateEngine with that engine's Environment and a new Options object for template
 * parsing. The static parse method wraps string content in a StringReader and parses it with a new
 * DefaultTemplateEngine and a context built on that engine. process passes node processing back to
 * the engine along with this context.
 */
package com.privanix.internal;

import java.io.StringReader;
import java.util.List;

/**
 * Internal class used by the template parsers.
 */
public class ParserContext {

    private TemplateEngine engine;
    private Environment environment;
    private Options options;

    public ParserContext(TemplateEngine engine) {
        this.engine = engine;
        // The environment is read once here, and getEnvironment returns this stored reference.
        this.environment = engine.getEnvironment();
        this.options = Options.create();
    }

    public static Template parse(String content, String remote) {
        TemplateEngine engine = new DefaultTemplateEngine();
        return engine.parse(new StringReader(content), remote, new ParserContext(engine));
    }

    public Options getOptions() {
        return options;
    }

    public List<Node> process(String nodeName, Scope scope, String content) {
        return engine.process(nodeName, scope, content, this);
    }

    public Environment getEnvironment() {
        return environment;
    }

}
