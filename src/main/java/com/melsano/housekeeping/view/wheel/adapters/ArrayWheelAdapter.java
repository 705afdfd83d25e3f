/*
 * Wraps an array, held by reference, for WheelView. The context argument is not kept.
 */
package com.melsano.housekeeping.view.wheel.adapters;

import android.content.Context;

/**
 * 数组滚轮适配器，每项显示 toString()
 */
public class ArrayWheelAdapter<T> {

	private T[] items;

	public ArrayWheelAdapter(Context context, T[] items) {
		this.items = items;
	}

	public int getItemsCount() {
		return items == null ? 0 : items.length;
	}

	public CharSequence getItemText(int index) {
		// Out-of-range indices and null entries yield an empty string rather than throwing.
		if (index < 0 || index >= getItemsCount() || items[index] == null) {
			return "";
		}
		return items[index].toString();
	}
}
