/*
 * Holds one LeaderboardState given at construction and returns that same reference from
 * getDelegate.
 */
package com.privanix.internal;

public class DelegateHolder implements DelegateProvider
{
   private LeaderboardState delegate;

   public DelegateHolder(LeaderboardState delegate){ this.delegate = delegate; }

   public LeaderboardState getDelegate(){ return delegate; }
}
