/*
 * Holds the saved meetings as Project entries (name and access code), mirrors them to a private
 * file through Java serialization, and shows them through a ProjectAdapter built on the same list.
 * Taps and long presses only pass the row's code to the host activity. The list changes only when
 * the host calls addProject or removeProjectByKey. Every change goes through changed(), which
 * rewrites the whole file and then refreshes the adapter. load needs a context, so it runs in
 * onCreate, after onAttach and before the adapter is made.
 */
package com.teltevex.meetoo;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

import androidx.fragment.app.ListFragment;

import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * The saved meetings on the main screen, newest first. Tap joins a meeting again, long press
 * deletes it. The list is kept in a private file, so it survives a restart.
 */
public class ProjectListFragment extends ListFragment {

    /**
     * The host activity must implement this, and onAttach throws otherwise.
     */
    public interface OnProjectActionListener {
        void openProject(String accessCode);

        void deleteProject(String accessCode);
    }

    private static final String FILE_NAME = "project_list";

    /**
     * Passed to the adapter in onCreate; the fragment edits this list in place and then notifies
     * the adapter.
     */
    private final List<Project> projects = new ArrayList<>();
    private ProjectAdapter adapter;
    private OnProjectActionListener listener;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof OnProjectActionListener) {
            listener = (OnProjectActionListener) context;
        } else {
            throw new RuntimeException(context.toString() + " must implement OnProjectActionListener");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        load();
        adapter = new ProjectAdapter(getContext(), projects);
        setListAdapter(adapter);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        getListView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View row, int position, long id) {
                if (listener != null) {
                    // The row position is used directly as an index into projects, so rows must
                    // stay in list order.
                    listener.openProject(projects.get(position).projectId);
                }
            }
        });
        getListView().setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View row, int position, long id) {
                if (listener != null) {
                    // Only a request: the row stays until the host calls removeProjectByKey.
                    // Returning true consumes the press, so no tap follows it.
                    listener.deleteProject(projects.get(position).projectId);
                }
                return true;
            }
        });
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared so that row events after detach reach no activity; both handlers check for null.
        listener = null;
    }

    /** Puts the meeting at the top; an entry with the same code is replaced. */
    public void addProject(String name, String accessCode) {
        // Example: with [B, A], addProject("New A", "A") removes A to leave [B], then inserts at 0
        // to give [New A, B].
        remove(accessCode);
        projects.add(0, new Project(name, accessCode));
        changed();
    }

    public void removeProjectByKey(String accessCode) {
        remove(accessCode);
        changed();
    }

    private void remove(String accessCode) {
        // Walks backwards so that removing index i does not shift an unchecked entry into it.
        // Every match is removed, not just the first, and entries with a null code never match.
        for (int i = projects.size() - 1; i >= 0; i--) {
            if (projects.get(i).projectId != null && projects.get(i).projectId.equals(accessCode)) {
                projects.remove(i);
            }
        }
    }

    private void changed() {
        // Saved before the refresh. The adapter is null only before onCreate has run.
        save();
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @SuppressWarnings("unchecked")
    private void load() {
        projects.clear();
        // No file yet means no saved meetings, so the list stays empty.
        if (!requireContext().getFileStreamPath(FILE_NAME).exists()) {
            return;
        }
        try (ObjectInputStream in = new ObjectInputStream(requireContext().openFileInput(FILE_NAME))) {
            // Any failure, including a stored object that is not a List, is caught below and
            // leaves the list empty from the clear above.
            projects.addAll((List<Project>) in.readObject());
        } catch (Exception e) {
            Log.d("ProjectListFragment", "could not read the saved meetings: " + e);
        }
    }

    private void save() {
        try (ObjectOutputStream out = new ObjectOutputStream(requireContext().openFileOutput(FILE_NAME, Context.MODE_PRIVATE))) {
            // The whole list is rewritten each time, as a new ArrayList. A failed write is only
            // logged, so the file can then lag behind memory.
            out.writeObject(new ArrayList<>(projects));
        } catch (Exception e) {
            Log.d("ProjectListFragment", "could not save the meetings: " + e);
        }
    }
}
