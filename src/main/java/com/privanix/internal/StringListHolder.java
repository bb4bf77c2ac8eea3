/*
 * The constructor accepts a list of strings but stores nothing from it.
 */
package com.privanix.internal;

import java.util.List;

public class StringListHolder {
    public StringListHolder(List<String> list) {
    }
}
