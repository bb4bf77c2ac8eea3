/*
 * Shows a discussion's messages in a RecyclerView, together with a sort bar, a send-mode dropdown,
 * a floating button and an inline compose child fragment. The host activity must implement
 * DiscussionHost, which receives refresh requests and sort-mode choices. The adapter is supplied
 * from outside with setMessageAdapter and bound by setupMessageList once the fragment is added. A
 * scroll listener asks the adapter for more posts near the list end, and isLoadingMore blocks
 * overlapping fetches. Scroll position is kept in static fields shared by all instances; settings
 * such as inline mode, dropdown visibility and the new-message flag are kept in fields and pushed
 * to the inline compose fragment whenever it can be found.
 */
package com.drabevan.reactor.appuilib.discussion;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.privanix.internal.DrawableRes;
import com.privanix.internal.ConnectionCallback;
import com.privanix.internal.ConnectionResult;
import com.privanix.internal.LayoutRes;
import com.privanix.internal.ReconnectSuccess;
import com.privanix.internal.ResourceIds2;
import com.privanix.internal.StringRes;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.button.MaterialButtonToggleGroup;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.drabevan.reactor.appuilib.utilities.TabNavigator;
import com.drabevan.reactor.appuilib.utilities.Themeable;
import com.drabevan.reactor.appuilib.utilities.ThemeColors;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements Themeable through refreshTheme, and the tab callbacks through onShow, onHide and
 * onSelect.
 */
public class MessageListFragment extends Fragment implements Themeable, TabNavigator.FragmentVisibility {
    /**
     * True from the moment a fetch of more posts starts until its callback runs; the scroll
     * listener starts no new fetch while it is set.
     */
    private boolean isLoadingMore = false;
    /**
     * Refers to the same RecyclerView as messageList once onCreateView runs; scroll listeners are
     * added and removed through this field.
     */
    protected RecyclerView scrollRecycler;
    private MessageAdapter messageAdapter;

    private AutoCompleteTextView sortDropdown;
    private boolean dropdownVisible = false;
    private LinearLayout dropdownContainer;
    SortOptionAdapter sortAdapter;
    List<SortOption> sortOptions;
    /**
     * This flag and inlineMode below are stored so that onViewCreated can replay them into the
     * inline compose fragment even when they were set earlier.
     */
    private boolean showNewMessages = false;
    private boolean inlineMode = false;
    private ImageView sortDropdownIcon;
    /**
     * Appended to the label of the option with key 0 by rebuildSortOptions; it stays empty until
     * setUserName is called.
     */
    private String userName = "";
    private View overlayView;
    private MaterialButton overlayCloseButton;
    private FloatingActionButton fab;
    /**
     * Decides whether updateFabVisibility shows or hides the button; it starts true.
     */
    private boolean fabVisible = true;
    public boolean scrollPending = false;
    /**
     * Set while the hide animation started by onShow runs, so that onShow does not start a second
     * one and onHide delays its change to the button.
     */
    private boolean fabAnimating = false;
    /**
     * This listener and the next one are kept so that setupMessageList can remove the previous
     * listener before adding a new one; otherwise every call would stack one more listener.
     */
    private RecyclerView.OnScrollListener loadMoreListener;
    private MaterialButtonToggleGroup.OnButtonCheckedListener sortCheckedListener;
    /**
     * Static, so it is shared by all instances: the bottom of the visible area at the last
     * scroll-state change. The listener fetches only when the new value is larger than this one.
     */
    private static int lastScrollY;

    /**
     * Static as well: the first visible position and its top offset in pixels. They are written by
     * onSaveInstanceState, reset to 0 in onCreate, and reapplied in onViewStateRestored and
     * onResume.
     */
    private static int savedScrollIndex;
    private static int savedScrollTop;

