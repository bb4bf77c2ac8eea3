/*
 * Lets TabHandler and fragments re-apply theme colors when refreshTheme() is called.
 */
package com.drabevan.reactor.appuilib.utilities;

public interface Themeable
{
  void refreshTheme();
}
