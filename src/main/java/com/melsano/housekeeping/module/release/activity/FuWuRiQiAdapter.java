/*
 * Shows each given text as one checkbox row and keeps each row's checked state in a boolean array
 * of the same length, indexed by position, so getView restores recycled views from it. setCheck
 * stores a new state and triggers the refresh.
 */
package com.melsano.housekeeping.module.release.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;

import com.melsano.housekeeping.R;

public class FuWuRiQiAdapter extends BaseAdapter {
	private Context context;
	private String[] riQiStrings;
	private boolean[] isRiQiSelectArray;

	public FuWuRiQiAdapter(Context context, String[] riQiStrings) {
		this.context = context;
		this.riQiStrings = riQiStrings;
		// All rows start unchecked, and the array length is fixed to the length of the text array
		// passed in.
		isRiQiSelectArray = new boolean[riQiStrings.length];
	}

	@Override
	public int getCount() {
		return riQiStrings.length;
	}

	@Override
	public Object getItem(int position) {
		return riQiStrings[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressLint("InflateParams")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.layout_checkbox, null);
		}
		CheckBox checkBox1 = (CheckBox) convertView.findViewById(R.id.checkBox1);
		checkBox1.setText(riQiStrings[position]);
		// Set both ways because a reused view keeps the check of the row it showed before.
		if (isRiQiSelectArray[position]) {
			checkBox1.setChecked(true);
		} else {
			checkBox1.setChecked(false);
		}
		return convertView;
	}

	// 修改CheckBox的选择状态
	public void setCheck(int position, boolean isCheck) {
		isRiQiSelectArray[position] = isCheck;
		notifyDataSetChanged();
	}
}
