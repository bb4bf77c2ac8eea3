/*
 * Holds one integer layout resource id, set once in the static initializer.
 */
package com.privanix.internal;

public final class ResourceIds3
{
  public static final int layoutId;
  
  static
  {
    layoutId = 2130968576;
  }
}
