/*
 * Renders coupons the user can pick, using the plain coupon row layout plus a select icon. The
 * constructor casts the Context to CouponListener, so only a host that implements that interface
 * can create it. Each row's icon starts selected when the coupon's is_own is "1". Tapping the icon
 * flips its selected state and reports the new state and the row position to the listener. The
 * adapter does not store the choice, so a redraw reads is_own again. selectMode, which callers can
 * set, switches every row between selectable and display-only styling.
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tellerex.winebuyer.R;
import com.tellerex.winebuyer.model.CouponItemInfo;

import java.util.List;

public class CouponChooseAdapter extends BaseAdapter {

    private List<CouponItemInfo> coupons;
    private Context context;
    public CouponListener listener;

    public CouponChooseAdapter(Context mContext, List<CouponItemInfo> mList) {
        this.context = mContext;
        this.coupons = mList;
        // Throws ClassCastException here if the Context does not implement CouponListener.
        this.listener = (CouponListener) mContext;
    }

    /**
     * Read on every getView call, so after changing it the owner has to refresh the list before
     * rows change style.
     */
    public boolean selectMode = true;

    public void setSelectMode(boolean isSelected) {
        this.selectMode = isSelected;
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
    public View getView(final int position, View convertView, ViewGroup parent) {
        Holder mHolder;
        if (convertView == null) {
            mHolder = new Holder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_choose_coupon, null);
            mHolder.layout = (LinearLayout) convertView.findViewById(R.id.layout);
            mHolder.name = (TextView) convertView.findViewById(R.id.name);
            mHolder.useCondition = (TextView) convertView.findViewById(R.id.useCondition);
            mHolder.description = (TextView) convertView.findViewById(R.id.description);
            mHolder.time = (TextView) convertView.findViewById(R.id.time);
            mHolder.parValue = (TextView) convertView.findViewById(R.id.parValue);
            mHolder.selectIcon = (ImageView) convertView.findViewById(R.id.item_Coupon_selectIv);
            convertView.setTag(mHolder);
        } else {
            mHolder = (Holder) convertView.getTag();
        }
        try {
            mHolder.name.setText(coupons.get(position).getCoupon_name());
            mHolder.useCondition.setText(coupons.get(position).getCoupon_tips());
            mHolder.time.setText("有效期：" + coupons.get(position).getStart_time() + "至" + coupons.get(position).getEnd_time());
            mHolder.parValue.setText(coupons.get(position).getCoupon_price());
            if (coupons.get(position).getCoupon_desc() == null || "".equals(coupons.get(position).getCoupon_desc())) {
                mHolder.description.setVisibility(View.INVISIBLE);
            } else {
                // Unlike the plain coupon list, the description is wrapped in parentheses and not
                // trimmed.
                mHolder.description.setText("(" + coupons.get(position).getCoupon_desc() + ")");
                mHolder.description.setVisibility(View.VISIBLE);
            }
            // Same sizing rule as the plain coupon list: 1 character uses the title size, 2 use
            // size 14, 3 or more use size 12, and an empty value keeps the previous size.
            if (mHolder.parValue.getText().length() == 1) {
                mHolder.parValue.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(R.dimen.text_size_title));
            } else if (mHolder.parValue.getText().length() == 2) {
                mHolder.parValue.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(R.dimen.text_size_14));
            } else if (mHolder.parValue.getText().length() >= 3) {
                mHolder.parValue.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(R.dimen.text_size_12));
            }
            // Only is_own equal to "1" starts selected; any other value, null included, starts
            // unselected.
            mHolder.selectIcon.setSelected("1".equals(coupons.get(position).getIs_own()));

            // In select mode the row gets the active background and a visible icon; otherwise it
            // gets the unused_no background and the icon is removed with GONE.
            if (selectMode) {
                mHolder.layout.setBackgroundResource(R.drawable.ic_couponlist_unused);
                mHolder.selectIcon.setVisibility(View.VISIBLE);
            } else {
                mHolder.layout.setBackgroundResource(R.drawable.unused_no);
                mHolder.selectIcon.setVisibility(View.GONE);
            }

            // Runs after the mode branch, so any non-empty status other than "0" replaces either
            // background with the inactive one, while the icon visibility set by the mode stays.
            if (!"0".equals(coupons.get(position).getStatus()) && !TextUtils.isEmpty(coupons.get(position).getStatus())) {

                mHolder.layout.setBackgroundResource(R.drawable.ic_couponlist_unused_inactive);
            }
            // A new click listener is set on every bind, so a recycled icon reports the position
            // it currently shows, captured through the final parameter.
            mHolder.selectIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    boolean isChoose;
                    // Flips the icon's current state; for example, a selected icon becomes
                    // unselected and the listener receives false with this row's position.
                    if (v.isSelected()) {
                        v.setSelected(false);
                        isChoose = false;
                    } else {
                        v.setSelected(true);
                        isChoose = true;
                    }
                    listener.isCheckCoupon(isChoose, position);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
        return convertView;
    }

    /**
     * Implemented by the Context given to the constructor; receives the icon's new selected state
     * and the row position on each tap.
     */
    public interface CouponListener {
        public void isCheckCoupon(boolean isChoose, int position);
    }

    class Holder {
        LinearLayout layout;
        TextView name, useCondition, description, time, parValue;
        ImageView selectIcon;
    }
}
