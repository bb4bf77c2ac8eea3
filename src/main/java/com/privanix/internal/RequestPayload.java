package com.privanix.internal;

import java.util.Map;

/**
 * Constructed from a service name, a service version number and a map of string arguments.
 */
public class RequestPayload {
  public RequestPayload(String service, int serviceVersion, Map<String, String> args) {
  }
}
