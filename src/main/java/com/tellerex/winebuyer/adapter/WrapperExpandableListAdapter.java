/*
 * Forwards every count, item, id and view query to the wrapped adapter unchanged. The constructor
 * registers an observer on the wrapped adapter that raises the same change and invalidation
 * notices on this wrapper, so views using the wrapper refresh when the wrapped data changes.
 */
package com.tellerex.winebuyer.adapter;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;

/**
 * Hands a FloatingGroupExpandableListView the groups and children of the wrapped adapter, and
 * passes on the wrapped adapter's change notices.
 */
public class WrapperExpandableListAdapter extends BaseExpandableListAdapter {
    private final BaseExpandableListAdapter wrappedAdapter;

    /**
     * adapter must not be null, because it is used at once to register the observer.
     */
    public WrapperExpandableListAdapter(BaseExpandableListAdapter adapter) {
        wrappedAdapter = adapter;
        // The observer is never unregistered, so the wrapped adapter holds a reference to this
        // wrapper for as long as it keeps its observers.
        wrappedAdapter.registerDataSetObserver(new DataSetObserver() {
            @Override
            public void onChanged() {
                // This notifies the observers registered on the wrapper, such as the list view
                // that displays it.
                notifyDataSetChanged();
            }

            @Override
            public void onInvalidated() {
                notifyDataSetInvalidated();
            }
        });
    }

    @Override
    public int getGroupCount() {
        return wrappedAdapter.getGroupCount();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return wrappedAdapter.getChildrenCount(groupPosition);
    }

    @Override
    public Object getGroup(int groupPosition) {
        return wrappedAdapter.getGroup(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return wrappedAdapter.getChild(groupPosition, childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return wrappedAdapter.getGroupId(groupPosition);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return wrappedAdapter.getChildId(groupPosition, childPosition);
    }

    @Override
    public boolean hasStableIds() {
        // Forwarded, so whether ids are stable depends on the wrapped adapter.
        return wrappedAdapter.hasStableIds();
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        // Views, including reuse of convertView, are left entirely to the wrapped adapter.
        return wrappedAdapter.getGroupView(groupPosition, isExpanded, convertView, parent);
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        return wrappedAdapter.getChildView(groupPosition, childPosition, isLastChild, convertView, parent);
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return wrappedAdapter.isChildSelectable(groupPosition, childPosition);
    }
}
