package com.privanix.internal;

import java.util.List;

/**
 * A parsed template: its name and its nodes in order.
 */
public final class Template {
    public final String name;
    public final List<Node> nodes;

    public Template(String name, List<Node> nodes) {
        this.name = name;
        // The list is kept as given; nodes stay in template order.
        this.nodes = nodes;
    }
}
