/*
 * Declares no members, so its instances carry no data.
 */
package com.privanix.internal;

public class EmptyModel {
}
