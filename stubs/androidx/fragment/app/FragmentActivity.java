// Stand-in for androidx.fragment.app.FragmentActivity (androidx.fragment is not served here): a platform Activity
// that owns a FragmentManager, dispatches its lifecycle, options menu and configuration to the fragments, saves their
// state, and builds fragments from <fragment> tags of its layouts.
package androidx.fragment.app;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;

/**
 * Extends the platform Activity directly, whereas the library class extends ComponentActivity, so
 * the lifecycle owner, view-model store and back-press dispatcher from that chain are absent here.
 */
public class FragmentActivity extends Activity {
    private static final String FRAGMENTS_TAG = "android:support:fragments";

    private final FragmentManager fragments = new FragmentManager(this, null);
    private boolean created;

    public FragmentManager getSupportFragmentManager() {
        return fragments;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            fragments.restoreAllState(savedInstanceState.getBundle(FRAGMENTS_TAG));
        }
        super.onCreate(savedInstanceState);
        fragments.dispatchCreate();
    }

    @Override
    public View onCreateView(View parent, String name, Context context, AttributeSet attrs) {
        if ("fragment".equals(name)) {
            return fragments.onCreateView(parent, name, context, attrs);
        }
        return super.onCreateView(parent, name, context, attrs);
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (!created) {
            created = true;
            fragments.dispatchActivityCreated();
        }
        fragments.dispatchStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        fragments.executePendingTransactions();
    }

    @Override
    protected void onPostResume() {
        super.onPostResume();
        onResumeFragments();
    }

    protected void onResumeFragments() {
        fragments.dispatchResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        fragments.dispatchPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
        fragments.dispatchStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        fragments.dispatchDestroy();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        Bundle state = fragments.saveAllState();
        if (state != null) {
            outState.putBundle(FRAGMENTS_TAG, state);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        fragments.dispatchConfigurationChanged(newConfig);
    }

    @Override
    public boolean onCreatePanelMenu(int featureId, Menu menu) {
        boolean show = super.onCreatePanelMenu(featureId, menu);
        if (featureId == Window.FEATURE_OPTIONS_PANEL) {
            show |= fragments.dispatchCreateOptionsMenu(menu, getMenuInflater());
        }
        return show;
    }

    @Override
    public boolean onPreparePanel(int featureId, View view, Menu menu) {
        boolean show = super.onPreparePanel(featureId, view, menu);
        if (featureId == Window.FEATURE_OPTIONS_PANEL) {
            show |= fragments.dispatchPrepareOptionsMenu(menu);
        }
        return show;
    }

    @Override
    public boolean onMenuItemSelected(int featureId, MenuItem item) {
        if (featureId == Window.FEATURE_OPTIONS_PANEL
                && (onOptionsItemSelected(item) || fragments.dispatchOptionsItemSelected(item))) {
            return true;
        }
        return super.onMenuItemSelected(featureId, item);
    }
}
