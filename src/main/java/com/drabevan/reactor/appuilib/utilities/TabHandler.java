/*
 * Manages a TabLayout paired with a ViewPager. Callers first build an ordered list of TabEntry
 * records with insertTab or appendTab. reload() then turns that list into a TabPagerAdapter,
 * custom tab views and listeners. Icons and badges are tinted through ThemeColors roles, and
 * fragments or the activity implementing FragmentVisibility are notified as tabs change or the
 * pager is dragged. Each entry has two badge states: a static "badged" mark and an ephemeral
 * "flagged" mark that clears once its tab is viewed. Edits to the list reach the pager only at the
 * next reload(), which clears old pager fragments, rebuilds the adapter and reselects the
 * previously active tab id.
 */
package com.drabevan.reactor.appuilib.utilities;

import android.content.res.Configuration;
import android.graphics.PorterDuff;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.ViewPager;

import com.privanix.internal.LayoutRes;
import com.privanix.internal.ResourceIds2;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.List;

public class TabHandler implements TabNavigator, Themeable
{
 protected final static Integer OFFSCREEN_LIMIT = 6;   // number of tab fragments the view pager keeps 'alive' at one time

 /**
  * clearFragments looks up at least pager positions 0 to 4, and every position of the previous
  * adapter.
  */
 protected final static Integer MAX_FRAGMENT_COUNT = 5;  // minimum number of pager fragment tags cleared on reload
 
  /**
   * The handler's own list. The adapter built by reload() keeps this same list object but a
   * separate snapshot of its ids, so edits show in the pager only after the next reload().
   */
  protected List<TabEntry> tabs = new ArrayList<>();

  /**
   * Kept so that setupTabs can remove the previous listener before adding a new one on each
   * reload.
   */
  protected TabLayout.OnTabSelectedListener tabSelectedListener;
  protected TabLayout tabLayout;
  protected ViewPager viewPager;
  /**
   * Null until the first reload(), which must run before selectTab, getCurrentTabId, or
   * refreshTheme with tabs present.
   */
  protected TabPagerAdapter pagerAdapter;
  protected TabContainer host;
  protected AppCompatActivity activity;

  // constructor makes a reference to the view containing the tabs and creates a reference to the appcompat activity loading the tabs
  public TabHandler(TabContainer container, AppCompatActivity activity)
  {
    this.host = container;
    this.activity = activity;
    this.tabLayout = host.getTabLayout();
    this.viewPager = host.getViewPager();
 
    this.viewPager.setOffscreenPageLimit(OFFSCREEN_LIMIT);   // keep a max of this many fragments 'alive' in memory at one time
                                                             // any more than this number of tabs will not be guaranteed
                                                             // to remain instantiated in memory while navigating
  }

  /**
   * Builds each candidate tag with makeFragmentTag and removes any fragment found, one committed
   * transaction per fragment. Example: an old adapter of 7 tabs scans positions 0 to 6.
   */
  private void clearFragments()
  {
    int count = (this.pagerAdapter != null) ? Math.max(MAX_FRAGMENT_COUNT, this.pagerAdapter.getCount()) : MAX_FRAGMENT_COUNT;
    for (int i = 0; i < count; i++) {
      Fragment f = activity.getSupportFragmentManager().findFragmentByTag(makeFragmentTag(this.viewPager.getId(), i));
      if (f != null) {
        FragmentTransaction ft = this.activity.getSupportFragmentManager().beginTransaction();
        ft.remove(f);
        ft.commit();
      }
    }

    // Runs the removals now, before the new adapter is set, because FragmentPagerAdapter
    // reattaches a fragment already registered under a page's tag instead of asking the new
    // adapter's getItem for one.
    this.activity.getSupportFragmentManager().executePendingTransactions();
  }

