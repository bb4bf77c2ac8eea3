/*
 * Declares the tab-control contract that TabHandler implements: building the tab list, rebuilding
 * with reload(), badging tabs and looking up fragments.
 */
package com.drabevan.reactor.appuilib.utilities;

import android.content.res.Configuration;

public interface TabNavigator 
{
  void onConfigurationChanged(Configuration newConfig);

  void appendTab(Integer tabId, Integer iconResourceId, String title, androidx.fragment.app.Fragment tabFragment);

  void insertTab(Integer position, Integer tabId, Integer iconResourceId, String title, androidx.fragment.app.Fragment tabFragment);

  void clearTabs();

  void selectTab(Integer tabId, boolean flag, boolean badged);

  androidx.fragment.app.Fragment getFragment(Integer tabId);

  Integer getCurrentTabId();

  void reload();

  /**
   * Callbacks that TabHandler invokes on tab fragments and the activity during tab changes and
   * pager drags.
   */
  public interface FragmentVisibility
  {
    void onShow();
    void onHide();
    void onSelect();
  }
}
