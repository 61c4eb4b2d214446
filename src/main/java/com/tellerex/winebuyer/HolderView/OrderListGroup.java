/*
 * View holder for the title row of an order list, which looks up the selector icon, order number,
 * status, supplier name and creation time once so an adapter can reuse them without calling
 * findViewById again.
 */
package com.tellerex.winebuyer.HolderView;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.tellerex.winebuyer.R;

public class OrderListGroup {
    public ImageView selectImage;//选择标志
    public TextView codeText;//订单编号
    public TextView stateText;//订单状态
    public TextView companyNameText;//供应商名称
    public TextView timeText;//创建时间

    /**
     * The view must be the inflated title row containing these ids; the lookup finds no view for
     * any id the row lacks.
     */
    public OrderListGroup(View view) {
        selectImage = (ImageView) view.findViewById(R.id.item_unpaidTitle_selectIv);
        codeText = (TextView) view.findViewById(R.id.item_unpaidTitle_codeTv);
        stateText = (TextView) view.findViewById(R.id.item_unpaidTitle_stateTv);
        companyNameText = (TextView) view.findViewById(R.id.item_unpaidTitle_companyNameTv);
        timeText = (TextView) view.findViewById(R.id.item_unpaidTitle_timeTv);
    }
}
