/*
 * Binds a list of EvaNotFinishedBean items to rows of a ListView. Each row shows an avatar loaded
 * asynchronously from the server base URL plus the bean's avatar path, the server name, rank and
 * parent name joined, unit price with price type, and the add time. Row views are recycled through
 * a ViewHolder kept as the row's tag.
 */
package com.melsano.housekeeping.module.mine.gz.adapter;

import com.melsano.housekeeping.net.HouseKeepingURLs;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.melsano.housekeeping.R;
import com.melsano.housekeeping.module.mine.gz.bean.EvaNotFinishedBean;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class EvaNotFinishedListViewAdapter extends BaseAdapter {
	private Context context;
	/**
	 * The caller's list is held by reference, not copied, so changes to it show after
	 * notifyDataSetChanged.
	 */
	private List<EvaNotFinishedBean> list;

	public EvaNotFinishedListViewAdapter(List<EvaNotFinishedBean> list,
			Context context) {
		super();
		this.context = context;
		this.list = list;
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
		// The row id is just the position, so ids are not stable when the list changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder vh;
		// Inflates only when no recycled row is supplied. Passing parent with attachToRoot false
		// keeps the layout params declared in item_not_eva.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_not_eva, parent, false);
			vh = new ViewHolder(convertView);
			convertView.setTag(vh);
		} else {
			vh = (ViewHolder) convertView.getTag();
		}
		// 基础信息
		EvaNotFinishedBean bean = list.get(position);

		ImageLoader.getInstance().displayImage(
				HouseKeepingURLs.HouseKeepingUrl + bean.getAvatar(),
				vh.img_avatar);

		vh.tv_name.setText(bean.getServerName());//姓名
		// Parts are joined with no separator, and a null part shows as the text "null".
		vh.tv_station.setText(bean.getRankName() + bean.getParentName());
		vh.tv_salary.setText(bean.getUnitPrice() + bean.getPriceType());
		vh.tv_time.setText(bean.getAddTime());

		return convertView;
	}

	public class ViewHolder {
		@ViewInject(R.id.img_avatar)
		ImageView img_avatar;
		@ViewInject(R.id.tv_name)
		TextView tv_name;
		@ViewInject(R.id.tv_station)
		TextView tv_station;
		@ViewInject(R.id.tv_salary)
		TextView tv_salary;
		@ViewInject(R.id.tv_time)
		TextView tv_time;

		public ViewHolder(View view) {
			// xUtils fills each @ViewInject field by looking up its id inside the row view.
			ViewUtils.inject(this, view);
		}
	}
}
