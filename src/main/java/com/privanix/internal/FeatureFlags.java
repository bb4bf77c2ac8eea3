package com.privanix.internal;

/**
 * Holds a global on/off flag.
 */
public class FeatureFlags {

  /**
   * Nothing shown here ever sets this, so isEnabled returns false.
   */
  private static boolean enabled = false;

  public static boolean isEnabled() {
    return enabled;
  }

}
