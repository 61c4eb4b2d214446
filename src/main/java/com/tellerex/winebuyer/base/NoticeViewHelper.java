package com.tellerex.winebuyer.base;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tellerex.winebuyer.R;

/**
 * Puts a notice (no data, load failed) in place of a screen's loading target view and back. The
 * notice is added once beside the target, in the same parent slot, and remembered in the target's
 * tag.
 */
final class NoticeViewHelper {

    private NoticeViewHelper() {
    }

    /**
     * With show, hides the target and shows text, clickable when listener is non-null; otherwise
     * hides the notice and shows the target again.
     */
    static void toggle(View target, boolean show, String text, View.OnClickListener listener) {
        TextView notice = (TextView) target.getTag(R.id.base_noticeView);
        if (!show) {
            if (notice != null) {
                notice.setVisibility(View.GONE);
            }
            target.setVisibility(View.VISIBLE);
            return;
        }
        if (notice == null) {
            ViewGroup parent = (ViewGroup) target.getParent();
            notice = (TextView) LayoutInflater.from(target.getContext()).inflate(R.layout.base_notice, parent, false);
            parent.addView(notice, parent.indexOfChild(target), target.getLayoutParams());
            target.setTag(R.id.base_noticeView, notice);
        }
        notice.setText(text);
        notice.setOnClickListener(listener);
        notice.setClickable(listener != null);
        notice.setVisibility(View.VISIBLE);
        target.setVisibility(View.GONE);
    }
}
