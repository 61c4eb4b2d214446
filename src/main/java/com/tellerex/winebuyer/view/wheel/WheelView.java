package com.tellerex.winebuyer.view.wheel;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.tellerex.winebuyer.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Vertical picker showing setVisibleItems rows, the current item in the middle between two lines.
 * When the user lets go it snaps the nearest row to the middle, makes it the current item and
 * tells the scrolling listeners. A cyclic wheel repeats its items in both directions.
 */
public class WheelView extends ListView {
    /**
     * A cyclic wheel holds its items this many times over and starts in the middle.
     */
    private static final int CYCLE_COUNT = 1000;
    private static final int SNAP_DURATION_MS = 200;

    private final int defaultItemHeight;
    private int itemHeight;
    private int visibleItems = 5;
    private boolean cyclic;
    private int currentItem;
    private boolean scrolling;
    private boolean snapping;
    private RegionWheelAdapter viewAdapter;
    private final RowAdapter rowAdapter = new RowAdapter();
    private final List<OnWheelScrollListener> scrollingListeners = new ArrayList<>();
    private final Paint linePaint = new Paint();

    private final DataSetObserver itemsObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            rowAdapter.notifyDataSetChanged();
        }
    };

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        defaultItemHeight = (int) (40 * density);
        itemHeight = defaultItemHeight;
        linePaint.setColor(getResources().getColor(R.color.base_wheel_line));
        linePaint.setStrokeWidth(density);
        setDivider(null);
        setSelector(new ColorDrawable(Color.TRANSPARENT));
        setVerticalScrollBarEnabled(false);
        setOverScrollMode(OVER_SCROLL_NEVER);
        setOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if (scrollState == SCROLL_STATE_TOUCH_SCROLL) {
                    snapping = false;
                    if (!scrolling) {
                        scrolling = true;
                        for (OnWheelScrollListener listener : scrollingListeners) {
                            listener.onScrollingStarted(WheelView.this);
                        }
                    }
                } else if (scrollState == SCROLL_STATE_IDLE && scrolling) {
                    onScrollEnded();
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            }
        });
    }

    public void setViewAdapter(RegionWheelAdapter adapter) {
        if (viewAdapter != null) {
            viewAdapter.unregisterDataSetObserver(itemsObserver);
        }
        viewAdapter = adapter;
        viewAdapter.registerDataSetObserver(itemsObserver);
        setAdapter(rowAdapter);
    }

    public void setCyclic(boolean cyclic) {
        this.cyclic = cyclic;
        rowAdapter.notifyDataSetChanged();
    }

    public void setVisibleItems(int count) {
        visibleItems = count;
        rowAdapter.notifyDataSetChanged();
        requestLayout();
    }

    public void addScrollingListener(OnWheelScrollListener listener) {
        scrollingListeners.add(listener);
    }

    public int getCurrentItem() {
        return currentItem;
    }

    /**
     * Shows item index in the middle, without telling the listeners.
     */
    public void setCurrentItem(int index) {
        currentItem = index;
        setSelectionFromTop(positionOf(index), centerTop());
    }

    /**
     * Snaps the row nearest the middle into it; once it is there, it becomes the current item.
     */
    private void onScrollEnded() {
        int nearest = 0;
        for (int i = 1; i < getChildCount(); i++) {
            if (Math.abs(getChildAt(i).getTop() - centerTop()) < Math.abs(getChildAt(nearest).getTop() - centerTop())) {
                nearest = i;
            }
        }
        int distance = getChildCount() > 0 ? getChildAt(nearest).getTop() - centerTop() : 0;
        if (distance != 0 && !snapping) {
            snapping = true;
            smoothScrollBy(distance, SNAP_DURATION_MS);
            return;
        }
        snapping = false;
        scrolling = false;
        currentItem = itemIndex(getFirstVisiblePosition() + nearest);
        for (OnWheelScrollListener listener : scrollingListeners) {
            listener.onScrollingFinished(this);
        }
    }

    private int centerTop() {
        return itemHeight * (visibleItems / 2);
    }

    /**
     * A plain wheel has visibleItems / 2 blank rows at each end, so its first and last items can
     * reach the middle.
     */
    private int positionOf(int index) {
        return cyclic ? viewAdapter.getCount() * (CYCLE_COUNT / 2) + index : index + visibleItems / 2;
    }

    private int itemIndex(int position) {
        return cyclic ? position % viewAdapter.getCount() : position - visibleItems / 2;
    }

    /**
     * Shows visibleItems rows of the default height, made smaller when the parent allows less.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int wanted = defaultItemHeight * visibleItems;
        int size = MeasureSpec.getSize(heightMeasureSpec);
        int mode = MeasureSpec.getMode(heightMeasureSpec);
        int height = mode == MeasureSpec.UNSPECIFIED ? wanted : mode == MeasureSpec.EXACTLY ? size : Math.min(wanted, size);
        if (height / visibleItems != itemHeight) {
            itemHeight = height / visibleItems;
            rowAdapter.notifyDataSetChanged();
        }
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(itemHeight * visibleItems, MeasureSpec.EXACTLY));
    }

    /**
     * Places the current item again once the row height and the window are known: a position set
     * before the wheel was shown may have been given for another height or touch mode.
     */
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (viewAdapter != null) {
            setCurrentItem(currentItem);
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        canvas.drawLine(0, centerTop(), getWidth(), centerTop(), linePaint);
        canvas.drawLine(0, centerTop() + itemHeight, getWidth(), centerTop() + itemHeight, linePaint);
    }

    /**
     * The wheel's rows: the adapter's items, repeated when cyclic, else between blank rows.
     */
    private class RowAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            int count = viewAdapter.getCount();
            return cyclic ? count * CYCLE_COUNT : count + visibleItems / 2 * 2;
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public int getViewTypeCount() {
            return 2;
        }

        @Override
        public int getItemViewType(int position) {
            int index = itemIndex(position);
            return index >= 0 && index < viewAdapter.getCount() ? 0 : 1;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View row;
            if (getItemViewType(position) == 0) {
                row = viewAdapter.getView(itemIndex(position), convertView, parent);
            } else {
                row = convertView != null ? convertView : new View(getContext());
            }
            row.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, itemHeight));
            return row;
        }
    }
}
