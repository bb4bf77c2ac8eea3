package com.privanix.internal;

public class FlagWrapper extends ServiceBase
{
  private final boolean flag;

  /**
   * Whether the user's profile is shared (published as the profile sharing status).
   */
  public FlagWrapper(boolean flag) { this.flag = flag; }

  public boolean getEnabled() { return flag; }
}
