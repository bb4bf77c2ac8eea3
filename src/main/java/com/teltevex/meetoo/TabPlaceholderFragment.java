package com.teltevex.meetoo;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

/**
 * The empty state of a project tab whose page is not there yet: one centred message.
 */
public class TabPlaceholderFragment extends Fragment {

    public static TabPlaceholderFragment newInstance(int messageId) {
        TabPlaceholderFragment fragment = new TabPlaceholderFragment();
        Bundle args = new Bundle();
        args.putInt("message", messageId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        TextView text = new TextView(getContext());
        text.setText(getArguments().getInt("message"));
        text.setGravity(Gravity.CENTER);
        text.setTextSize(16);
        text.setTextColor(getResources().getColor(R.color.text_secondary));
        int pad = (int) (32 * getResources().getDisplayMetrics().density);
        text.setPadding(pad, pad, pad, pad);
        return text;
    }
}
