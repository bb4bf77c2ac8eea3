/*
 * Connection error type that carries no data; only its type distinguishes it.
 */
package com.privanix.internal;

public class NetworkError implements ConnectionError
{
}
