/*
 * Drives an expandable filter panel where each group is a category and its one child row is a grid
 * of that category's attributes. The constructor casts the Context to FilterGoodsListener, and a
 * tap on a grid cell is forwarded as the group position plus the cell's position in the grid.
 * Attribute data lives in each FilterCategoryBean's listAttribute. setCategories only replaces the
 * list, so the panel changes only after the owner triggers a refresh.
 */
package com.tellerex.winebuyer.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.tellerex.winebuyer.R;
import com.tellerex.winebuyer.model.FilterAttributeBean;
import com.tellerex.winebuyer.model.FilterCategoryBean;
import com.tellerex.winebuyer.view.ReGridView;

import java.util.List;

public class FilterGoodsAdapter extends BaseExpandableListAdapter {

    List<FilterCategoryBean> categories;
    Context context;
    private FilterGoodsListener listener;

    public FilterGoodsAdapter(Context context, List<FilterCategoryBean> listAttribute) {
        this.context = context;
        this.categories = listAttribute;
        // Throws ClassCastException here if the Context does not implement FilterGoodsListener.
        listener = (FilterGoodsListener) context;
    }
    public void setCategories(List<FilterCategoryBean> listAttribute){
    	this.categories = listAttribute;
    }

    @Override
    public int getGroupCount() {
        return categories == null ? 0 : categories.size();
    }//多少列

    @Override
    public int getChildrenCount(int groupPosition) {
        // Each non-null category gets exactly one child row, the whole grid, however many
        // attributes it has; a null entry gets no child.
        return categories.get(groupPosition) == null ? 0 : 1;
    }//每列有几项

    @Override
    public Object getGroup(int groupPosition) {
        return getCategory(groupPosition);
    }

    public FilterCategoryBean getCategory(int groupPosition) {
        // A position at or past the end returns null instead of indexing the list.
        return groupPosition < categories.size() ? categories.get(groupPosition) : null;
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return getAttribute(groupPosition, childPosition);
    }

    public FilterAttributeBean getAttribute(int groupPosition, int childPosition) {
        // With one child per group, the list passes 0 here, which yields the category's first
        // attribute.
        return categories.get(groupPosition).listAttribute.get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    /**
     * Ids are just positions, so they are not stable across changes to the list.
     */
    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(final int groupPosition, boolean isExpanded, View convertView, final ViewGroup parent) {
        FilterGoodsGroup groupHolder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_filter_goods_group, null);
            groupHolder = new FilterGoodsGroup(convertView);
            convertView.setTag(groupHolder);
        } else {
            groupHolder = (FilterGoodsGroup) convertView.getTag();
        }
        if (!TextUtils.isEmpty(categories.get(groupPosition).categoryName)) {
            groupHolder.titleView.setText(categories.get(groupPosition).categoryName);
        } else {
            groupHolder.titleView.setText("");
        }
        return convertView;
    }

    @Override
    public View getChildView(final int groupPosition, int childPosition, boolean isLastChild, View convertView, final ViewGroup parent) {
        FilterGoodsChild childHolder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_filter_goods_child, null);
            childHolder = new FilterGoodsChild(convertView);
            convertView.setTag(childHolder);
        } else {
            childHolder = (FilterGoodsChild) convertView.getTag();
        }
        // A new grid adapter is built on each bind, so every redraw of the child row shows each
        // attribute's current isSelected.
        FilterGoodsAttrAdapter filterGoodsAttrAdapter = new FilterGoodsAttrAdapter(context, categories.get(groupPosition).listAttribute);
        childHolder.attributeGrid.setAdapter(filterGoodsAttrAdapter);
        childHolder.attributeGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            	// position is the cell's index in the grid, which equals its index in
            	// listAttribute because the grid adapter wraps that same list.
            	listener.onAttributeClick(groupPosition,position);
            }
        });
        return convertView;
    }

    /**
     * Child rows are not selectable as list items; cell taps are handled by the grid's own item
     * listener.
     */
    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return false;
    }

    class FilterGoodsGroup {

        TextView titleView;

        public FilterGoodsGroup(View view) {
            this.titleView = (TextView) view.findViewById(R.id.filter_goods_titleTv);
        }
    }

    class FilterGoodsChild {

        ReGridView attributeGrid;

        public FilterGoodsChild(View view) {
            this.attributeGrid = (ReGridView) view.findViewById(R.id.filter_goods_attributeGv);
        }
    }
    
    /**
     * Implemented by the Context given to the constructor; receives the category position and the
     * attribute position of a tapped cell.
     */
    public interface FilterGoodsListener{
    	public void onAttributeClick(int groupPosition, int childPosition);
    }
}
