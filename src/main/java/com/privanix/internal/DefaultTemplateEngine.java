/*
 * Reads a whole template from a Reader into one string and hands it to the parser context for
 * processing under the template's name, with a fresh Scope. The process method splits text into
 * nodes. Plain runs become text nodes and each ${…} becomes a placeholder node holding the trimmed
 * name between the braces.
 */
package com.privanix.internal;

import java.io.IOException;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Template engine that knows plain text and ${name} placeholders.
 */
public class DefaultTemplateEngine implements TemplateEngine {
    private final Environment environment = new Environment();

    @Override
    public Environment getEnvironment() {
        return environment;
    }

    @Override
    public Template parse(Reader reader, String name, ParserContext context) {
        StringBuilder text = new StringBuilder();
        // The reader is drained in 1024-char chunks, and parse does not close it.
        char[] buffer = new char[1024];
        try {
            for (int n; (n = reader.read(buffer)) != -1; ) {
                text.append(buffer, 0, n);
            }
        } catch (IOException e) {
            // The IOException is rethrown unchecked because the parse signature declares none.
            throw new UncheckedIOException(e);
        }
        return new Template(name, context.process(name, new Scope(), text.toString()));
    }

    /**
     * Text runs become text nodes and each ${name} a placeholder node; an unclosed ${ stays text.
     */
    @Override
    public List<Node> process(String nodeName, Scope scope, String content, ParserContext context) {
        List<Node> nodes = new ArrayList<Node>();
        int pos = 0;
        while (pos < content.length()) {
            int start = content.indexOf("${", pos);
            // The closing brace is searched for only after the "${", so "${}" still closes and
            // gives an empty placeholder name.
            int end = start < 0 ? -1 : content.indexOf('}', start + 2);
            // No "${" or no closing brace means the rest is plain text. For example, "a ${x"
            // becomes a single text node "a ${x".
            if (end < 0) {
                nodes.add(new Node(content.substring(pos), false));
                break;
            }
            // This skips empty text nodes when placeholders touch. For example, "a ${ x }${y}"
            // gives the text "a ", then x, then y, and empty content gives an empty list.
            if (start > pos) {
                nodes.add(new Node(content.substring(pos, start), false));
            }
            nodes.add(new Node(content.substring(start + 2, end).trim(), true));
            pos = end + 1;
        }
        return nodes;
    }
}
