/*
 * Draws a centred row of dots, one per real page, filling the dot for the pager's current position
 * and stroking the others. setViewPager registers this view with the pager; onPageSelected then
 * records the position and redraws. All three page callbacks are passed on to the listener from
 * setOnPageChangeListener. The size comes from the real count, so setRealCount asks for a new
 * layout as well as a redraw.
 */
package com.tellerex.winebuyer.view.banner;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

import com.tellerex.winebuyer.R;

/**
 * Row of dots under a ViewPager, one per real page (setRealCount), the current one filled. A
 * looping pager may hold more positions than real pages; position % realCount picks the dot. The
 * pager's page changes are passed on to the listener given to setOnPageChangeListener.
 */
public class LoopCirclePageIndicator extends View implements ViewPager.OnPageChangeListener {
    /**
     * Dot radius and the space between dots, 4 dp and 8 dp, turned into pixels in the constructor.
     */
    private final float radius;
    private final float gap;
    private final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int realCount;
    private int currentPage;
    private ViewPager.OnPageChangeListener listener;

    public LoopCirclePageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        radius = 4 * density;
        gap = 8 * density;
        fillPaint.setColor(getResources().getColor(R.color.base_indicator_on));
        strokePaint.setColor(getResources().getColor(R.color.base_indicator_off));
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setStrokeWidth(density);
    }

    public void setRealCount(int realCount) {
        this.realCount = realCount;
        requestLayout();
        invalidate();
    }

    public void setViewPager(ViewPager viewPager) {
        // The current item is read here because the pager sends no onPageSelected for the page
        // already shown.
        viewPager.addOnPageChangeListener(this);
        currentPage = viewPager.getCurrentItem();
        invalidate();
    }

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        this.listener = listener;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (listener != null) {
            listener.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
    }

    @Override
    public void onPageSelected(int position) {
        currentPage = position;
        invalidate();
        if (listener != null) {
            listener.onPageSelected(position);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        if (listener != null) {
            listener.onPageScrollStateChanged(state);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // With 3 pages and density 2 the radius is 8 and the gap 16, so the width is 3 * 16 + 2 *
        // 16 = 80 px plus padding; Math.max keeps the gap term at 0 when there are no pages.
        int width = (int) (realCount * 2 * radius + Math.max(0, realCount - 1) * gap) + getPaddingLeft() + getPaddingRight();
        // The height adds the stroke width (1 dp) to the diameter so the outlined dots are not
        // clipped, then resolveSize fits both sizes to the parent's specs.
        int height = (int) (2 * radius + strokePaint.getStrokeWidth()) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // With no pages nothing is drawn, which also keeps the modulo below from dividing by zero.
        if (realCount == 0) {
            return;
        }
        // The dots are centred in the view.
        float rowWidth = realCount * 2 * radius + (realCount - 1) * gap;
        // x starts at the centre of the first dot: half the space left over by the row, plus one
        // radius.
        float x = (getWidth() - rowWidth) / 2 + radius;
        float y = getHeight() / 2f;
        for (int i = 0; i < realCount; i++) {
            // The modulo maps a looping pager position to a dot: with 3 real pages, position 7
            // fills dot 1.
            canvas.drawCircle(x, y, radius, i == currentPage % realCount ? fillPaint : strokePaint);
            x += 2 * radius + gap;
        }
    }
}
