/*
 * Shows a list of strings as rows, each with a label and a remove button; tapping remove hands
 * that row's string to the StringCallback, which decides what follows. The adapter keeps the
 * caller's list through setItems and one enabled flag that is applied on each bind. setItems must
 * therefore run before the list asks for its count, and changes to either show only after the
 * caller notifies.
 */
package com.drabevan.reactor.appuilib.question;

import android.graphics.PorterDuff;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.privanix.internal.LayoutRes;
import com.privanix.internal.ResourceIds2;
import com.drabevan.reactor.appuilib.utilities.StringCallback;
import com.drabevan.reactor.appuilib.utilities.ThemeColors;

import java.util.List;

public class SelectionListAdapter extends RecyclerView.Adapter<SelectionListAdapter.OptionViewHolder> {
    protected List<String> items;
    protected boolean enabled = true;
    /**
     * Never assigned in this class, so every row reports view type 0.
     */
    protected int viewType;

    public class OptionViewHolder extends RecyclerView.ViewHolder {
        protected LinearLayout root;
        protected TextView label;
        protected ImageView removeButton;

        public OptionViewHolder(View v) {
            super(v);
            // The row layout's root must be a LinearLayout, or this cast throws.
            root = (LinearLayout) v;

            label = v.findViewById(ResourceIds2.optionLabel);

            removeButton = v.findViewById(ResourceIds2.optionRemoveButton);

            removeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // With no items there is nothing to report, so the click is dropped.
                    if (items.isEmpty()) {
                        return;
                    }

                    // getAdapterPosition() is used as the row's position in items.
                    int position = getAdapterPosition();
                    // NO_POSITION means the row has no current position, e.g. it was just removed;
                    // the click is ignored then.
                    if (position == RecyclerView.NO_POSITION) {
                        return;
                    }
                    String selected = items.get(position);

                    // A null listener makes remove a no-op.
                    if (listener != null) {
                        listener.onResult(selected);
                    }
                }
            });
        }

        /**
         * The remove button shows only while the list is enabled.
         */
        public void bind(String item, boolean enabled) {
            label.setText(item);
            root.setEnabled(enabled);
            removeButton.setVisibility(enabled ? View.VISIBLE : View.INVISIBLE);

            // Tints the row background with theme colour 3, drawn over the original through
            // SRC_ATOP.
            root.getBackground().setColorFilter(
                    ThemeColors.getThemeColor(root.getContext(), 3),
                    PorterDuff.Mode.SRC_ATOP);
        }
    }

    protected StringCallback listener;

    public SelectionListAdapter(StringCallback listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(OptionViewHolder holder, int position) {
        String item = items.get(position);
        holder.bind(item, enabled);
    }

    @Override
    public int getItemViewType(int position) {
        return viewType;
    }

    @Override
    public OptionViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View v = inflater.inflate(LayoutRes.optionItem, parent, false);
        OptionViewHolder vh = new OptionViewHolder(v);

        return vh;
    }

    /**
     * Takes effect only as rows are bound again.
     */
    public void setItemsEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setItems(List<String> items) {
        this.items = items;
    }
}
