/*
 * An ApiError implementation that declares no members of its own.
 */
package com.privanix.internal;

public class NoOpCallback implements ApiError
{

}
