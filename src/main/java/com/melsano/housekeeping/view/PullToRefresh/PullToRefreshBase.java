/*
 * Vertical LinearLayout that stacks a hidden header hint, the child view built by the subclass,
 * and a hidden footer hint. Touches pass through to the child until a mostly vertical move starts
 * in an allowed direction while the child reports it is at that edge. The container then takes the
 * gesture and grows the hint to half the pull distance. Releasing past mRefreshDistance calls the
 * listener and shows a loading text until onRefreshComplete or the timeout collapses it.
 */
package com.melsano.housekeeping.view.PullToRefresh;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 下拉刷新、上拉加载的容器：上面是下拉提示，中间是可刷新的控件，下面是上拉提示
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

	/**
	 * showHeader and showFooter answer whether pull-down or pull-up may start a drag.
	 */
	public static enum Mode {
		/** 不能拉动 */
		DISABLED,
		/** 只能下拉刷新 */
		PULL_FROM_START,
		/** 只能上拉加载 */
		PULL_FROM_END,
		/** 两者都可以 */
		BOTH;

		boolean showHeader() {
			return this == PULL_FROM_START || this == BOTH;
		}

		boolean showFooter() {
			return this == PULL_FROM_END || this == BOTH;
		}
	}

	/**
	 * Called from the touch handler after the loading text shows. Calling onRefreshComplete
	 * collapses the hint; otherwise the timeout does it.
	 */
	public static interface OnRefreshListener2<V extends View> {

		void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

		void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
	}

	// 拉动距离与提示高度之比
	private static final float FRICTION = 2.0f;
	// 刷新提示最多显示的时间，防止调用方没有调用 onRefreshComplete
	private static final long REFRESHING_TIMEOUT = 5000;

	private T mRefreshableView;
	private TextView mHeaderView;
	private TextView mFooterView;
	private Mode mMode = Mode.PULL_FROM_START;
	private OnRefreshListener2<T> mOnRefreshListener2;

	/**
	 * mTouchSlop gates the start of a drag. mRefreshDistance, 40dp, is both the release threshold
	 * and the height of the loading hint.
	 */
	private int mTouchSlop;
	private int mRefreshDistance;
	/**
	 * Distances are measured from mInitialY, not step by step.
	 */
	private float mInitialY, mInitialX, mLastY;
	private boolean mIsBeingDragged = false;
	// true 下拉，false 上拉
	private boolean mPullFromStart;

	private Runnable mHideRunnable = new Runnable() {
		@Override
		public void run() {
			onRefreshComplete();
		}
	};

	public PullToRefreshBase(Context context) {
		super(context);
		init(context, null);
	}

	public PullToRefreshBase(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context, attrs);
	}

	private void init(Context context, AttributeSet attrs) {
		setOrientation(LinearLayout.VERTICAL);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		// Example: at density 2.0 this is 80px, so a pull must travel 80px, at which point the
		// hint is 40px tall.
		mRefreshDistance = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40, getResources().getDisplayMetrics());
		mHeaderView = createLoadingView(context);
		mFooterView = createLoadingView(context);
		// Runs inside the superclass constructor, before subclass fields are initialized, so
		// implementations must not rely on them.
		mRefreshableView = createRefreshableView(context, attrs);
		// Child order is header at 0, refreshable view at 1, footer at 2. The middle child's zero
		// height with weight 1 gives it whatever height the hints leave.
		super.addView(mHeaderView, -1, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 0));
		super.addView(mRefreshableView, -1, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 0, 1.0f));
		super.addView(mFooterView, -1, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 0));
	}

	private TextView createLoadingView(Context context) {
		TextView tv = new TextView(context);
		tv.setGravity(Gravity.CENTER);
		tv.setTextColor(Color.GRAY);
		tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
		tv.setVisibility(View.GONE);
		return tv;
	}

	/**
	 * 创建可刷新的控件
	 */
	protected abstract T createRefreshableView(Context context, AttributeSet attrs);

	/**
	 * 可刷新的控件是否已到顶部
	 */
	protected abstract boolean isReadyForPullStart();

	/**
	 * 可刷新的控件是否已到底部
	 */
	protected abstract boolean isReadyForPullEnd();

	public final T getRefreshableView() {
		return mRefreshableView;
	}

	public final void setMode(Mode mode) {
		// A null mode is treated as DISABLED.
		mMode = mode == null ? Mode.DISABLED : mode;
	}

	public final void setOnRefreshListener(OnRefreshListener2<T> listener) {
		mOnRefreshListener2 = listener;
	}

	/**
	 * 刷新完成，收起提示
	 */
	public final void onRefreshComplete() {
		// When nothing is showing this just leaves both hints at height 0 and GONE.
		removeCallbacks(mHideRunnable);
		setLoadingHeight(mHeaderView, 0, null);
		setLoadingHeight(mFooterView, 0, null);
	}

	@Override
	public final boolean onInterceptTouchEvent(MotionEvent event) {
		// Returns false until a MOVE sets mIsBeingDragged. Returning true then takes the gesture,
		// and later events go to onTouchEvent.
		if (mMode == Mode.DISABLED || !isEnabled()) {
			return false;
		}
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			startTouch(event);
			break;
		case MotionEvent.ACTION_MOVE:
			checkDragStart(event);
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			mIsBeingDragged = false;
			break;
		}
		return mIsBeingDragged;
	}

	@Override
	public final boolean onTouchEvent(MotionEvent event) {
		if (mMode == Mode.DISABLED || !isEnabled()) {
			return false;
		}
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// 没有子控件接收时由这里接收，之后的拖动才会交给这里
			startTouch(event);
			return true;
		case MotionEvent.ACTION_MOVE:
			// A drag can also start here, when no child took the DOWN event.
			if (!mIsBeingDragged) {
				checkDragStart(event);
			}
			if (mIsBeingDragged) {
				mLastY = event.getY();
				showPulling();
			}
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			if (mIsBeingDragged) {
				mIsBeingDragged = false;
				mLastY = event.getY();
				float distance = mPullFromStart ? mLastY - mInitialY : mInitialY - mLastY;
				// Only a real UP past the threshold with a listener set starts a refresh. A CANCEL
				// or a short pull just collapses the hint.
				if (event.getAction() == MotionEvent.ACTION_UP && distance >= mRefreshDistance && mOnRefreshListener2 != null) {
					startRefreshing();
				} else {
					onRefreshComplete();
				}
			}
			return true;
		}
		// Other actions, such as extra pointers, are not consumed.
		return false;
	}

	private void startTouch(MotionEvent event) {
		mInitialY = mLastY = event.getY();
		mInitialX = event.getX();
		mIsBeingDragged = false;
	}

	private void checkDragStart(MotionEvent event) {
		float dy = event.getY() - mInitialY;
		float dx = event.getX() - mInitialX;
		// Requires vertical movement beyond touch slop and larger than the horizontal movement, so
		// sideways swipes stay with the child. If direction, mode or the edge check fails, nothing
		// is set and the next MOVE checks again from the same start point.
		if (Math.abs(dy) > mTouchSlop && Math.abs(dy) > Math.abs(dx)) {
			if (dy > 0 && mMode.showHeader() && isReadyForPullStart()) {
				mPullFromStart = true;
				mIsBeingDragged = true;
			} else if (dy < 0 && mMode.showFooter() && isReadyForPullEnd()) {
				mPullFromStart = false;
				mIsBeingDragged = true;
			}
			if (mIsBeingDragged) {
				mLastY = event.getY();
				// A new drag cancels any pending timeout from an earlier refresh.
				removeCallbacks(mHideRunnable);
			}
		}
	}

	private void showPulling() {
		float distance = mPullFromStart ? mLastY - mInitialY : mInitialY - mLastY;
		// Moving back past the start clamps to 0, which hides the hint.
		if (distance < 0) {
			distance = 0;
		}
		String text;
		if (mPullFromStart) {
			text = distance >= mRefreshDistance ? "松开刷新" : "下拉刷新";
		} else {
			text = distance >= mRefreshDistance ? "松开加载更多" : "上拉加载更多";
		}
		// The hint is half the pull distance: a 100px pull gives 50px.
		setLoadingHeight(mPullFromStart ? mHeaderView : mFooterView, (int) (distance / FRICTION), text);
	}

	private void startRefreshing() {
		setLoadingHeight(mPullFromStart ? mHeaderView : mFooterView, mRefreshDistance, "正在加载...");
		setLoadingHeight(mPullFromStart ? mFooterView : mHeaderView, 0, null);
		// Posted before the listener runs, so a listener that calls onRefreshComplete
		// synchronously removes it at once.
		postDelayed(mHideRunnable, REFRESHING_TIMEOUT);
		if (mPullFromStart) {
			mOnRefreshListener2.onPullDownToRefresh(this);
		} else {
			mOnRefreshListener2.onPullUpToRefresh(this);
		}
	}

	private void setLoadingHeight(TextView view, int height, String text) {
		if (text != null) {
			view.setText(text);
		}
		// A height of 0 hides the view. Layout params are reset only when the height changes, so
		// repeated MOVEs at the same height cause no new layout.
		view.setVisibility(height > 0 ? View.VISIBLE : View.GONE);
		LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) view.getLayoutParams();
		if (lp.height != height) {
			lp.height = height;
			view.setLayoutParams(lp);
		}
	}
}
