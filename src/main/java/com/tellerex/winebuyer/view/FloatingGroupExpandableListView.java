package com.tellerex.winebuyer.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;

/**
 * ExpandableListView that keeps the header of the group at the top floating over its children
 * while they scroll by; the next group's header pushes it up. Each time the floating header is
 * drawn, the listener gets it with its offset (0, or negative while being pushed up). A touch that
 * starts on the floating header is taken by it, so it does not reach the row underneath.
 */
public class FloatingGroupExpandableListView extends ExpandableListView {
    private View floatingGroupView;
    private int floatingGroupBottom;
    private boolean touchOnFloatingGroup;
    private OnScrollFloatingGroupListener onScrollFloatingGroupListener;

    public FloatingGroupExpandableListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnScrollFloatingGroupListener(OnScrollFloatingGroupListener listener) {
        onScrollFloatingGroupListener = listener;
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        floatingGroupBottom = 0;
        ExpandableListAdapter adapter = getExpandableListAdapter();
        int first = getFirstVisiblePosition();
        long packedPosition = getExpandableListPosition(first);
        if (adapter == null || getChildCount() == 0
                || getPackedPositionType(packedPosition) == PACKED_POSITION_TYPE_NULL) {
            return;
        }
        int group = getPackedPositionGroup(packedPosition);
        floatingGroupView = adapter.getGroupView(group, isGroupExpanded(group), floatingGroupView, this);
        int width = getWidth() - getPaddingLeft() - getPaddingRight();
        floatingGroupView.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        int height = floatingGroupView.getMeasuredHeight();
        floatingGroupView.layout(0, 0, width, height);

        int offset = 0;
        if (group + 1 < adapter.getGroupCount()) {
            int nextGroupIndex = getFlatListPosition(getPackedPositionForGroup(group + 1)) - first;
            if (nextGroupIndex < getChildCount()) {
                offset = Math.min(0, getChildAt(nextGroupIndex).getTop() - getPaddingTop() - height);
            }
        }
        if (onScrollFloatingGroupListener != null) {
            onScrollFloatingGroupListener.onScrollFloatingGroup(floatingGroupView, offset);
        }
        floatingGroupBottom = getPaddingTop() + offset + height;
        canvas.save();
        canvas.translate(getPaddingLeft(), getPaddingTop() + offset);
        floatingGroupView.draw(canvas);
        canvas.restore();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            touchOnFloatingGroup = ev.getY() < floatingGroupBottom;
        }
        if (touchOnFloatingGroup) {
            return true;
        }
        return super.dispatchTouchEvent(ev);
    }

    public interface OnScrollFloatingGroupListener {
        void onScrollFloatingGroup(View floatingGroupView, int scrollY);
    }
}