  /**
   * Must run after a new pagerAdapter is set on the pager. setupWithViewPager fills the TabLayout
   * with one tab per adapter page, and each tab then gets a custom view and its starting tint.
   */
  private void setupTabs()
  {
    this.tabLayout.removeOnTabSelectedListener(this.tabSelectedListener);
    this.tabLayout.setupWithViewPager(null);   // null out these associations before registering a new listener
    this.tabLayout.setupWithViewPager(this.viewPager);
    // Drops the listeners this method added on earlier reloads so they don't pile up. This also
    // removes the one setupWithViewPager just registered, so a TabLayoutOnPageChangeListener is
    // added back to keep the tab strip in step with swipes.
    this.viewPager.clearOnPageChangeListeners();
    this.viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(this.tabLayout));

    for (int i = 0; i < this.tabLayout.getTabCount(); i++)
    {
      TabLayout.Tab tab = this.tabLayout.getTabAt(i);
      // Every tab gets a custom view here; the listeners and refreshTheme below call findViewById
      // on tab.getCustomView() and rely on it.
      tab.setCustomView(this.pagerAdapter.createTabView(i));
     
      // The selected icon uses role 4 and the rest use role 7, the same pair that refreshTheme and
      // the listener below use.
      if (tab.isSelected()) {
        ((ImageView)tab.getCustomView().findViewById(ResourceIds2.tabIcon)).setColorFilter(ThemeColors.getThemeColor(this.activity, 4), PorterDuff.Mode.MULTIPLY);
        // set initial active tab
        this.viewPager.setCurrentItem(tab.getPosition());
      }
      else {
        ((ImageView)tab.getCustomView().findViewById(ResourceIds2.tabIcon)).setColorFilter(ThemeColors.getThemeColor(this.activity, 7), PorterDuff.Mode.MULTIPLY);
      }

      // Passing false here means a flagged tab keeps its badge even if it starts out selected.
      updateBadge(tab, false);
    }

    // Created after the loop, so the initial setCurrentItem above triggers none of these
    // callbacks.
    this.tabSelectedListener = new TabLayout.OnTabSelectedListener() {
      @Override
      public void onTabReselected(TabLayout.Tab tab) { }

      @Override
      public void onTabSelected(TabLayout.Tab tab)
      {
        View tabView = tab.getCustomView();
       
        if (tabView == null) return;

        ((ImageView)tabView.findViewById(ResourceIds2.tabIcon)).setColorFilter(ThemeColors.getThemeColor(activity, 4), PorterDuff.Mode.MULTIPLY);
        // Passing true makes selecting a flagged, non-badged tab hide its badge and clear the flag
        // inside updateBadge.
        updateBadge(tab, true);
        viewPager.setCurrentItem(tab.getPosition(), true);

        FragmentManager clientFragmentManager = activity.getSupportFragmentManager();
        // Finds the page's fragment by the tag FragmentPagerAdapter gave it. A page not yet
        // created gives null, which fails the instanceof test and is skipped.
        Fragment f = clientFragmentManager.findFragmentByTag(makeFragmentTag(viewPager.getId(), tab.getPosition()));
        if (f instanceof FragmentVisibility) {
          ((FragmentVisibility)f).onHide();
        }

        if (activity instanceof FragmentVisibility) {
          ((FragmentVisibility)activity).onHide();
        }
      }

      // Called for the tab being left: it goes back to colour role 7 and onSelect is called
      // on its fragment and the activity.
      @Override
      public void onTabUnselected(TabLayout.Tab tab)
      { 
        ((ImageView)tab.getCustomView().findViewById(ResourceIds2.tabIcon)).setColorFilter(ThemeColors.getThemeColor(activity, 7), PorterDuff.Mode.MULTIPLY);
        // The tab being left is no longer selected, so true has no clearing effect here and a
        // flagged tab shows its ephemeral badge.
        updateBadge(tab, true);

        FragmentManager clientFragmentManager = activity.getSupportFragmentManager();
        Fragment f = clientFragmentManager.findFragmentByTag(makeFragmentTag(viewPager.getId(), tab.getPosition()));
        if (f instanceof FragmentVisibility) {
          ((FragmentVisibility)f).onSelect();
        }

        if (activity instanceof FragmentVisibility) {
          ((FragmentVisibility)activity).onSelect();
        }
      }
    };

    // Registered last, so the next reload removes exactly this instance.
    this.tabLayout.addOnTabSelectedListener(this.tabSelectedListener);

