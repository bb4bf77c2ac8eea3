/*
 * Payload holder that wraps a single connection error and returns it unchanged from getError.
 */
package com.privanix.internal;

public class ResponseHolder
  extends AbstractRevealDelegate
  implements PayloadHolder
{
  ConnectionError response = null;
  
  public ResponseHolder(ConnectionError response)
  {
    this.response = response;
  }
  
  @Override
  public ConnectionError getError()
  {
    return this.response;
  }
}
