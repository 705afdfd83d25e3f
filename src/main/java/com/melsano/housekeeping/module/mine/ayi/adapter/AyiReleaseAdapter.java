/*
 * Binds release records to list-view rows in the same way as the order adapter: a recycled row
 * keeps its views in a ViewHolder tag, and getView writes eight text views from the AyiReleaseBean
 * at each position.
 */
package com.melsano.housekeeping.module.mine.ayi.adapter;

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
import com.melsano.housekeeping.module.mine.ayi.bean.AyiReleaseBean;

import java.util.List;

public class AyiReleaseAdapter extends BaseAdapter{
	private List<AyiReleaseBean> list;
	private Context context;
	private Resources res;
	
	/**
	 * Keeps the list by reference and reads resources from context at once, so context must not be
	 * null.
	 */
	public AyiReleaseAdapter(List<AyiReleaseBean> list, Context context) {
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
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// Inflation happens only when the list view offers no row to reuse; otherwise the holder
		// comes back from the tag set here.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_ayi_release, parent, false);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);			
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		AyiReleaseBean bean = list.get(position);
		// ServiceDate is appended right after "周", so a value of "1" reads "服务时间：周1".
		holder.tv_week_time.setText("服务时间：周" + bean.getServiceDate());
		holder.tv_job.setText(bean.getStation());
		// Price and price type are joined with no separator, so "50" and "/h" give "50/h".
		holder.tv_salary.setText(bean.getServicePrice() + bean.getPriceType());
		holder.tv_update_time.setText(bean.getUpdateTime());
		holder.tv_server_time.setText(  bean.getServiceTimeFrom() + "-" + bean.getServiceTimeTo()  );
		holder.tv_area.setText("服务区域："  + bean.getAddress());
		holder.tv_classify.setText("服务方式：" +bean.getServiceTypeName());
		// tv_status shows the audit state, as the employer's ReleaseAdapter does.
		holder.tv_status.setText("状态：" + bean.getAuditStateName());
		return convertView;
	}
	
/**
 * Each annotated field is filled by ViewUtils.inject from the view passed in, so that view must be
 * a row inflated from item_ayi_release.
 */
public class ViewHolder {
	@ViewInject(R.id.tv_week_time) TextView tv_week_time;
	@ViewInject(R.id.tv_job) TextView tv_job;
	@ViewInject(R.id.tv_salary) TextView tv_salary;
	@ViewInject(R.id.tv_update_time) TextView tv_update_time;
	@ViewInject(R.id.tv_server_time) TextView tv_server_time;
	@ViewInject(R.id.tv_area) TextView tv_area;
	@ViewInject(R.id.tv_classify) TextView tv_classify;
	@ViewInject(R.id.tv_status) TextView tv_status;
	public ViewHolder(View v) {
		ViewUtils.inject(this, v);
	}
	}
}
