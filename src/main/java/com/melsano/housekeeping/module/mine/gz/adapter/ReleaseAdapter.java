/*
 * Renders rows of the user's released service postings from MineGzReleaseBean. getView inflates
 * item_aaaa only when no recycled view is given and keeps its child views in a ViewHolder tag. It
 * then writes the bean's strings into eight text views with fixed Chinese labels. No images are
 * loaded.
 */
package com.melsano.housekeeping.module.mine.gz.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.melsano.housekeeping.R;
import com.melsano.housekeeping.module.mine.gz.bean.MineGzReleaseBean;

import java.util.List;

public class ReleaseAdapter extends BaseAdapter {
	private Context context;
	private List<MineGzReleaseBean> list;
	private Resources res;

	public ReleaseAdapter(List<MineGzReleaseBean> list, Context context) {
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
		// The position doubles as the id, so ids are not stable when the list changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder vh;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_aaaa, parent, false);
			vh = new ViewHolder(convertView);
			convertView.setTag(vh);
		} else {
			vh = (ViewHolder) convertView.getTag();
		}
		// 基础信息
		MineGzReleaseBean bean = list.get(position);

		// Rank and station are joined with no separator, and so are the price and the price type
		// name.
		vh.tv_job.setText(bean.getRankName() + bean.getStationName());
		vh.tv_salary.setText(bean.getServicePrice() + bean.getPriceTypeName());
		vh.tv_classify.setText("服务方式：" + bean.getServiceTypeName());
		// The work-day count is printed as given, so "5" becomes 服务时间：一周工作天数 5天.
		vh.tv_week_time.setText("服务时间：一周工作天数 " + bean.getWorkDays() + "天");
		// Both ranges are joined with a hyphen, and a null end prints as "null".
		vh.tv_server_time.setText(bean.getServiceTimeFrom() + "-"
				+ bean.getServiceTimeTo());
		vh.tv_server_date.setText("服务期限："+ bean.getDateFrom() + "-" + bean.getDateTo());
		vh.tv_release_time.setText("发布时间：" + bean.getUpdateTime());
		vh.tv_state.setText("状态：" + bean.getAuditStateName());

		return convertView;
	}

	public class ViewHolder {
		@ViewInject(R.id.tv_job)
		TextView tv_job;
		@ViewInject(R.id.tv_salary)
		TextView tv_salary;
		@ViewInject(R.id.tv_classify)
		TextView tv_classify;
		@ViewInject(R.id.tv_week_time)
		TextView tv_week_time;
		@ViewInject(R.id.tv_server_time)
		TextView tv_server_time;
		@ViewInject(R.id.tv_server_date)
		TextView tv_server_date;
		@ViewInject(R.id.tv_release_time)
		TextView tv_release_time;
		@ViewInject(R.id.tv_state)
		TextView tv_state;

		public ViewHolder(View view) {
			ViewUtils.inject(this, view);
		}
	}

}
