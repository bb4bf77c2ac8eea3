/*
 * Keeps only the identifier passed to its constructor; the value, name and active arguments are
 * not stored.
 */
package com.privanix.internal;

public class IdentifiedValue
{
    private Integer identifier;

    public IdentifiedValue(Integer value, Integer indentifier, String name, boolean active){
        this.identifier = indentifier;
    }

    public Integer getIdentifier(){ return identifier; }
}
