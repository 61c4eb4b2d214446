/*
 * Styles a TextView from a CustomControlAttr by building a GradientDrawable background and, when
 * requested, a text color list. Each attribute greater than 0 counts as set: the color fields are
 * used as resource IDs and radius, dashWidth and dashGap as sizes. A null attr gives a plain
 * drawable and leaves the text color alone.
 */
package com.tellerex.winebuyer.view;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.GradientDrawable;
import android.widget.TextView;

import com.tellerex.winebuyer.model.CustomControlAttr;

public class CustomControlStyle {
    int styleId = 0;
    ColorStateList textColors = null;

    public CustomControlStyle(Context ctx, TextView tv, CustomControlAttr attr) {
        // buildDrawable fills textColors as a side effect, so it has to run before the check
        // below.
        GradientDrawable gd = buildDrawable(ctx, tv, attr);
        if (textColors != null) {
            tv.setTextColor(textColors);
        }
        tv.setBackgroundDrawable(gd);
    }

    public GradientDrawable buildDrawable(Context ctx, TextView tv,
                                          CustomControlAttr attr) {
        GradientDrawable gd = new GradientDrawable();
        // The border is always 1 pixel wide. Only the color and the dash pattern come from attr.
        int borderWidth = 1;
        int dashWidth = 0;
        if (attr != null) {
            if (attr.textColor > 0) {
                textColors = ctx.getResources().getColorStateList(attr.textColor);
            }

            if (attr.backgroundColor > 0)
                gd.setColor(ctx.getResources().getColor(attr.backgroundColor));

            if (attr.radius > 0)
                gd.setCornerRadius(attr.radius);

            if (attr.dashWidth > 0)
                dashWidth = attr.dashWidth;
        }

        // A border is drawn only when borderColor is set. It is dashed only when dashGap > 0, and
        // the dash length falls back to 0 if dashWidth is unset.
        if (attr != null && attr.borderColor > 0) {
            if (attr.dashGap > 0)
                gd.setStroke(borderWidth,
                        ctx.getResources().getColor(attr.borderColor), dashWidth,
                        attr.dashGap);
            else
                gd.setStroke(borderWidth,
                        ctx.getResources().getColor(attr.borderColor));
        }

        return gd;
    }
}
