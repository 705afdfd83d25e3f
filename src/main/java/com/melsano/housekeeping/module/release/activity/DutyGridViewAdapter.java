/*
 * Shows each duty entry as one checkbox row labelled with the entry's name, and keeps each row's
 * checked state in a boolean array indexed by position rather than in the recycled row views.
 * Callers change a row through setCheck, whose refresh makes getView apply the stored state again.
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

import java.util.List;

/**
 * 工作职责的adapter
 */
public class DutyGridViewAdapter extends BaseAdapter {
	private Context context;
	private List<DutyBean> listDuty;
	/**
	 * Sized once from the list in the constructor, so any position at or beyond that original size
	 * is out of range for it.
	 */
	private boolean[] isDutySelectArray;

	public DutyGridViewAdapter(Context context, List<DutyBean> listDuty) {
		this.context = context;
		this.listDuty = listDuty;
		isDutySelectArray = new boolean[listDuty.size()];
	}

	@Override
	public int getCount() {
		return listDuty.size();
	}

	@Override
	public Object getItem(int position) {
		return listDuty.get(position);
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
		checkBox1.setText(listDuty.get(position).getName());
		// Both states are set because a recycled row may still show the check of another position.
		if (isDutySelectArray[position]) {
			checkBox1.setChecked(true);
		} else {
			checkBox1.setChecked(false);
		}
		return convertView;
	}

	// 修改CheckBox的选择状态
	public void setCheck(int position, boolean isCheck) {
		isDutySelectArray[position] = isCheck;
		notifyDataSetChanged();
	}
}
