package com.privanix.internal;

public class FlagWrapper extends ServiceBase
{
  /**
   * The flag argument is ignored; no state is kept from it.
   */
  public FlagWrapper(boolean flag) {}
}
