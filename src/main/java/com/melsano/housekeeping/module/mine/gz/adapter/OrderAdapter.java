/*
 * Renders rows of the user's orders. getView reuses a row view and its tagged ViewHolder, then
 * writes the order number, the server name with the station, rank, unit price, count with a unit,
 * total price and state name. It also loads the server avatar through ImageLoader. The unit is
 * chosen from the station name, and all values are strings joined to fixed Chinese labels.
 */
package com.melsano.housekeeping.module.mine.gz.adapter;

import com.melsano.housekeeping.net.HouseKeepingURLs;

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
import com.melsano.housekeeping.module.mine.gz.bean.OrderListBean;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class OrderAdapter extends BaseAdapter {
	private Context context;
	private List<OrderListBean> list;
	private Resources res;

	public OrderAdapter(List<OrderListBean> list, Context context) {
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
		ViewHolder vh;
		// Inflate and build the holder only when no recycled view is offered; otherwise the tag
		// stored here is read back.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_gz_order, parent, false);
			vh = new ViewHolder(convertView);
			convertView.setTag(vh);
		} else {
			vh = (ViewHolder) convertView.getTag();
		}
		// 基础信息
		OrderListBean bean = list.get(position);

		vh.tv_order_no.setText("订单号：" + bean.getOrderNumber());// 订单号
		vh.tv_name.setText(bean.getServerName() + "(" + bean.getStationName()
				+ ")");// 服务人员名字
		vh.tv_rank.setText("等级：" + bean.getRankName());
		vh.tv_salary.setText("单价：" + bean.getUnitPrice() + bean.getPriceType());

		// The station name is trimmed before it is compared with 钟点工 (hourly worker), which picks
		// 小时 (hours); any other station gets 月 (months). For example, a count of 3 for an hourly
		// worker shows 时间：3小时. A null station name throws here.
		String time = "";
		if (bean.getStationName().trim().equals("钟点工")) {
			time = "小时";
		} else {
			time = "月";
		}
		vh.tv_time.setText("时间：" + bean.getCount() + time);
		vh.tv_all_salary.setText("总价：" + bean.getCurrentPrice());
		vh.tv_status.setText(bean.getStateName());

		// The avatar path is appended to the HouseKeepingUrl base, and the image loads into the
		// holder's view asynchronously.
		ImageLoader.getInstance().displayImage(
				HouseKeepingURLs.HouseKeepingUrl + bean.getServerAvatar(),
				vh.img_avatar);

		return convertView;
	}

	public class ViewHolder {
		@ViewInject(R.id.img_avatar)
		ImageView img_avatar;
		@ViewInject(R.id.tv_order_no)
		TextView tv_order_no;
		@ViewInject(R.id.tv_name)
		TextView tv_name;
		@ViewInject(R.id.tv_rank)
		TextView tv_rank;
		@ViewInject(R.id.tv_salary)
		TextView tv_salary;
		@ViewInject(R.id.tv_time)
		TextView tv_time;
		@ViewInject(R.id.tv_all_salary)
		TextView tv_all_salary;
		@ViewInject(R.id.tv_status)
		TextView tv_status;

		public ViewHolder(View view) {
			ViewUtils.inject(this, view);
		}
	}

}
