package com.privanix.internal;

/**
 * Holds a ConnectionError and returns the same instance from getResponse.
 */
public class ResponseHolder
  extends AbstractRevealDelegate
  implements TokenHolder
{
  ConnectionError response = null;
  
  public ResponseHolder(ConnectionError response)
  {
    this.response = response;
  }
  
  @Override
  public ConnectionError getResponse()
  {
    return this.response;
  }
}
