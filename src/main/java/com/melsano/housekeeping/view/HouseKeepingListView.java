/*
 * ListView that measures tall enough to show every row, for use inside a scroll container.
 */
package com.melsano.housekeeping.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * 放在 ScrollView 中的 ListView，显示全部的行
 */
public class HouseKeepingListView extends ListView {

	public HouseKeepingListView(Context context) {
		super(context);
	}

	public HouseKeepingListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// AT_MOST makes ListView measure all of its rows. Integer.MAX_VALUE >> 2 fits within a
		// MeasureSpec's size bits without touching the mode bits.
		int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
		super.onMeasure(widthMeasureSpec, expandSpec);
	}
}
