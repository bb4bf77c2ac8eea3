// Stand-in for androidx.fragment.app.ListFragment (androidx.fragment is not served here): a fragment whose view is,
// or holds (under android.R.id.list), a platform ListView bound to its adapter.
package androidx.fragment.app;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;

public class ListFragment extends Fragment {
    private ListAdapter mAdapter;
    private ListView mList;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is a bare ListView. The library instead wraps the list in a layout that also
        // holds progress and empty-text views.
        ListView list = new ListView(requireContext());
        list.setId(android.R.id.list);
        return list;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ensureList();
    }

    private void ensureList() {
        View root = getView();
        if (mList != null || root == null) {
            return;
        }
        mList = root instanceof ListView ? (ListView) root : (ListView) root.findViewById(android.R.id.list);
        if (mList == null) {
            throw new RuntimeException("Your content must have a ListView whose id attribute is 'android.R.id.list'");
        }
        if (mAdapter != null) {
            mList.setAdapter(mAdapter);
        }
    }

    @Override
    void performDestroyView() {
        super.performDestroyView();
        mList = null;
    }

    public void setListAdapter(ListAdapter adapter) {
        mAdapter = adapter;
        if (mList != null) {
            mList.setAdapter(adapter);
        }
    }

    public ListAdapter getListAdapter() {
        return mAdapter;
    }

    public ListView getListView() {
        ensureList();
        return mList;
    }
}
