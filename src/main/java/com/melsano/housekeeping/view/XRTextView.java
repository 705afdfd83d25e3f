/*
 * TextView subclass that adds no behaviour; both constructors only pass through.
 */
package com.melsano.housekeeping.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 显示图文资讯的 TextView
 */
public class XRTextView extends TextView {

	public XRTextView(Context context) {
		super(context);
	}

	public XRTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
