// Stand-in for androidx.fragment.app.FragmentManager (androidx.fragment is not served here): keeps the fragments of an
// activity or of a parent fragment, runs committed transactions on the main looper and moves each fragment through
// its lifecycle with the host; also builds fragments from <fragment> tags in layouts.
package androidx.fragment.app;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * No back stack is kept: there is no popBackStack, and moveToState sends every removed fragment to
 * INITIALIZING, so it is destroyed and detached where the library could hold a back-stacked
 * fragment at CREATED.
 */
public class FragmentManager {
    private static final int[] FRAGMENT_ATTRS = {android.R.attr.name, android.R.attr.id, android.R.attr.tag};

    private final FragmentActivity activity;
    private final Fragment parent;
    private final ArrayList<Fragment> added = new ArrayList<>();
    private final ArrayList<Fragment> active = new ArrayList<>();
    private final ArrayList<FragmentTransaction> pending = new ArrayList<>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable execPending = this::executePendingTransactions;
    private int state = Fragment.INITIALIZING;

    FragmentManager(FragmentActivity activity, Fragment parent) {
        this.activity = activity;
        this.parent = parent;
    }

    private FragmentActivity host() {
        return parent != null ? parent.mHost : activity;
    }

    public FragmentTransaction beginTransaction() {
        return new FragmentTransaction(this);
    }

    /**
     * Unlike the library, this runs without checking for a re-entrant call or for the main thread;
     * the library throws IllegalStateException in both cases.
     */
    public boolean executePendingTransactions() {
        handler.removeCallbacks(execPending);
        boolean didSomething = false;
        while (!pending.isEmpty()) {
            FragmentTransaction transaction = pending.remove(0);
            transaction.run();
            didSomething = true;
        }
        return didSomething;
    }

    public Fragment findFragmentById(int id) {
        for (int i = added.size() - 1; i >= 0; i--) {
            Fragment f = added.get(i);
            if (f.mFragmentId == id) {
                return f;
            }
        }
        for (Fragment f : active) {
            if (f.mFragmentId == id) {
                return f;
            }
        }
        return null;
    }

    public Fragment findFragmentByTag(String tag) {
        if (tag == null) {
            return null;
        }
        for (int i = added.size() - 1; i >= 0; i--) {
            Fragment f = added.get(i);
            if (tag.equals(f.mTag)) {
                return f;
            }
        }
        for (Fragment f : active) {
            if (tag.equals(f.mTag)) {
                return f;
            }
        }
        return null;
    }

    public List<Fragment> getFragments() {
        return Collections.unmodifiableList(new ArrayList<>(added));
    }

    /**
     * No check for saved state happens here, and saveAllState records none, whereas the library
     * throws IllegalStateException for a commit after onSaveInstanceState unless state loss is
     * allowed.
     */
    void enqueue(FragmentTransaction transaction) {
        pending.add(transaction);
        handler.removeCallbacks(execPending);
        handler.post(execPending);
    }

    // Transaction operations.

    void addFragment(Fragment f, int containerId, String tag) {
        if (f.mAdded) {
            throw new IllegalStateException("Fragment already added: " + f);
        }
        if (tag != null) {
            if (f.mTag != null && !tag.equals(f.mTag)) {
                throw new IllegalStateException("Can't change tag of fragment " + f + ": was " + f.mTag + " now " + tag);
            }
            f.mTag = tag;
        }
        // An existing container id is overwritten without complaint; the library throws
        // IllegalStateException when a fragment is added again under a different container id.
        if (containerId != 0) {
            f.mContainerId = containerId;
            f.mFragmentId = containerId;
        }
        f.mAdded = true;
        f.mDetached = false;
        if (!active.contains(f)) {
            active.add(f);
        }
        added.add(f);
        moveToState(f);
    }

    void removeFragment(Fragment f) {
        added.remove(f);
        f.mAdded = false;
        f.mDetached = false;
        moveToState(f);
    }

    void replaceFragments(int containerId, Fragment f, String tag) {
        for (Fragment old : new ArrayList<>(added)) {
            if (old.mContainerId == containerId && old != f) {
                removeFragment(old);
            }
        }
        if (!f.mAdded) {
            addFragment(f, containerId, tag);
        }
    }

    void detachFragment(Fragment f) {
        if (!f.mDetached) {
            f.mDetached = true;
            added.remove(f);
            f.mAdded = false;
            moveToState(f);
        }
    }

    void attachFragment(Fragment f) {
        if (f.mDetached) {
            f.mDetached = false;
            if (!f.mAdded) {
                f.mAdded = true;
                added.add(f);
            }
            moveToState(f);
        }
    }

    // Lifecycle.

