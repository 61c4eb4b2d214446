/*
 * Both public methods add up measured row heights taken from the adapter. setHeight then adds the
 * dividers between rows and the vertical padding, and writes the total into the list's layout
 * params.
 */
package com.tellerex.winebuyer.util;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * 放在ScrollView中的列表：把高度设为全部行高之和，使列表完整显示
 */
public class RemeasureHeight {

    public static void setListViewHeight(ListView listView) {
        ListAdapter adapter = listView.getAdapter();
        if (adapter == null) {
            return;
        }
        int height = 0;
        for (int i = 0; i < adapter.getCount(); i++) {
            // Passing a null convertView builds a fresh row for every item, so the cost grows with
            // the item count.
            height += measure(adapter.getView(i, null, listView), listView);
        }
        setHeight(listView, height, adapter.getCount());
    }

    /**
     * Counts every group and the children of the expanded groups.
     */
    public static void remeasure(ExpandableListView listView) {
        ExpandableListAdapter adapter = listView.getExpandableListAdapter();
        if (adapter == null) {
            return;
        }
        int height = 0;
        int rows = 0;
        for (int group = 0; group < adapter.getGroupCount(); group++) {
            boolean expanded = listView.isGroupExpanded(group);
            height += measure(adapter.getGroupView(group, expanded, null, listView), listView);
            rows++;
            // A collapsed group adds only its own row.
            int children = expanded ? adapter.getChildrenCount(group) : 0;
            for (int child = 0; child < children; child++) {
                // isLastChild is true only for the final child of the group.
                height += measure(adapter.getChildView(group, child, child == children - 1, null, listView), listView);
                rows++;
            }
        }
        setHeight(listView, height, rows);
    }

    /**
     * The row's height at the list's width (unbounded before the list is laid out).
     */
    private static int measure(View row, ViewGroup list) {
        // Before layout the list width is 0, so rows are measured with unbounded width instead.
        int width = list.getWidth() - list.getPaddingLeft() - list.getPaddingRight();
        row.measure(width > 0 ? View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY)
                : View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        return row.getMeasuredHeight();
    }

    private static void setHeight(ListView listView, int rowsHeight, int rows) {
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        // For example, 3 rows of 50 with divider 2 and padding 8 + 8 give 150 + 4 + 16 = 170. With
        // no rows there are no dividers, so only the padding remains.
        params.height = rowsHeight + listView.getDividerHeight() * Math.max(rows - 1, 0)
                + listView.getPaddingTop() + listView.getPaddingBottom();
        // Setting the params again triggers a new layout with the computed height.
        listView.setLayoutParams(params);
    }
}
