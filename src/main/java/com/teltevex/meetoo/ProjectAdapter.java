/*
 * Adapts a list of Project values to rows of the project_item layout, showing each name with a
 * half-transparent id below it. Rows are recycled: a newly inflated row caches its two text views
 * in a ViewHolder set as the view's tag, and a reused row reads them back from that tag, so only
 * the texts are rebound for each position.
 */
package com.teltevex.meetoo;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.teltevex.meetoo.R;

import java.util.List;

public class ProjectAdapter extends BaseAdapter {
    /**
     * Read on every call rather than copied, so later changes to this list show up in the next
     * getCount and getView.
     */
    List<Project> projects;

    private final Context context;

    public ProjectAdapter(Context context, List<Project> projects) {
        this.context = context;
        this.projects = projects;
    }

    @Override
    public Project getItem(int position) {
        return projects.get(position);
    }

    @Override
    public int getCount() {
        return projects.size();
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the row id, so an id names a row slot, not a particular project,
        // once the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView nv;
        TextView iv;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.project_item, parent, false);
            nv = convertView.findViewById(R.id.projectName);
            iv = convertView.findViewById(R.id.projectId);
            // The dimming is applied only at inflation; it stays with the recycled view, so reused
            // rows keep it.
            iv.setAlpha(0.5f);
            convertView.setTag(new ViewHolder (nv, iv));
        } else {
            ViewHolder vh = (ViewHolder) convertView.getTag();
            nv = vh.nameView;
            iv = vh.idView;
        }

        Project project = getItem(position);
        nv.setText(project.projectName);
        iv.setText(project.projectId);
        return convertView;
    }

    private static class ViewHolder {
        public final TextView nameView;
        public final TextView idView;

        public ViewHolder(TextView nameView, TextView idView) {
            this.nameView = nameView;
            this.idView = idView;
        }
    }
}
