// Stand-in for the EaseUI SDK (customised IM UI kit): its round avatar view, here the served
// circleimageview library's view.
package com.hyphenate.easeui.view;

import android.content.Context;
import android.util.AttributeSet;

public class CircleImageView extends de.hdodenhof.circleimageview.CircleImageView {
    public CircleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
