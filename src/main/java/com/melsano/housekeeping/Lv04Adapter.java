/*
 * Binds each work-history entry to one item_ayi_work_history row with its date range and
 * description. It uses the same inflate-once, holder-in-tag reuse as the other list adapters.
 */
package com.melsano.housekeeping;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.melsano.housekeeping.bean.WorkYearsBean;

import java.util.List;

/**
 * 阿姨详情：工作经历列表
 */
public class Lv04Adapter extends BaseAdapter {
	private List<WorkYearsBean> list;
	private Context context;

	public Lv04Adapter(List<WorkYearsBean> list, Context context) {
		this.list = list;
		this.context = context;
	}

	@Override
	public int getCount() {
		// A null list is treated as empty, so the view can be bound before any data arrives.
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
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_ayi_work_history, parent, false);
			viewHolder = new ViewHolder(convertView);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		WorkYearsBean bean = list.get(position);
		// Joins the two dates with a hyphen exactly as stored. For example, a DateFrom of 2010 and
		// a DateTo of 2015 are shown as 2010-2015.
		viewHolder.tv_work_date.setText(bean.getDateFrom() + "-" + bean.getDateTo());
		viewHolder.tv_work_content.setText(bean.getContent());
		return convertView;
	}

	public class ViewHolder {
		@ViewInject(R.id.tv_work_date)
		TextView tv_work_date;
		@ViewInject(R.id.tv_work_content)
		TextView tv_work_content;

		public ViewHolder(View view) {
			ViewUtils.inject(this, view);
		}
	}
}
