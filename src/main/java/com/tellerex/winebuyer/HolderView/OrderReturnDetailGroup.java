/*
 * View holder for the group header of a return detail, which looks up the same title-row ids as
 * the order list header, so both work on that row layout.
 */
package com.tellerex.winebuyer.HolderView;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.tellerex.winebuyer.R;

public class OrderReturnDetailGroup {
    public ImageView selectImage;
    public TextView codeText;
    public TextView stateText;
    public TextView companyNameText;
    public TextView timeText;
    /**
     * Caches the five header views of the row passed in.
     */
    public OrderReturnDetailGroup(View view) {
        selectImage = (ImageView) view.findViewById(R.id.item_unpaidTitle_selectIv);
        codeText = (TextView) view.findViewById(R.id.item_unpaidTitle_codeTv);
        stateText = (TextView) view.findViewById(R.id.item_unpaidTitle_stateTv);
        companyNameText = (TextView) view.findViewById(R.id.item_unpaidTitle_companyNameTv);
        timeText = (TextView) view.findViewById(R.id.item_unpaidTitle_timeTv);
    }
}
