/*
 * Adds an elastic overscroll effect to a ScrollView. When a drag starts, or continues, with the
 * content at its top or bottom edge, the first child is shifted by half the finger travel past
 * that edge. On release it animates back to the bounds recorded at the last layout. All touch
 * events still reach ScrollView afterwards, so normal scrolling keeps working, and with no child
 * the view behaves like a plain ScrollView.
 */
package com.tellerex.winebuyer.view;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.ScrollView;

public class CustomScrollView_ac extends ScrollView {
    private View child;
    /**
     * The child's laid-out position, refreshed on each layout; drags offset from it and release
     * restores it.
     */
    private Rect childRect = new Rect();
    private boolean atTop = false;
    private boolean atBottom = false;
    private boolean moved = false;
    private float touchStartY;// 起始触摸点的Y坐标

    public CustomScrollView_ac(Context context) {
        super(context);
    }

    public CustomScrollView_ac(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // 子元素
        if (getChildCount() > 0)
            child = getChildAt(0);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        if (child != null) {
            childRect.set(child.getLeft(), child.getTop(), child.getRight(),
                    child.getBottom());
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (child == null)
            return super.dispatchTouchEvent(ev);
        else {
            int action = ev.getAction();
            switch (action) {
                case MotionEvent.ACTION_DOWN:// 手指落下
                    atTop = isAtTop();
                    atBottom = isAtBottom();
                    touchStartY = ev.getY();
                    break;
                case MotionEvent.ACTION_MOVE:// 手指滑动
                    // The edge flags and the start point are refreshed on every move until an edge
                    // is reached, so deltaY counts only from the point where the content hit the
                    // edge.
                    if (atTop || atBottom) {
                        float nowY = ev.getY();
                        int deltaY = (int) (nowY - touchStartY);
                        boolean shouldMove = false;// 是否需要移动
                        // Pulling down at the top or up at the bottom shifts the content, and
                        // content that fits entirely (both flags set) moves either way.
                        if (atTop && deltaY > 0)
                            shouldMove = true;
                        else if (atBottom && deltaY < 0)
                            shouldMove = true;
                        else if (atBottom && atTop)
                            shouldMove = true;

                        if (shouldMove) {
                            // 计算偏移量
                            int offset = (int) (deltaY * 0.5f);
                            // 移动布局
                            child.layout(childRect.left,
                                    childRect.top + offset, childRect.right,
                                    childRect.bottom + offset);
                            moved = true;
                        }
                    } else {
                        touchStartY = ev.getY();
                        atTop = isAtTop();
                        atBottom = isAtBottom();
                    }
                    break;
                case MotionEvent.ACTION_UP:// 手指抬起
                    // The release animation runs from the child's current top to its recorded top
                    // over 300 ms. The child is then laid out at its saved bounds and the flags
                    // are cleared for the next gesture.
                    if (moved) {
                        TranslateAnimation anim = new TranslateAnimation(0, 0,
                                child.getTop(), childRect.top);
                        anim.setDuration(300);
                        child.startAnimation(anim);
                        // 移动布局
                        child.layout(childRect.left, childRect.top,
                                childRect.right, childRect.bottom);
                        atTop = false;
                        atBottom = false;
                        moved = false;
                    }
                    break;
            }

            return super.dispatchTouchEvent(ev);
        }

    }

    private boolean isAtTop() {
        // Also true when the child's height is less than the viewport bottom (height + scrollY),
        // which covers content shorter than the view.
        return this.getScrollY() == 0
                || child.getHeight() < this.getHeight() + this.getScrollY();
    }

    private boolean isAtBottom() {
        // True once the child's bottom is within the viewport: a 1000 px child in a 600 px view
        // counts as at the bottom from scrollY 400 on.
        return child.getHeight() <= this.getHeight() + this.getScrollY();
    }
}
