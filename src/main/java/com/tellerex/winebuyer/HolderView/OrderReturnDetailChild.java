/*
 * View holder for one goods row in a return detail, which caches the image, texts, prices,
 * quantity, discount, subtotal, promotion container and bottom bar found in an inflated row view.
 */
package com.tellerex.winebuyer.HolderView;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tellerex.winebuyer.R;

public class OrderReturnDetailChild {
    public ImageView imageView; //商品图片
    public TextView titleText;//商品名称
    public TextView subHeadText;//商品副标题
    public TextView oldPriceText;  //商品原价
    public TextView priceText;//商品现价
    public TextView numberText;//购买数量
    public TextView favorableText;//优惠
    public TextView subtotalText;//商品总价
    /**
     * Container for promotion entries, separate from the text fields above.
     */
    public LinearLayout promotionLayout;//促销数据
    /**
     * The bar at the bottom of the row, kept so the adapter can change it for each row.
     */
    public RelativeLayout bottomBarLayout;//底部条

    /**
     * The lookups run once per inflated row, and the casts fail if a view with one of these ids is
     * of another type.
     */
    public OrderReturnDetailChild(View view) {
        imageView = (ImageView) view.findViewById(R.id.item_unpaid_iv);
        titleText = (TextView) view.findViewById(R.id.item_unpaid_titleTv);
        subHeadText = (TextView) view.findViewById(R.id.item_unpaid_subHeadTv);
        oldPriceText = (TextView) view.findViewById(R.id.item_unpaid_oldPriceTv);
        priceText = (TextView) view.findViewById(R.id.item_unpaid_priceTv);
        numberText = (TextView) view.findViewById(R.id.item_unpaid_numberTv);
        favorableText = (TextView) view.findViewById(R.id.item_unpaid_favorableTv);
        subtotalText = (TextView) view.findViewById(R.id.item_unpaid_subtotalTv);

        promotionLayout = (LinearLayout) view.findViewById(R.id.promotionFl);

        bottomBarLayout = (RelativeLayout) view.findViewById(R.id.item_goodBottomBarLy);
    }
}
