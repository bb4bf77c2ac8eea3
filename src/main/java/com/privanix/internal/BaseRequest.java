package com.privanix.internal;

/**
 * Base of BaseRequestHandler and ConfigAdapter; no members of it are used.
 */
public class BaseRequest {
}
