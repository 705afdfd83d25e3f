/*
 * Binds a list of order records to list-view rows: getView inflates item_ayi_order only when no
 * row is recycled, keeps the row's views in a ViewHolder stored as its tag, then writes every text
 * from the AyiOrderBean at that position.
 */
package com.melsano.housekeeping.module.mine.ayi.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.melsano.housekeeping.R;
import com.melsano.housekeeping.module.mine.ayi.bean.AyiOrderBean;

import java.util.List;

public class AyiOrderAdapter extends BaseAdapter {
	/**
	 * Held by reference as passed in, not copied; a null list throws on the first getCount.
	 */
	private List<AyiOrderBean> list;
	private Context context;
	private Resources res;
	
	public AyiOrderAdapter(List<AyiOrderBean> list, Context context) {
		super();
		this.context = context;
		this.list = list;
		res = context.getResources();
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Uses the position as the id, so ids shift when items are inserted or removed before a
		// row.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// With no row to reuse, one is inflated and its holder is stored as the tag that the else
		// branch reads back.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_ayi_order, parent, false);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);			
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Every text view is set on every call, because a reused row would otherwise still show
		// the previous item's text.
		AyiOrderBean bean = list.get(position);
		holder.tv_job.setText(bean.getRankName() + bean.getStationName());
		holder.tv_salary.setText(bean.getServicePrice() + bean.getPriceType());
		// With WorkDays "5" this reads "一周工作 5天"; a null field prints "null" in any of these
		// joins.
		holder.tv_week_time.setText("一周工作 " + bean.getWorkDays() + "天");
		holder.tv_server_time.setText( bean.getServiceTimeFrom() + "-" + bean.getServiceTimeTo()  );
		holder.tv_classify.setText("服务方式：" + bean.getServiceTypeName());
		holder.tv_server_date.setText("服务日期：" + bean.getDateFrom() + "-" + bean.getDateTo());
		holder.tv_area.setText(bean.getCity() + "-" + bean.getArea());
		holder.tv_release_time.setText(bean.getTime());
		holder.tv_name.setText(bean.getName());
		
		return convertView;
	}

	public class ViewHolder {
		@ViewInject(R.id.img_avatar) ImageView img_avatar;
		@ViewInject(R.id.tv_name) TextView tv_name;
		@ViewInject(R.id.tv_job) TextView tv_job;
		@ViewInject(R.id.tv_salary) TextView tv_salary;
		@ViewInject(R.id.tv_week_time) TextView tv_week_time;
		@ViewInject(R.id.tv_server_time) TextView tv_server_time;		
		@ViewInject(R.id.tv_classify) TextView tv_classify;
		@ViewInject(R.id.tv_server_date) TextView tv_server_date;
		@ViewInject(R.id.tv_release_time) TextView tv_release_time;
		@ViewInject(R.id.tv_area) TextView tv_area;
		public ViewHolder(View v) {
			ViewUtils.inject(this, v);
		}
	}
	
}
