/*
 * Supplies a ListView as the refreshable child and judges readiness from the laid-out child views.
 * Pull-down needs the first row at the top padding; pull-up needs the last adapter row's bottom
 * within the bottom padding.
 */
package com.melsano.housekeeping.view.PullToRefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Adapter;
import android.widget.FrameLayout;
import android.widget.ListView;

/**
 * 可下拉刷新、上拉加载的 ListView。列表带一个头部（位置 0），数据从位置 1 开始
 */
public class PullToRefreshListView extends PullToRefreshBase<ListView> {

	public PullToRefreshListView(Context context) {
		super(context);
	}

	public PullToRefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected ListView createRefreshableView(Context context, AttributeSet attrs) {
		ListView lv = new ListView(context);
		FrameLayout header = new FrameLayout(context);
		// The header is empty and not selectable, and it is counted in the adapter's positions.
		lv.addHeaderView(header, null, false);
		return lv;
	}

	@Override
	protected boolean isReadyForPullStart() {
		ListView lv = getRefreshableView();
		Adapter adapter = lv.getAdapter();
		// No adapter, an adapter reporting empty, or no laid-out children all count as being at
		// the edge.
		if (adapter == null || adapter.isEmpty() || lv.getChildCount() == 0) {
			return true;
		}
		if (lv.getFirstVisiblePosition() == 0) {
			View first = lv.getChildAt(0);
			return first.getTop() >= lv.getPaddingTop();
		}
		return false;
	}

	@Override
	protected boolean isReadyForPullEnd() {
		ListView lv = getRefreshableView();
		Adapter adapter = lv.getAdapter();
		if (adapter == null || adapter.isEmpty() || lv.getChildCount() == 0) {
			return true;
		}
		// Checks the last adapter position first, then that its row is fully inside the bottom
		// padding.
		if (lv.getLastVisiblePosition() >= adapter.getCount() - 1) {
			View last = lv.getChildAt(lv.getChildCount() - 1);
			return last.getBottom() <= lv.getHeight() - lv.getPaddingBottom();
		}
		return false;
	}
}
