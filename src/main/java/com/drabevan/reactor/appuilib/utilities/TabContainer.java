package com.drabevan.reactor.appuilib.utilities;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

/**
 * Something that contains a view pager and a tab layout.
 */

public interface TabContainer {
  /**
   * Implemented by screens that hold a tab layout paired with a view pager.
   */
  TabLayout getTabLayout();
  ViewPager getViewPager();
}
