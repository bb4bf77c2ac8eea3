/*
 * Empty class with no fields, constructors or methods.
 */
package com.privanix.internal;

public class Placeholder {
}