    private void moveToState(Fragment f) {
        int target = state;
        boolean removed = !f.mAdded && !f.mDetached;
        if (removed) {
            target = Fragment.INITIALIZING;
        } else if (f.mDetached) {
            target = Math.min(target, Fragment.CREATED);
        }
        if (f.mFromLayout && !f.mInLayout && f.mState == Fragment.INITIALIZING && !removed) {
            // A restored layout fragment waits for its tag to be inflated again.
            target = Math.min(target, Fragment.INITIALIZING);
        }
        while (f.mState < target) {
            switch (f.mState) {
                case Fragment.INITIALIZING:
                    f.performAttach(host(), this, parent);
                    f.performCreate();
                    if (f.mFromLayout && f.mView == null) {
                        f.performCreateView(null);
                    }
                    break;
                case Fragment.CREATED:
                    if (!f.mFromLayout && f.mView == null) {
                        f.performCreateView(findContainer(f));
                    }
                    f.performActivityCreated();
                    break;
                case Fragment.ACTIVITY_CREATED:
                    f.performStart();
                    break;
                default:
                    f.performResume();
                    break;
            }
        }
        while (f.mState > target) {
            switch (f.mState) {
                case Fragment.RESUMED:
                    f.performPause();
                    break;
                case Fragment.STARTED:
                    f.performStop();
                    break;
                case Fragment.ACTIVITY_CREATED:
                    f.performDestroyView();
                    break;
                default:
                    if (f.mView != null) {
                        f.performDestroyView();
                    }
                    f.performDestroy();
                    f.performDetach();
                    break;
            }
        }
        if (removed && f.mState == Fragment.INITIALIZING) {
            active.remove(f);
            f.mFromLayout = false;
            f.mInLayout = false;
            f.mFragmentId = 0;
            f.mContainerId = 0;
            f.mTag = null;
        }
    }

    private ViewGroup findContainer(Fragment f) {
        if (f.mContainerId == 0) {
            return null;
        }
        View view;
        if (parent != null) {
            view = parent.mView != null ? parent.mView.findViewById(f.mContainerId) : null;
        } else {
            view = activity.findViewById(f.mContainerId);
        }
        if (!(view instanceof ViewGroup)) {
            throw new IllegalArgumentException("No view found for id 0x" + Integer.toHexString(f.mContainerId)
                    + " for fragment " + f);
        }
        return (ViewGroup) view;
    }

    private void dispatchStateChange(int newState) {
        state = newState;
        for (Fragment f : new ArrayList<>(active)) {
            moveToState(f);
        }
        executePendingTransactions();
    }

    void dispatchCreate() {
        dispatchStateChange(Fragment.CREATED);
    }

    void dispatchActivityCreated() {
        dispatchStateChange(Fragment.ACTIVITY_CREATED);
    }

    void dispatchStart() {
        dispatchStateChange(Fragment.STARTED);
    }

    void dispatchResume() {
        dispatchStateChange(Fragment.RESUMED);
    }

    void dispatchPause() {
        dispatchStateChange(Fragment.STARTED);
    }

    void dispatchStop() {
        dispatchStateChange(Fragment.ACTIVITY_CREATED);
    }

    void dispatchDestroyView() {
        dispatchStateChange(Fragment.CREATED);
    }

    void dispatchDestroy() {
        handler.removeCallbacks(execPending);
        pending.clear();
        state = Fragment.INITIALIZING;
        for (Fragment f : new ArrayList<>(active)) {
            moveToState(f);
        }
    }

    void dispatchConfigurationChanged(Configuration newConfig) {
        for (Fragment f : new ArrayList<>(added)) {
            f.performConfigurationChanged(newConfig);
        }
    }

