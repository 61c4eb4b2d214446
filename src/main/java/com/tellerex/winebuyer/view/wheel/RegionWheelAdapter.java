/*
 * Supplies the rows of a wheel picker, one per region: a centred, single-line text view showing
 * the region's label. setRegionList swaps in a new list and tells the registered observers, so an
 * attached wheel rebuilds its rows.
 */
package com.tellerex.winebuyer.view.wheel;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.tellerex.winebuyer.R;
import com.tellerex.winebuyer.model.RegionInfo;

import java.util.List;

/**
 * WheelView rows showing region labels. A null list shows no rows.
 */
public class RegionWheelAdapter extends BaseAdapter {
    private Context context;
    private List<RegionInfo> regionList;

    public RegionWheelAdapter(Context context) {
        this.context = context;
    }

    public void setRegionList(List<RegionInfo> regionList) {
        this.regionList = regionList;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so getCount works before any list is set.
        return regionList != null ? regionList.size() : 0;
    }

    @Override
    public RegionInfo getItem(int position) {
        // Callers must keep position below getCount(); no bounds check is made here.
        return regionList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // convertView is taken to be a TextView made by this method, so a recycled row keeps its
        // styling and only gets new text.
        TextView textView = (TextView) convertView;
        if (textView == null) {
            textView = new TextView(context);
            textView.setGravity(Gravity.CENTER);
            textView.setSingleLine(true);
            textView.setTextSize(16);
            textView.setTextColor(context.getResources().getColor(R.color.base_wheel_text));
        }
        textView.setText(getItem(position).getRegion_label());
        return textView;
    }
}
