/*
 * Helpers for promotion tags. applyPromotionStyle builds the tag's look, and addPromotionTags
 * rebuilds a horizontal row with one styled TextView per promotion. containsPromotionType and
 * isAllDetailShown scan a promotion list for a type and for a hidden-detail flag. The class holds
 * no state, so one instance can serve any number of lists.
 */
package com.tellerex.winebuyer.util;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tellerex.winebuyer.R;
import com.tellerex.winebuyer.model.CustomControlAttr;
import com.tellerex.winebuyer.model.PromotionInfo;
import com.tellerex.winebuyer.view.CustomControlStyle;

import java.util.List;

public class CustomMethodUtils {
    /**
     * 设置 促销条目 的样式
     *
     * @param ctx
     * @param tvPro：促销文字控件
     * @param type：促销类型
     */
    public void applyPromotionStyle(Context ctx, TextView tvPro, String type) {
        // Fills a CustomControlAttr with colour resource ids, not resolved colours: red text and
        // border, white fill, radius 5, border width 1. These are handed to a new
        // CustomControlStyle together with the view. The type argument is not read, so every
        // promotion gets the same style.
        CustomControlAttr tagAttr = new CustomControlAttr();
        tagAttr.textColor = R.color.red_ff5d6f;
        tagAttr.backgroundColor = R.color.white;
        // 圆角矩形
        tagAttr.radius = 5;
        // 边框色
        tagAttr.borderColor = R.color.red_ff5d6f;
        // 边框宽
        tagAttr.borderWidth = 1;
        new CustomControlStyle(ctx, tvPro, tagAttr);
    }

    /**
     * 添加 显示促销条目
     *
     * @param promotionList：促销实体列表
     * @param ctx
     */
    public void addPromotionTags(Context ctx, List<PromotionInfo> promotionList, LinearLayout parentFlPromoLayout) {
        try {
            // Clears the old tags before adding, so calling this repeatedly on the same layout
            // shows each promotion once. Any exception, for example a null list, is caught below
            // and leaves the row empty or partly filled.
            parentFlPromoLayout.removeAllViews();//在重新添加promo前，把之前的清掉
            for (PromotionInfo pi : promotionList) {
                TextView tvPromo = new TextView(ctx);
                tvPromo.setText(pi.getSell_tag());
                tvPromo.setTextSize(10);
                tvPromo.setSingleLine();
                tvPromo.setPadding(10, 2, 10, 2);
                applyPromotionStyle(ctx, tvPromo, pi.getType());
                LinearLayout.LayoutParams fpLayoutParams = new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                fpLayoutParams.setMargins(0, 0, 20, 0);
                parentFlPromoLayout.addView(tvPromo, fpLayoutParams);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }

    /**
     * 判断 促销列表中是否有该type
     *
     * @param promotionInfoList：促销实体列表
     * @param type：促销类型
     */
    public boolean containsPromotionType(List<PromotionInfo> promotionInfoList, String type) {
        // Returns true if any element's type equals the given one, and false for a null or empty
        // list. The loop does not stop at the first match. type must be non-null whenever the list
        // has elements, because equals is called on it.
        boolean found = false;
        if (promotionInfoList != null) {
            for (PromotionInfo promotionInfo : promotionInfoList) {
                if (type.equals(promotionInfo.getType())) {
                    found = true;
                }
            }
        }
        return found;
    }

    /**
     * 判断 促销列表中的条目是否都显示详情（有"0"则为否）
     *
     * @param promotionInfoList：促销实体列表
     */
    public boolean isAllDetailShown(List<PromotionInfo> promotionInfoList) {
        // Starts from true, so a null or empty list counts as all shown. Only an exact "0" flag
        // turns the result false; null or any other value counts as shown.
        boolean allShown = true;
        if (promotionInfoList != null) {
            for (PromotionInfo promotionInfo : promotionInfoList) {
                if ("0".equals(promotionInfo.getIs_show_detail())) {
                    allShown = false;
                }
            }
        }
        return allShown;
    }
}