    /**
     * Does nothing before onCreateView has set the list; otherwise scrolls so that item index sits
     * top pixels from the list's top edge.
     */
    private void restoreScrollPosition(int index, int top) {
        if (getMessageList() == null) return;
        ((LinearLayoutManager) getMessageList().getLayoutManager()).scrollToPositionWithOffset(index, top);
    }

    private View sortBar;
    private ImageView sortIcon;
    private MaterialButtonToggleGroup sortToggleGroup;
    private MaterialButton normalSortButton;
    private MaterialButton likesSortButton;
    /**
     * State specs for ColorStateList, which uses the colour of the first spec that matches:
     * checked first, then pressed.
     */
    int[][] pressedStateList = new int[][]{new int[]{android.R.attr.state_checked}, new int[]{android.R.attr.state_pressed}};
    /**
     * Checked first, then not checked (a negated attribute means the state is absent), so every
     * button state matches one of the two specs.
     */
    int[][] checkedStateList = new int[][]{
            new int[]{android.R.attr.state_checked},
            new int[]{-android.R.attr.state_checked}
    };

    private DiscussionHost listener;

    protected RecyclerView messageList;

    public MessageListFragment() {
        // Required empty public constructor
    }

    /**
     * Takes no arguments; all setup comes later from the setters and lifecycle callbacks.
     */
    public static MessageListFragment newInstance() {
        return new MessageListFragment();
    }

    /**
     * Multiplies theme colour 5 into the send-mode icon; skipped until onCreateView has found the
     * icon.
     */
    private void tintSortIcon() {
        if (sortDropdownIcon != null) {
            Drawable drawable = sortDropdownIcon.getDrawable();
            drawable.mutate(); // prevent tinting all instances of this drawable
            drawable.setColorFilter(ThemeColors.getThemeColor(getContext(), 5), PorterDuff.Mode.MULTIPLY);
        }
    }
    /**
     * Passes the current fabVisible to the inline compose fragment, only when that fragment is
     * present.
     */
    private void syncFabWithFragment() {
        ComposeInlineFragment inline = getInlineFragment();
        if (inline != null) {
            inline.setFabVisible(fabVisible);
        }
    }
    private void updateFabVisibility() {
        if (fab == null) return;

        if (fabVisible) {
            fab.show();
        } else {
            fab.hide();
        }
    }
    /**
     * Hides the button with animation. fabAnimating is set before the call and cleared in
     * onHidden, so another onShow during the animation leaves the button alone. Also clears
     * scrollPending.
     */
    @Override
    public void onShow() {
        if (fab != null && !fabAnimating) {
            fabAnimating = true;
            fab.hide(new FloatingActionButton.OnVisibilityChangedListener() {
                @Override
                public void onHidden(FloatingActionButton fab) {
                    super.onHidden(fab);
                    fabAnimating = false;
                }
            });

        }
        scrollPending = false;

    }
    /**
     * Consumes the refresh menu item by asking the host to refresh; every other item goes to the
     * superclass.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == ResourceIds2.menu_refresh) {
            requestRefresh();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Applies the static saved position on every resume, and re-enables the sort toggle after any
     * earlier disableSortToggle.
     */
    @Override
    public void onResume() {
        super.onResume();
        restoreScrollPosition(savedScrollIndex, savedScrollTop);
        enableSortToggle();

    }

