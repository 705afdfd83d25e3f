/*
 * Binds each AddressBean to an item_address row showing the contact name, phone and address. Rows
 * are reused through a holder kept in each view's tag.
 */
package com.melsano.housekeeping.module.mine.address.activity;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.melsano.housekeeping.R;
import com.melsano.housekeeping.module.mine.address.bean.AddressBean;

import java.util.List;

/**
 * 地址列表，每行显示联系人、电话和完整地址
 */
public class AddressListViewAdapter extends BaseAdapter {
	private List<AddressBean> list;
	private Context context;

	public AddressListViewAdapter(List<AddressBean> list, Context context) {
		this.list = list;
		this.context = context;
	}

	@Override
	public int getCount() {
		// The list must not be null; an empty list shows no rows.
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
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_address, parent, false);
			vh = new ViewHolder(convertView);
			convertView.setTag(vh);
		} else {
			vh = (ViewHolder) convertView.getTag();
		}
		AddressBean bean = list.get(position);
		vh.tv_name.setText(bean.getName());
		vh.tv_phone.setText(bean.getMobile());
		// Joins province, city, area and street with no separators. Java writes any null part as
		// the text null.
		vh.tv_address.setText(bean.getProvince() + bean.getCity() + bean.getArea() + bean.getAddress());
		return convertView;
	}

	public class ViewHolder {
		@ViewInject(R.id.tv_name)
		TextView tv_name;
		@ViewInject(R.id.tv_phone)
		TextView tv_phone;
		@ViewInject(R.id.tv_address)
		TextView tv_address;

		public ViewHolder(View view) {
			ViewUtils.inject(this, view);
		}
	}

}
