/*
 * Holds the views of one item_shop product row, looked up once when the row is inflated.
 * ShopAdapter has no nested holder and uses this class; adapters that declare their own ViewHolder
 * use theirs instead.
 */
package com.tellerex.winebuyer.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tellerex.winebuyer.R;

/**
 * Package-private, so only classes in this adapter package can use it.
 */
class ViewHolder {
    TextView lineText;
    ImageView image;
    TextView titleText;
    TextView subHeadText;
    TextView priceText;
    TextView repertoryText;
    ImageView addCartImage;
    LinearLayout promotionLayout;

    public ViewHolder(View view) {
        lineText = (TextView) view.findViewById(R.id.lineText);
        image = (ImageView) view.findViewById(R.id.item_shop_iv);
        titleText = (TextView) view.findViewById(R.id.item_shop_titleTv);
        subHeadText = (TextView) view.findViewById(R.id.item_shop_subHeadTv);
        priceText = (TextView) view.findViewById(R.id.item_shop_priceTv);
        repertoryText = (TextView) view.findViewById(R.id.item_shop_repertoryTv);
        addCartImage = (ImageView) view.findViewById(R.id.item_shop_addCartIv);
        promotionLayout = (LinearLayout) view.findViewById(R.id.item_goodList_promotionRl);
    }
}
