/*
 * Interface with no members, so implementing it adds only the type.
 */
package com.privanix.internal;

public interface EmptyMarker {}
