/*
 * Renders coupon rows for a list whose category is fixed at construction by type, which picks the
 * background artwork for every row. getView reuses rows through a Holder tag and fills name, usage
 * tips, a validity range built from the start and end times, the face value and an optional
 * description. It then scales the face value's font by its character count. All binding runs
 * inside one try block, so an exception midway is printed and the row is returned partly filled.
 */
package com.tellerex.winebuyer.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tellerex.winebuyer.R;
import com.tellerex.winebuyer.model.CouponItemInfo;

import java.util.List;

public class CouponAdapter extends BaseAdapter {

    private List<CouponItemInfo> coupons;

    /**
     * Any value other than 1 or 2 falls to the last branch in getView and gets the overdue
     * background.
     */
    private int type;//1可用 2已用 3 过期

    private Context context;

    public CouponAdapter(Context mContext, int type, List<CouponItemInfo> mList) {
        this.context = mContext;
        this.type = type;
        this.coupons = mList;
    }

    @Override
    public int getCount() {
        return coupons == null ? 0 : coupons.size();
    }

    @Override
    public Object getItem(int position) {
        return coupons.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @SuppressLint("InflateParams")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Holder mHolder;
        // A Holder is created only alongside a fresh inflate; recycled rows are expected to carry
        // one in their tag.
        if (convertView == null) {
            mHolder = new Holder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_coupon, null);
            mHolder.layout = (LinearLayout) convertView.findViewById(R.id.layout);
            mHolder.name = (TextView) convertView.findViewById(R.id.name);
            mHolder.useCondition = (TextView) convertView.findViewById(R.id.useCondition);
            mHolder.description = (TextView) convertView.findViewById(R.id.description);
            mHolder.time = (TextView) convertView.findViewById(R.id.time);
            mHolder.parValue = (TextView) convertView.findViewById(R.id.parValue);
            convertView.setTag(mHolder);
        } else {
            mHolder = (Holder) convertView.getTag();
        }
        try {
            // For type 1, status "0" gets the active background and any other non-empty status the
            // inactive one; a null or empty status sets nothing and leaves whatever background the
            // view already had.
            if (type == 1) {
                if ("0".equals(coupons.get(position).getStatus())) {
                    mHolder.layout.setBackgroundResource(R.drawable.ic_couponlist_unused);
                } else if (!TextUtils.isEmpty(coupons.get(position).getStatus())) {
                    mHolder.layout.setBackgroundResource(R.drawable.ic_couponlist_unused_inactive);
                }

            } else if (type == 2) {
                mHolder.layout.setBackgroundResource(R.drawable.ic_couponlist_beenused);
            } else {
                mHolder.layout.setBackgroundResource(R.drawable.ic_couponlist_overdue);
            }
            mHolder.name.setText(coupons.get(position).getCoupon_name());
            mHolder.useCondition.setText(coupons.get(position).getCoupon_tips());
            mHolder.time.setText("有效期：" + coupons.get(position).getStart_time() + "至" + coupons.get(position).getEnd_time());
            mHolder.parValue.setText(coupons.get(position).getCoupon_price());
            // INVISIBLE rather than GONE keeps the description's space reserved in the row layout.
            if (coupons.get(position).getCoupon_desc() == null || "".equals(coupons.get(position).getCoupon_desc())) {
                mHolder.description.setVisibility(View.INVISIBLE);
            } else {
                mHolder.description.setText(coupons.get(position).getCoupon_desc().trim());
                mHolder.description.setVisibility(View.VISIBLE);
            }
            // The font shrinks as the face value gets longer: 1 character uses text_size_title, 2
            // use text_size_14, 3 or more text_size_12, so "50" gets text_size_14 and "100" gets
            // text_size_12. An empty value matches no branch and keeps its previous size.
            // getDimension returns pixels, which is why the unit is COMPLEX_UNIT_PX.
            if (mHolder.parValue.getText().length() == 1) {
                mHolder.parValue.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(R.dimen.text_size_title));
            } else if (mHolder.parValue.getText().length() == 2) {
                mHolder.parValue.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(R.dimen.text_size_14));
            } else if (mHolder.parValue.getText().length() >= 3) {
                mHolder.parValue.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(R.dimen.text_size_12));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return convertView;
    }

    /**
     * Caches the row's child views so findViewById runs only once per inflated row.
     */
    class Holder {
        LinearLayout layout;
        TextView name, useCondition, description, time, parValue;
    }
}