    boolean dispatchCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        boolean show = false;
        if (state >= Fragment.CREATED) {
            for (Fragment f : new ArrayList<>(added)) {
                show |= f.performCreateOptionsMenu(menu, inflater);
            }
        }
        return show;
    }

    boolean dispatchPrepareOptionsMenu(Menu menu) {
        boolean show = false;
        if (state >= Fragment.CREATED) {
            for (Fragment f : new ArrayList<>(added)) {
                show |= f.performPrepareOptionsMenu(menu);
            }
        }
        return show;
    }

    boolean dispatchOptionsItemSelected(MenuItem item) {
        if (state >= Fragment.CREATED) {
            for (Fragment f : new ArrayList<>(added)) {
                if (f.performOptionsItemSelected(item)) {
                    return true;
                }
            }
        }
        return false;
    }

    // Saved state: one record per active fragment.

    Bundle saveAllState() {
        executePendingTransactions();
        if (active.isEmpty()) {
            return null;
        }
        ArrayList<Bundle> records = new ArrayList<>();
        for (Fragment f : active) {
            Bundle r = new Bundle();
            r.putString("class", f.getClass().getName());
            r.putString("tag", f.mTag);
            r.putInt("id", f.mFragmentId);
            r.putInt("container", f.mContainerId);
            r.putBoolean("layout", f.mFromLayout);
            r.putBoolean("added", f.mAdded);
            r.putBoolean("detached", f.mDetached);
            r.putBundle("args", f.mArguments);
            r.putBundle("state", f.mState > Fragment.INITIALIZING ? f.performSaveInstanceState() : f.mSavedFragmentState);
            records.add(r);
        }
        Bundle out = new Bundle();
        out.putParcelableArrayList("fragments", records);
        return out;
    }

    void restoreAllState(Bundle in) {
        if (in == null) {
            return;
        }
        ArrayList<Bundle> records = in.getParcelableArrayList("fragments", Bundle.class);
        if (records == null) {
            return;
        }
        for (Bundle r : records) {
            // Fragments are built only through their public no-argument constructor; the library
            // goes through the manager's FragmentFactory, which apps can replace, and this stub
            // has no such factory.
            Fragment f = Fragment.instantiate(host(), r.getString("class"));
            f.mTag = r.getString("tag");
            f.mFragmentId = r.getInt("id");
            f.mContainerId = r.getInt("container");
            f.mFromLayout = r.getBoolean("layout");
            f.mAdded = r.getBoolean("added");
            f.mDetached = r.getBoolean("detached");
            f.mArguments = r.getBundle("args");
            f.mSavedFragmentState = r.getBundle("state");
            if (f.mSavedFragmentState != null) {
                f.mSavedFragmentState.setClassLoader(f.getClass().getClassLoader());
                f.mSavedViewState = f.mSavedFragmentState.getSparseParcelableArray("android:view_state");
            }
            active.add(f);
            if (f.mAdded) {
                added.add(f);
            }
        }
    }

    // <fragment> tags in layouts.

    LayoutInflater.Factory2 layoutFactory() {
        return new LayoutInflater.Factory2() {
            @Override
            public View onCreateView(View parentView, String name, Context context, AttributeSet attrs) {
                return FragmentManager.this.onCreateView(parentView, name, context, attrs);
            }

            @Override
            public View onCreateView(String name, Context context, AttributeSet attrs) {
                return null;
            }
        };
    }

    View onCreateView(View parentView, String name, Context context, AttributeSet attrs) {
        // Only the fragment tag is handled; the library's layout factory also builds
        // FragmentContainerView, which gets null from this method.
        if (!"fragment".equals(name)) {
            return null;
        }
        String className = attrs.getAttributeValue(null, "class");
        TypedArray a = context.obtainStyledAttributes(attrs, FRAGMENT_ATTRS);
        if (className == null) {
            className = a.getString(0);
        }
        int id = a.getResourceId(1, View.NO_ID);
        String tag = a.getString(2);
        a.recycle();
        int containerId = parentView != null ? parentView.getId() : 0;
        if (id == View.NO_ID && tag == null && containerId == View.NO_ID) {
            throw new IllegalArgumentException(attrs.getPositionDescription()
                    + ": Must specify unique android:id, android:tag, or have a parent with an id for " + className);
        }
        Fragment f = id != View.NO_ID ? findFragmentById(id) : null;
        if (f == null && tag != null) {
            f = findFragmentByTag(tag);
        }
        if (f == null && containerId != View.NO_ID) {
            f = findFragmentById(containerId);
        }
        if (f == null) {
            f = Fragment.instantiate(context, className);
            f.mFromLayout = true;
            f.mInLayout = true;
            f.mFragmentId = id != View.NO_ID ? id : containerId;
            f.mContainerId = containerId;
            f.mTag = tag;
            addFragment(f, 0, null);
        } else {
            if (f.mInLayout) {
                throw new IllegalArgumentException(attrs.getPositionDescription() + ": Duplicate id 0x"
                        + Integer.toHexString(id) + ", tag " + tag + ", or parent id 0x"
                        + Integer.toHexString(containerId) + " with another fragment for " + className);
            }
            f.mInLayout = true;
            moveToState(f);
        }
        if (f.mView == null) {
            if (f.mState == Fragment.INITIALIZING) {
                f.performAttach(host(), this, parent);
                f.performCreate();
            }
            f.performCreateView(null);
            if (state > Fragment.CREATED) {
                moveToState(f);
            }
        }
        if (f.mView == null) {
            throw new IllegalStateException("Fragment " + className + " did not create a view.");
        }
        if (id != View.NO_ID) {
            f.mView.setId(id);
        }
        if (f.mView.getTag() == null) {
            f.mView.setTag(tag);
        }
        return f.mView;
    }
}
