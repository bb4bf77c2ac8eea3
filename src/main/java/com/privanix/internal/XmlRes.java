/*
 * Holds one alias to an XML resource id. The class cannot be instantiated.
 */
package com.privanix.internal;

/**
 * XML resource ids.
 */
public final class XmlRes {
    public static final int pointFormatter = R.xml.point_formatter;

    private XmlRes() {
    }
}