    /**
     * Only while added, records the first visible position and the top of the first attached child
     * (0 if none), both in the static fields and in the bundle. Example: item 12 scrolled 40
     * pixels past the top gives index 12 and offset -40.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if(isAdded()) {
            int scrollIndex = ((LinearLayoutManager) getMessageList().getLayoutManager()).findFirstVisibleItemPosition();
            View topView = getMessageList().getLayoutManager().getChildAt(0);
            savedScrollTop = topView == null ? 0 : topView.getTop();
            savedScrollIndex = scrollIndex;

            outState.putInt("scroll_index", scrollIndex);
            outState.putInt("scroll_top_offset", savedScrollTop);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Binds the adapter now if one was set before the view existed; otherwise refreshMessages
        // has to be called later.
        setupMessageList();
        // Prevent AppBarLayout's drag behaviour
        AppBarLayout appbar = getView().findViewById(ResourceIds2.appbar);
        // This cast needs the app bar to sit in a CoordinatorLayout. An existing behaviour gets a
        // drag callback that refuses; with no behaviour, a new one carrying that callback is
        // attached.
        CoordinatorLayout.LayoutParams layoutParams =
                (CoordinatorLayout.LayoutParams)appbar.getLayoutParams();
        AppBarLayout.Behavior b = (AppBarLayout.Behavior) layoutParams.getBehavior();
        if (b != null) {
            b.setDragCallback(new AppBarLayout.Behavior.DragCallback() {
                @Override
                public boolean canDrag(AppBarLayout appBarLayout) {
                    return false; // Disable dragging
                }
            });
        } else {
            AppBarLayout.Behavior behavior = new AppBarLayout.Behavior();
            behavior.setDragCallback(new AppBarLayout.Behavior.DragCallback() {
                @Override
                public boolean canDrag(AppBarLayout appBarLayout) {
                    return false; // Disable dragging for the message list
                }
            });
            layoutParams.setBehavior(behavior);
        }
        // Replays stored state into the inline compose fragment: the dropdown is reset to the
        // default option, grouped send mode is off, and the compose bar is shown exactly when the
        // dropdown is hidden.
        ComposeInlineFragment inline = getInlineFragment();
        if (isAdded() && inline != null) {
            sortDropdown.setText(getDefaultSortOption().getLabel(), false);
            sortDropdownIcon.setImageResource(getDefaultSortOption().getIcon());
            tintSortIcon();
            inline.setGroupedSendMode(false);
            inline.setShowNewMessages(showNewMessages);
            inline.setComposeBarVisible(!dropdownVisible);
            inline.setInlineMode(inlineMode);
        }
        refreshTheme();

    }

    /**
     * Runs after onViewCreated. Bundle values overwrite the static fields and are applied at once,
     * and onResume applies them again; with no bundle, the static fields keep their values.
     */
    @Override
    public void onViewStateRestored(Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        if (savedInstanceState != null) {
            savedScrollIndex = savedInstanceState.getInt("scroll_index", 0);
            savedScrollTop = savedInstanceState.getInt("scroll_top_offset", 0);
            restoreScrollPosition(savedScrollIndex, savedScrollTop);
        }

    }
    /**
     * Disables the group and both buttons, and the checked listener also ignores changes while the
     * group is disabled. Does nothing before onCreateView.
     */
    public void disableSortToggle() {
        if (sortToggleGroup != null) {
            Log.d("Fragment: Messages","sort toggle disabled");
            sortToggleGroup.setEnabled(false);
            normalSortButton.setEnabled(false);
            likesSortButton.setEnabled(false);
        }
    }

    public void enableSortToggle() {
        if (sortToggleGroup != null) {
            Log.d("Fragment: Messages","sort toggle enabled");
            sortToggleGroup.setEnabled(true);
            normalSortButton.setEnabled(true);
            likesSortButton.setEnabled(true);
        }
    }

    /**
     * Returns the first option whose key is 0, or null if there is none. rebuildSortOptions always
     * adds key 0 first, so after it has run the result is that option.
     */
    protected SortOption getDefaultSortOption() {
        SortOption option = null;

        for (SortOption sortOption : sortOptions) {
            if (sortOption.getKey() == 0) {
                option = sortOption;
                break;
            }
        }
        return option;
    }

