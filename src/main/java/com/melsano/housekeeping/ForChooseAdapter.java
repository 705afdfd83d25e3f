/*
 * Adapter for a list of string options that marks exactly one row with a tick. Each row reuses a
 * ViewHolder that xUtils fills from @ViewInject ids.
 */
package com.melsano.housekeeping;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.List;

/**
 * 选择列表：每行一个选项，当前选中的一行打勾
 */
public class ForChooseAdapter extends BaseAdapter {
	private List<String> list;
	private Context context;
	/**
	 * Index of the ticked row, fixed when the adapter is built. Any value outside 0 to count minus
	 * one leaves every row unticked.
	 */
	private int selected;

	public ForChooseAdapter(List<String> list, Context context, int selected) {
		this.list = list;
		this.context = context;
		this.selected = selected;
	}

	@Override
	public int getCount() {
		return list == null ? 0 : list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		// A recycled row already carries its holder as its tag, so the lookup by id happens only
		// when a row is first inflated.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_for_choose, parent, false);
			viewHolder = new ViewHolder(convertView);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		viewHolder.tv_opt.setText(list.get(position));
		// The tick is set on every call because a recycled row still has the visibility left over
		// from the row it showed before.
		viewHolder.img_tick.setVisibility(position == selected ? View.VISIBLE : View.INVISIBLE);
		return convertView;
	}

	public class ViewHolder {
		@ViewInject(R.id.tv_opt)
		TextView tv_opt;
		@ViewInject(R.id.img_tick)
		ImageView img_tick;

		public ViewHolder(View view) {
			ViewUtils.inject(this, view);
		}
	}
}
