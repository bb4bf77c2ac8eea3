/*
 * Shows a list of SortOption values as rows of the platform's simple_list_item_1 layout, each row
 * displaying the option's label and tagged with the option itself.
 */
package com.drabevan.reactor.appuilib.discussion;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.List;

public class SortOptionAdapter extends ArrayAdapter<SortOption> {

    public SortOptionAdapter(Context context, int id, List<SortOption>options){
        super(context,id,options);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        SortOption option = getItem(position);
        // A recycled convertView is reused; the cast below relies on simple_list_item_1's root
        // being a TextView.
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext())
                    .inflate(android.R.layout.simple_list_item_1, parent, false);
        }
        TextView tv = (TextView) convertView;
        tv.setText(option.getLabel());
        // Storing the option as the tag lets code that holds only the row view read it back with
        // getTag.
        convertView.setTag(option);
        return convertView;

    }
}
