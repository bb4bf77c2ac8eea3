/*
 * Single-method callback that hands back a String result.
 */
package com.drabevan.reactor.appuilib.utilities;

public interface StringCallback {
  void onResult(String result);
}
