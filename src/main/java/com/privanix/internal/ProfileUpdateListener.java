/*
 * ManagerEvent subtype whose handleProfile takes a UserProfile and does nothing with it.
 */
package com.privanix.internal;

public class ProfileUpdateListener extends ManagerEvent
{
   public void handleProfile(UserProfile profile){ }
}
