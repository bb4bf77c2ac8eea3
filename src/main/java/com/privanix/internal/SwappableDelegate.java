/*
 * Process-wide validation rule that forwards isValid to a delegate, which starts as a
 * DefaultValidationRule. getInstance creates the single instance lazily, with double-checked
 * locking on the class.
 */
package com.privanix.internal;

public class SwappableDelegate extends ValidationRule
{
  /**
   * Being volatile makes the instance written inside the lock visible to the unlocked first check
   * in getInstance.
   */
  private static volatile SwappableDelegate instance;
  private ValidationRule defaultDelegate = new DefaultValidationRule();
  private ValidationRule delegate = this.defaultDelegate;
  
  private SwappableDelegate() {}
  
  public static SwappableDelegate getInstance()
  {
    if (instance != null) {
      return instance;
    }
    synchronized (SwappableDelegate.class)
    {
      if (instance == null) {
        instance = new SwappableDelegate();
      }
    }
    return instance;
  }
  
  @Override
  public boolean isValid()
  {
    return this.delegate.isValid();
  }
}
