/*
 * Wraps a pull-to-refresh scroll container so that scroll changes of its inner scroll view reach
 * an optional outside listener. createRefreshableView builds the inner ObservableScrollView, which
 * on API 9 and up is a subclass that also passes overscroll to OverscrollHelper. It registers this
 * container as the inner view's ScrollViewListener. onScrollChanged then forwards each event to
 * the PullScrollViewListener given through setScrollViewListener.
 */
package com.tellerex.winebuyer.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ScrollView;

import com.handmark.pulltorefresh.library.OverscrollHelper;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.tellerex.winebuyer.R;

public class PullScrollViewMonitor extends PullToRefreshScrollView implements
		ObservableScrollView.ScrollViewListener {
	private PullScrollViewListener listener = null;

	public PullScrollViewMonitor(Context context) {
		super(context);
	}

	public PullScrollViewMonitor(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public PullScrollViewMonitor(Context context, Mode mode) {
		super(context, mode);
	}

	public PullScrollViewMonitor(Context context, Mode mode,
			AnimationStyle style) {
		super(context, mode, style);
	}

	@Override
	protected ScrollView createRefreshableView(Context context, AttributeSet attrs) {
		ObservableScrollView scrollView;
		// GINGERBREAD is API 9, the level where overScrollBy exists, so only there can the
		// subclass report overscroll to the pull-to-refresh container.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
			scrollView = new InternalScrollViewSDK9(context, attrs);
		} else {
			scrollView = new ObservableScrollView(context, attrs);
		}
		scrollView.setScrollViewListener(this);
		scrollView.setId(R.id.scrollview);

		return scrollView;
	}

	public interface PullScrollViewListener {
		void onScrollChanged(View scrollView, int x, int y, int oldx, int oldy);
	}

	@TargetApi(Build.VERSION_CODES.GINGERBREAD)
	final class InternalScrollViewSDK9 extends ObservableScrollView {

		public InternalScrollViewSDK9(Context context, AttributeSet attrs) {
			super(context, attrs);
		}

		@Override
		protected boolean overScrollBy(int deltaX, int deltaY, int scrollX,
				int scrollY, int scrollRangeX, int scrollRangeY,
				int maxOverScrollX, int maxOverScrollY, boolean isTouchEvent) {

			// The inner view performs its normal scroll first, and that result is returned
			// unchanged after the helper call.
			final boolean returnValue = super.overScrollBy(deltaX, deltaY,
					scrollX, scrollY, scrollRangeX, scrollRangeY,
					maxOverScrollX, maxOverScrollY, isTouchEvent);

			// Hands the overscroll on to the pull-to-refresh container
			OverscrollHelper.overScrollBy(PullScrollViewMonitor.this, deltaX, scrollX,
					deltaY, scrollY, getScrollRange(), isTouchEvent);

			return returnValue;
		}

		/**
		 * The range is the first child's height minus the view height inside its padding, floored
		 * at 0. For example, a 1500 child in an 800 view with 20 top and 20 bottom padding gives
		 * 1500 - 760 = 740. A child shorter than the viewport, or no child, gives 0.
		 */
		private int getScrollRange() {
			int scrollRange = 0;
			if (getChildCount() > 0) {
				View child = getChildAt(0);
				scrollRange = Math.max(0, child.getHeight()
						- (getHeight() - getPaddingBottom() - getPaddingTop()));
			}
			return scrollRange;
		}
	}

	@Override
	public void onScrollChanged(View scrollView, int x, int y, int oldx,
			int oldy) {
		// Events are dropped while no listener is set.
		if (listener != null) {
			listener.onScrollChanged(scrollView, x, y, oldx, oldy);
		}
	}

	/**
	 * Replaces any earlier listener; passing null stops forwarding.
	 */
	public void setScrollViewListener(PullScrollViewListener scrollViewListener) {
		listener = scrollViewListener;
	}
}