    /**
     * Looks up the child fragment in the inline compose container; returns null while this
     * fragment is not added or no child is there.
     */
    public ComposeInlineFragment getInlineFragment() {
        ComposeInlineFragment inline = null;

        if (isAdded()) {
            inline = (ComposeInlineFragment) getChildFragmentManager().findFragmentById(ResourceIds2.inline_compose_fragment);

        }

        return inline;

    }
    /**
     * If onShow's hide animation is still running, waits 250 ms on the current thread's looper
     * before applying fabVisible, and in that case skips the inline fragment sync. Then sets
     * scrollPending here, clears it on the adapter and sets listVisible.
     */
    @Override
    public void onHide() {
        if (fabAnimating) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    updateFabVisibility();
                }
            }, 250);
        } else {
            updateFabVisibility();
            syncFabWithFragment();
        }
        scrollPending = true;
        listVisible = true;
        if (getMessageAdapter() != null) {
            getMessageAdapter().scrollPending = false;
        }

    }

    /**
     * restoreScrollPosition, onSaveInstanceState and setupMessageList read the list through this
     * method.
     */
    protected RecyclerView getMessageList() {
        return messageList;
    }

    public MessageAdapter getMessageAdapter() { return messageAdapter; }

    /**
     * Needs an adapter to be set; called around binding and after each fetch.
     */
    public void hideLoadingFooter() {messageAdapter.setShowLoader(false);}
    @Override
    public void refreshTheme() {
        int color = ThemeColors.getThemeColor(getContext(), 5);
        if (fab != null) {
            fab.setBackgroundTintList(new ColorStateList(new int[][]{{0}}, new int[]{color}));
        }
        if (messageAdapter != null && isAdded()) {
            messageAdapter.notifyDataSetChanged();
        }
        if (sortToggleGroup != null) {
            int[] pressedColorList = new int[]{
                    color,
                    color,
                    color
            };
            int[] checkedColorList = new int[]{
                    color,
                    ThemeColors.getThemeColor(getContext(), 6),

            };
            // pressedSet colours the checked and pressed states. checkedSet gives colour 5 when
            // checked and colour 6 otherwise, so text and icon follow the selection.
            ColorStateList pressedSet = new ColorStateList(pressedStateList, pressedColorList);
            ColorStateList checkedSet = new ColorStateList(checkedStateList, checkedColorList);
            MaterialButton button = sortToggleGroup.findViewById(ResourceIds2.manual);
            button.setRippleColor(pressedSet);
            button.setIconTint(checkedSet);
            button.setTextColor(checkedSet);
            button.setBackgroundTintList(pressedSet);
            // An alpha of 20 out of 255 makes the tinted background a faint wash.
            button.getBackground().setAlpha(20);

            button = sortToggleGroup.findViewById(ResourceIds2.grouped);
            button.setRippleColor(pressedSet);
            button.setIconTint(checkedSet);
            button.setTextColor(checkedSet);
            button.setBackgroundTintList(pressedSet);
            button.getBackground().setAlpha(20);

        }
        tintSortIcon();
        if (sortIcon != null) {
            Drawable drawable = sortIcon.getDrawable();
            drawable.mutate(); // prevent tinting all instances of this drawable
            drawable.setColorFilter(ThemeColors.getThemeColor(getContext(), 4), PorterDuff.Mode.MULTIPLY);
        }

    }

    /**
     * Notifies the fragment to show the new messages indication.
     * @param show true to indicate that new messages have arrived
     */
    public void setShowNewMessages(boolean show) {

        // Stored first so that onViewCreated can apply it if the inline fragment is missing now.
        showNewMessages = show;
        ComposeInlineFragment inline = getInlineFragment();

        if (isAdded() && inline != null) {
            inline.setShowNewMessages(showNewMessages);
        }
    }

    /**
     * Requests a refresh of the message list.
     */
    public void requestRefresh() {
        if (listener != null) {
            listener.onRefreshRequested();
        }
    }

    /**
     * Stores the mode, passes it to the adapter's loading-more flag and to the inline fragment,
     * and hides the dropdown when the mode turns on. setDropdownVisible(true) is refused while the
     * mode stays on.
     */
    public void setInlineMode(boolean inline) {
        inlineMode = inline;

        if (messageAdapter != null) {
            messageAdapter.setLoadingMore(inlineMode);
        }

        ComposeInlineFragment inlineFragment = getInlineFragment();
        if (isAdded() && inlineFragment != null) {
            inlineFragment.setInlineMode(inlineMode);

        }

        // make sure dropdown is hidden
        if (inlineMode) {
            setDropdownVisible(false);
        }
    }

    /**
     * Notifies MessageListFragment that an asynchronous fetch of content is in progress.
     * This can be used to prevent multiple requests.
     */
    public void setLoadingMore(boolean loading) {
        isLoadingMore = loading;
    }

    /**
     * Sets the RecyclerView adapter.
     */
    public void setMessageAdapter(MessageAdapter adapter) {
        messageAdapter = adapter;
    }

    /** Shows the adapter set last in the list. */
    public void refreshMessages() {
        // Runs the whole binding again: fresh scroll and sort listeners, lastScrollY reset and
        // isLoadingMore cleared.
        setupMessageList();
    }

    /** Hides the inline composer (the topic no longer takes messages) or shows it again. */
    public void setInputHidden(boolean hidden) {
        // Does nothing while the inline fragment is absent; the value is not kept for later.
        ComposeInlineFragment inline = getInlineFragment();
        if (inline != null) {
            inline.setVisible(!hidden);
        }
    }

    /** Whether this page is the one shown: cleared when its tab is left. */
    public boolean listVisible = true;

    /**
     * Clears listVisible; onHide sets it back to true.
     */
    @Override
    public void onSelect() {
        listVisible = false;
    }

    /**
     * Makes the message sorting / filtering dropdown visible or hidden.
     * @param visible true to show the dropdown; false to hide it
     */
    public void setDropdownVisible(boolean visible) {
        // ignore attempts to show dropdown when inline mode active
        if (visible && inlineMode) {
            return;
        }
        // A refused show returns above, before anything changes.
        dropdownVisible = visible;
        if (dropdownContainer != null) {
            if (dropdownVisible) {
                dropdownContainer.setVisibility(View.VISIBLE);
            } else {
              dropdownContainer.setVisibility(View.GONE);
            }
        }
        ComposeInlineFragment inline = getInlineFragment();
        if (isAdded() && inline != null) {
            inline.setComposeBarVisible(!dropdownVisible);
            // Hiding resets the field to the default option's label and icon and switches grouped
            // send mode off, so the next show starts from the default.
            if (!visible) {
                sortDropdown.setText(getDefaultSortOption().getLabel(), false);
                sortDropdownIcon.setImageResource(getDefaultSortOption().getIcon());
                tintSortIcon();
                inline.setGroupedSendMode(false);
            }
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Fails at once when the activity does not implement DiscussionHost, because refresh and
        // sort requests go only to it.
        if (context instanceof DiscussionHost) {
            listener = (DiscussionHost) context;
        } else {
            throw new RuntimeException(context.toString() + " must implement OnFragmentInteractionListener");
        }
    }


    /**
     * Rebuilds the sort options list with the current user's name and updates the dropdown field text
     */
    protected void rebuildSortOptions() {
        // Requires sortOptions, which onCreateView creates. Key 0 gets the first string, a space
        // and userName; key 1 gets the second string alone.
        String item1 = getString(StringRes.send_mode_1);
        String item2 = getString(StringRes.send_mode_2);
        sortOptions.clear();
        sortOptions.add(new SortOption(0,item1 + " " + userName, DrawableRes.ic_account_circle_black_24dp));
        sortOptions.add(new SortOption(1,item2, DrawableRes.ic_baseline_favorite_24));
        if (sortDropdown != null) {
            // With a list selection, the text is renewed only when the selected option has key 0,
            // since only that label contains the user name; with no selection, the default label
            // is shown.
            if (sortDropdown.getListSelection() != AdapterView.INVALID_POSITION) {
                SortOption selected = sortAdapter.getItem(sortDropdown.getListSelection());
                if (selected.getKey() == 0) {
                    Log.d("Fragment: Messages","updating exposed dropdown field text");
                    sortDropdown.setText(selected.getLabel(), false);
                }
            } else {
                Log.d("Fragment: Messages","setting default exposed dropdown field text");
                sortDropdown.setText(getDefaultSortOption().getLabel(), false);
            }
        }
        Log.d("Fragment: Messages","send mode items set");

    }
    /**
     * Before onCreateView creates sortOptions, only the name is stored, and the rebuildSortOptions
     * call in onCreateView picks it up.
     */
    public void setUserName(String nickname) {
        userName = nickname;
        Log.d("Fragment: Messages","setting user name");
        if (sortOptions != null) {
            rebuildSortOptions();
            sortAdapter.notifyDataSetChanged();
        }
    }

    /**
     * The overlay's close button, set up in onCreateView, also calls this with false.
     */
    public void setOverlayVisible(boolean visible) {
        overlayView.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * Turns on the options menu so that the refresh item reaches onOptionsItemSelected, and resets
     * the static scroll fields so a new fragment starts at the top unless a saved bundle restores
     * them.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        savedScrollIndex = 0;
        savedScrollTop = 0;
    }

    public void showLoadingFooter() {
        messageAdapter.setShowLoader(true);
    }

    @Override
    public void onPause() {
        super.onPause();
        // hide the soft keyboard
        View vif = getActivity().getCurrentFocus();
        if (vif != null) {
            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(vif.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * Works only with an adapter and while added; otherwise it has no effect. It can run
     * repeatedly, because old listeners are removed before new ones are added.
     */
    public void setupMessageList() {
        if (messageAdapter != null && isAdded()) {

            // The footer is shown while the adapter is attached and hidden right after.
            // isLoadingMore is cleared so that the new listener may fetch.
            messageAdapter.setRecyclerView(getMessageList());
            showLoadingFooter();

            // set adapter
            messageList.setAdapter(messageAdapter);

            hideLoadingFooter();
            setLoadingMore(false);

            // load more posts when scrolled near the end of the list
            if (loadMoreListener != null) {
                scrollRecycler.removeOnScrollListener(loadMoreListener);
            }
            loadMoreListener = new RecyclerView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                    super.onScrollStateChanged(recyclerView, newState);

                    int totalItemCount = recyclerView.computeVerticalScrollRange();
                    int lastVisibleItem = recyclerView.computeVerticalScrollOffset() +
                            recyclerView.computeVerticalScrollExtent();

                    if (lastVisibleItem >= totalItemCount - (recyclerView.getHeight() / 2)) {
                        // A bottom no further down than last time means no downward scroll since
                        // the previous state change, so no fetch starts.
                        if (lastVisibleItem <= lastScrollY) {
                            return;
                        }
                        if (!isLoadingMore) {
                            setLoadingMore(true);
                            showLoadingFooter();
                            if(null != messageAdapter) {
                                // The callback clears the flag and the footer on success and on
                                // failure alike, so the next scroll near the end can try again.
                                messageAdapter.fetchMorePosts(new ConnectionCallback() {
                                    @Override
                                    public void onResult(ConnectionResult result) {
                                        setLoadingMore(false);
                                        hideLoadingFooter();
                                        if (result instanceof ReconnectSuccess) {
                                            Log.d("Fragment: Messages", "Successfully fetched additional posts");
                                        } else {
                                            Log.e("Fragment: Messages", "Failed to fetch additional posts");
                                        }
                                    }
                                });
                            }
                        }
                    }
                    // Updated on every state change, including those that did not reach the end.
                    lastScrollY=lastVisibleItem;
                }
            };
            scrollRecycler.addOnScrollListener(loadMoreListener);

            // Reset so that the first scroll near the end after binding can fetch.
            lastScrollY = 0;

            if (sortCheckedListener != null) {
                sortToggleGroup.removeOnButtonCheckedListener(sortCheckedListener);
            }
            sortCheckedListener = new MaterialButtonToggleGroup.OnButtonCheckedListener() {
                @Override
                public void onButtonChecked(MaterialButtonToggleGroup group, int checkedId, boolean isChecked) {

                    // Unchecking a button fires this too; only the newly checked button is acted
                    // on.
                    if (!isChecked) {
                        return;
                    }

                    // The grouped button maps to "likes" and the manual button to "normal"; both
                    // are dropped while the group is disabled.
                    if (checkedId == ResourceIds2.grouped) {
                        if (!sortToggleGroup.isEnabled()) {
                            return;
                        }
                        listener.onSortModeSelected("likes");
                    } else if (checkedId == ResourceIds2.manual) {
                        if (!sortToggleGroup.isEnabled()) {
                            return;
                        }
                        listener.onSortModeSelected("normal");
                    }
                }
            };
            sortToggleGroup.addOnButtonCheckedListener(sortCheckedListener);

        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(LayoutRes.fragment_message_list, container, false);

        // scrollRecycler and messageList share this RecyclerView.
        messageList = view.findViewById(ResourceIds2.messages);
        sortBar = view.findViewById(ResourceIds2.message_list_toolbar);
        scrollRecycler = messageList;
        sortIcon = sortBar.findViewById(ResourceIds2.sort_icon);
        sortToggleGroup = sortBar.findViewById(ResourceIds2.send_options);
        normalSortButton = sortBar.findViewById(ResourceIds2.manual);
        // Checked here before setupMessageList adds its listener, so no sort mode is reported for
        // this initial check.
        normalSortButton.setChecked(true);
        likesSortButton = sortBar.findViewById(ResourceIds2.grouped);

        // The dimming overlay is optional in the layout; its close button hides it.
        overlayView = view.findViewById(ResourceIds2.dimming_overlay);
        if (overlayView != null) {
            overlayCloseButton = overlayView.findViewById(ResourceIds2.overlay_close_button);
            overlayCloseButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    setOverlayVisible(false);
                }
            });
        }

        dropdownContainer = view.findViewById(ResourceIds2.send_mode_container);
        // Passed to sortAdapter below, and rebuildSortOptions clears and refills this same list in
        // place.
        sortOptions = new ArrayList<>();

        sortDropdownIcon = view.findViewById(ResourceIds2.send_mode_icon);
        sortDropdown = view.findViewById(ResourceIds2.send_mode_dropdown);

        sortAdapter = new SortOptionAdapter(getContext(), 0, sortOptions);
        rebuildSortOptions(); // add labels to items
        // Applies the stored visibility to the container before the view is returned.
        setDropdownVisible(dropdownVisible); // apply initial dropdown visibility

        sortDropdown.setAdapter(sortAdapter);

        sortDropdown.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long l) {

                // The chosen option is read from the clicked row's tag, not from position. Key 1
                // turns grouped send mode on and any other key turns it off.
                SortOption selected = (SortOption) view.getTag();
                Log.d("MF","item selected" + selected.getLabel());
                getInlineFragment().setGroupedSendMode(1 == selected.getKey());
                sortDropdownIcon.setImageResource(selected.getIcon());
                tintSortIcon();
            }
        });

        // restoreScrollPosition and onSaveInstanceState cast to LinearLayoutManager, which depends
        // on this line.
        messageList.setLayoutManager(new LinearLayoutManager(getContext()));

        return view;
    }

    /**
     * With the host dropped here, requestRefresh does nothing after detach.
     */
    @Override
    public void onDetach() {
        super.onDetach();
        listener = null;
    }

}