    // onPageScrollStateChanged receives the pager scroll state: 1 is dragging and 0 is idle. The visibility
    // callbacks therefore follow a swipe gesture as well as tab clicks.
    this.viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
      @Override
      public void onPageScrollStateChanged(int position)
      {
        super.onPageScrollStateChanged(position);

       if (position == 1) {
         FragmentManager clientFragmentManager = activity.getSupportFragmentManager();
         // While dragging, getCurrentItem still names the page being left, so that page's fragment
         // is notified. Scroll state 2, settling, is not handled.
         Fragment f = clientFragmentManager.findFragmentByTag(makeFragmentTag(viewPager.getId(), viewPager.getCurrentItem()));
         if (f instanceof FragmentVisibility) {
           ((FragmentVisibility)f).onShow();
         }

         if (activity instanceof FragmentVisibility) {
           ((FragmentVisibility)activity).onShow();
         }
       }

       // On idle, the current page counts as seen. Its ephemeral flag is cleared unless the entry
       // carries a static badge, and then its badge is redrawn.
       if (position == 0) {
         FragmentManager clientFragmentManager = activity.getSupportFragmentManager();
         Fragment f = clientFragmentManager.findFragmentByTag(makeFragmentTag(viewPager.getId(), viewPager.getCurrentItem()));

         if (!pagerAdapter.getTabEntry(viewPager.getCurrentItem()).isBadged()) pagerAdapter.setTabFlagged(pagerAdapter.getTabId(viewPager.getCurrentItem()), false);
         updateBadge(tabLayout.getTabAt(viewPager.getCurrentItem()), true);

         if (f instanceof FragmentVisibility) {
           ((FragmentVisibility)f).onHide();
         }

         if (activity instanceof FragmentVisibility) {
           ((FragmentVisibility)activity).onHide();
         }
       }
      }
    });
  }

  // update the badge depending on state of tab flags and tab entry's "badged" property
  private void updateBadge(TabLayout.Tab tab, boolean tabSelected)
  {
    // tabLayout.getTabAt returns null for an out-of-range position.
    if(tab == null) return;

    View tabView = tab.getCustomView();
   
    if (tabView == null) return;
 
    View badgeContainer = null;
   
    try {
      // The badge is touched only when the app package defines an id named badge_container. A
      // NoSuchFieldError while reading ResourceIds2.badgeContainer is treated the same as no
      // badge.
      if (activity.getApplicationContext().getResources().getIdentifier("badge_container", "id", activity.getPackageName()) != 0) {
        badgeContainer = tabView.findViewById(ResourceIds2.badgeContainer);
      }
    }
    catch(NoSuchFieldError ex) {
      badgeContainer = null;
    }

    TabEntry entry = pagerAdapter.getTabEntry(tab.getPosition());
   
    if (badgeContainer == null || entry == null) return;

    // A flag clears only when the tab is selected and the caller passed tabSelected true.
    // setupTabs and refreshTheme pass false, so an open flagged tab keeps its badge. Example:
    // selectTab(3, true, false) on the open tab 3 clears the flag at once; on another tab it shows
    // a role-8 badge.
    if(entry.isBadged() == true)  
    {
      // static badge
      badgeContainer.getBackground().setColorFilter(ThemeColors.getThemeColor(activity.getApplicationContext(), 9), PorterDuff.Mode.MULTIPLY); 
      badgeContainer.setVisibility(View.VISIBLE);
    }
    else     
    { 
      if (pagerAdapter.isTabFlagged(tab.getPosition()))
      {
        if (tab.isSelected() && tabSelected) {  // this tab is selected already so clear the badge
          badgeContainer.setVisibility(View.GONE);  
          // Cleared by tab id, since setTabFlagged matches entries by id, not position.
          pagerAdapter.setTabFlagged(pagerAdapter.getTabId(tab.getPosition()), false);  
        }      
        else {      // flagged ephemeral badge
          badgeContainer.getBackground().setColorFilter(ThemeColors.getThemeColor(activity.getApplicationContext(), 8), PorterDuff.Mode.MULTIPLY);
          badgeContainer.setVisibility(View.VISIBLE);
        }
      }
      else {
        // no flag/badge
        badgeContainer.setVisibility(View.GONE);
      }
    }
  }

  //**************************************************************************
  // Implement methods below
  //**************************************************************************
  @Override
  public void reload()
  {
    // determine the id of the current active tab
    int currentTabId;
    // -1 means no tab is selected, as before the first reload, and keeps the still-null adapter
    // unread. The fallback id 0 then reselects a tab with id 0 if one exists.
    if (this.tabLayout.getSelectedTabPosition() < 0) {
      currentTabId = 0;
    }
    else {
      currentTabId = this.pagerAdapter.getTabId(this.tabLayout.getSelectedTabPosition());
    }

    // remove the fragments left over from the last adapter
    clearFragments();

    // re-load the adapter with the current tab list
    this.viewPager.setAdapter(null);
    // The adapter shares the tabs list itself but copies its ids now, so this is where earlier
    // insertTab and clearTabs calls take effect.
    this.pagerAdapter = new TabPagerAdapter(activity.getSupportFragmentManager(), tabs);
    this.viewPager.setAdapter(this.pagerAdapter);

    setupTabs();

    // attempt to reselect the same tab that was active
    if (this.pagerAdapter.indexOfTabId(currentTabId) >= 0) {
      // indexOfTabId gives -1 when the id was removed; the selection made by setupWithViewPager is
      // then kept.
      this.tabLayout.getTabAt(this.pagerAdapter.indexOfTabId(currentTabId)).select();
    }

    // Repeats the icon tinting of setupTabs and also themes tab fragments that are already added.
    refreshTheme();
  }

  @Override
  public androidx.fragment.app.Fragment getFragment(Integer tabId)
  {
    // Searches the handler's own list, so it finds tabs inserted since the last reload(). The
    // first matching id wins, and an unknown id gives null.
    for (TabEntry t : tabs)
    {
      if (t.getTabId().equals(tabId)) return t.getFragment();
    }
    return null;
  }

  @Override
  public void selectTab(Integer tabId, boolean flag, boolean badged)
  {
    // Changes no selection: it sets the ephemeral flag on entries with this id, then the static
    // badge, and redraws that tab's badge. An id missing from the adapter's id snapshot gets only
    // the flag.
    pagerAdapter.setTabFlagged(tabId, flag);
    int position = pagerAdapter.indexOfTabId(tabId);

    if (position >= 0) {
      TabEntry te = pagerAdapter.getTabEntry(position);
     
      if (te != null) {
        te.setBadged(badged);
      }

      updateBadge(this.tabLayout.getTabAt(position), true);
    }
  }

  @Override
  public void refreshTheme()
  {
    // Role 4, the same role as the selected icon.
    this.tabLayout.setSelectedTabIndicatorColor(ThemeColors.getThemeColor(this.activity, 4));

    for (int i = 0; i < this.tabLayout.getTabCount(); i++)
    {
      TabLayout.Tab tab = this.tabLayout.getTabAt(i);
      ((ImageView)tab.getCustomView().findViewById(ResourceIds2.tabIcon)).setColorFilter(tab.isSelected() ? ThemeColors.getThemeColor(this.activity, 4) : ThemeColors.getThemeColor(this.activity, 7), PorterDuff.Mode.MULTIPLY);
      // Passing false keeps ephemeral badges on the open tab visible.
      updateBadge(tab, false);

      Fragment f = this.pagerAdapter.getTabEntry(tab.getPosition()).getFragment();

      // Only fragments currently added to a FragmentManager are themed; a page the pager hasn't
      // created yet is skipped.
      if (f != null && f.isAdded()) {
        if (f instanceof Themeable) {
          ((Themeable)f).refreshTheme();
        }
      }
    }
  }

  // insert a tab at the given index, or append it when the index is null; a tab id that is already present is ignored
  @Override
  public void insertTab(Integer position, Integer tabId, Integer iconResourceId, String title, androidx.fragment.app.Fragment tabFragment)
  {
    for (TabEntry t : tabs)
    {
      if (t.getTabId().equals(tabId)) return;
    }

    try
    {
      // The new tab reaches the pager only at the next reload().
      if (position != null)
      {
        // An index outside 0 to size throws IndexOutOfBoundsException, which the catch logs,
        // leaving the list unchanged.
        tabs.add(position, new TabEntry(tabId, iconResourceId, title, tabFragment));
      }
      else
      {
        tabs.add(new TabEntry(tabId, iconResourceId, title, tabFragment));
      }

      // The test is size > 6, so adding a seventh tab is the first to log the warning.
      if (tabs.size() > OFFSCREEN_LIMIT)
      {
       Log.w("TabHandler", "any more than " + OFFSCREEN_LIMIT.toString() + " tabs will not be guaranteed to remain instantiated in memory while navigating");
      }
   }
   catch (Exception ex) {
     Log.e("TabHandler", "could not add tab to layout, e: " + ex.toString());
   }
  }

  @Override
  public void clearTabs()
  {
    // Empties the list the current adapter also holds, while the adapter keeps its old id
    // snapshot. Call reload() afterwards to rebuild the pager from the empty list.
    tabs.clear();
  }

  @Override
  public Integer getCurrentTabId()
  {
    // Needs a built adapter and a selected tab; position -1 makes the id list lookup throw.
    return this.pagerAdapter.getTabId(this.tabLayout.getSelectedTabPosition());
  }

  @Override
  public void appendTab(Integer tabId, Integer iconResourceId, String title, androidx.fragment.app.Fragment tabFragment)
  {
    insertTab(null, tabId, iconResourceId, title, tabFragment);
  }
 
  //**************************************************************************
  // Supporting classes below
  //**************************************************************************

  public class TabPagerAdapter extends FragmentPagerAdapter
  {
    /**
     * Ids in page order, copied by setTabs. Each position-based lookup below maps a position to an
     * id here, then scans tabEntries for the entry with that id.
     */
    private List<Integer> tabIds = new ArrayList<>();
    /**
     * Holds the list object passed in, not a copy.
     */
    private List<TabEntry> tabEntries = new ArrayList<>();

    public TabPagerAdapter(FragmentManager fm, List<TabEntry> tabs)
    {
      super(fm);
      setTabs(tabs);
    }

    private void setTabs(List<TabEntry> tabs) {
      this.tabEntries = tabs;
      this.tabIds.clear();

      for (TabEntry t : this.tabEntries)
      {
        this.tabIds.add(t.getTabId());
      }

      notifyDataSetChanged();
    }

    /**
     * Takes a tab id, not a position, and flags every entry with that id.
     */
    public void setTabFlagged(int tabId, boolean flagged) {
      for (TabEntry t : this.tabEntries)
      {
        if (t.getTabId().equals(tabId)) t.setFlagged(flagged);
      }
    }
  
    @Override
    public void destroyItem(ViewGroup container, int position, Object object)
    {
      super.destroyItem(container, position, object);
    }

    @Override
    public int getCount() {
      return this.tabIds.size();
    }

    @Override
    public CharSequence getPageTitle(int position)
    {
      // Valid positions run from 0 to getCount()-1; others make the get throw. An id with no
      // matching entry gives null.
      int tabId = this.tabIds.get(position);
      for (TabEntry t : tabEntries)
      {
        if(t.getTabId().equals(tabId))
        {
          return t.getTitle();
        }
      }
      return null;
    }

    @Override
    public Fragment getItem(int position)
    { 
      // FragmentPagerAdapter calls this only when no fragment is registered under the page's tag,
      // which is why reload() clears those tags first.
      int tabId = this.tabIds.get(position);
      for (TabEntry t : tabEntries)
      {
        if (t.getTabId().equals(tabId))
        {
          return t.getFragment();
        }
      }
      return null;
    }

    public boolean isTabFlagged(int position)
    {
      int tabId = this.tabIds.get(position);
      for (TabEntry t : tabEntries)
      {
        if (t.getTabId().equals(tabId))
        {
          return t.isFlagged();
        }
      }
      // Also false when the id has no entry, e.g. after clearTabs.
      return false;
    }

    public int getTabId(int position)
    {
      return this.tabIds.get(position);
    }

    public int getTabIconResource(int position)
    {
      int tabId = this.tabIds.get(position);
      for (TabEntry t : tabEntries)
      {
        if (t.getTabId().equals(tabId))
        {
          return t.getIconResource();
        }
      }
      // createTabView passes -1 unchanged to setImageResource.
      return -1;
    }    

    public int indexOfTabId(int tabId)
    {
      // Gives -1 for an unknown id; reload and selectTab check for it.
      return this.tabIds.indexOf(tabId);
    }

    public TabEntry getTabEntry(int position)
    { 
      int tabId = this.tabIds.get(position);
      for (TabEntry t : this.tabEntries)
      {
        if (t.getTabId().equals(tabId)) return t;
      }
      return null;
    }

    // inflate resource layout for a tab at a given position of the tabLayout
    public View createTabView(int position)
    {
      // Inflated with no parent because setupTabs installs it as the tab's custom view.
      View v = LayoutInflater.from(activity).inflate(LayoutRes.tabView, null);
      v.setContentDescription(getPageTitle(position));
      ((ImageView)v.findViewById(ResourceIds2.tabIcon)).setImageResource(getTabIconResource(position));

      try {          
        // Uses the same badge_container guard as updateBadge. The badge starts hidden with only
        // its tint preset: role 9 for a static badge, role 8 otherwise.
        if (activity.getApplicationContext().getResources().getIdentifier("badge_container", "id", activity.getPackageName()) != 0) {

          View badgeContainer = v.findViewById(ResourceIds2.badgeContainer);
          badgeContainer.setVisibility(View.GONE);
         
          if(getTabEntry(position).isBadged()) {
            badgeContainer.getBackground().setColorFilter(ThemeColors.getThemeColor(activity.getApplicationContext(), 9), PorterDuff.Mode.MULTIPLY);
          }
          else {
            badgeContainer.getBackground().setColorFilter(ThemeColors.getThemeColor(activity.getApplicationContext(), 8), PorterDuff.Mode.MULTIPLY);
          }
        }
      }
      catch(NoSuchFieldError ex) {
        // could not set badge, do nothing
      } 

      return v;
    }
  }

  public class TabEntry
  {
    private Integer tabId;
    private Integer iconResource;
    private String title;
    private androidx.fragment.app.Fragment fragment;
    /**
     * Ephemeral badge mark, cleared by updateBadge or by the idle pager once its tab is viewed.
     */
    private boolean flagged;
    /**
     * Static badge, shown whatever the selection and set through selectTab.
     */
    private boolean badged;

    public TabEntry(Integer tabId, Integer resourceId, String title, androidx.fragment.app.Fragment fragment)
    {
      this.tabId = tabId;
      this.iconResource = resourceId;
      this.title = title;
      this.fragment = fragment;
      this.flagged = false;
      this.badged = false;
    }

    public boolean isFlagged() {
      return this.flagged;
    }

    public Fragment getFragment()
    {
      return this.fragment;
    }

    public Integer getIconResource()
    {
      return this.iconResource;
    }

    public Integer getTabId()
    {
      return this.tabId;
    }

    public String getTitle()
    {
      return this.title;
    }

    public boolean isBadged() {
      return this.badged;
    }
 
    public void setBadged(boolean badged) {
      this.badged = badged;
    }

    public void setFlagged(boolean flagged) {
      this.flagged = flagged;
    }
  }

  protected String makeFragmentTag(int viewId, int index) {
    // Matches the tag FragmentPagerAdapter gives its page fragments, whose default item id is the
    // position. For example, viewId 42 and index 1 give android:switcher:42:1.
    return "android:switcher:" + viewId + ":" + index;
  }

  @Override
  public void onConfigurationChanged(Configuration configuration) {
    switch(configuration.orientation)
    {
      case Configuration.ORIENTATION_PORTRAIT:
        tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);
        return; 

      case Configuration.ORIENTATION_LANDSCAPE:
        tabLayout.setTabGravity(TabLayout.GRAVITY_CENTER);
        return;

      // Other orientation values leave the gravity as it is.
      default: return;
    }
  }
}
