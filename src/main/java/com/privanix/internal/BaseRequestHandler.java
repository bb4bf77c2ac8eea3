/*
 * A BaseRequest subtype whose constructor takes a ConnectionConfig and has an empty body.
 */
package com.privanix.internal;

public class BaseRequestHandler extends BaseRequest
{
    public BaseRequestHandler(ConnectionConfig clientConfig){ }
}
