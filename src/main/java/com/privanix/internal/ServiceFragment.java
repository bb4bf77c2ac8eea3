/*
 * Builds the reconnect overlay in code, without a layout file: a vertical, centered LinearLayout
 * with a spinner above one line of centered text.
 */
package com.privanix.internal;

import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

/**
 * The overlay shown over the project screen while the connection is being restored.
 */
public class ServiceFragment extends Fragment {

    public static ServiceFragment newInstance() {
        return new ServiceFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout root = new LinearLayout(getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER);
        // Alpha 204 of 255 is about 80 % opacity, so the screen below shows through dimmed.
        root.setBackgroundColor(Color.argb(204, 255, 255, 255));
        // A clickable root takes the touches, so views under the overlay cannot be used while it
        // shows.
        root.setClickable(true);
        root.addView(new ProgressBar(getContext()));
        TextView text = new TextView(getContext());
        text.setText(R.string.service_reconnecting);
        text.setGravity(Gravity.CENTER);
        root.addView(text);
        return root;
    }
}
