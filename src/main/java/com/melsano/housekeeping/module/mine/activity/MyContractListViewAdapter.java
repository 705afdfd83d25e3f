/*
 * Binds each ContractBean to an item_mine_contract row with its order number, the name with the
 * station in brackets, rank, price, service dates and avatar. It reuses rows through a holder
 * stored in each view's tag.
 */
package com.melsano.housekeeping.module.mine.activity;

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
import com.melsano.housekeeping.module.mine.activity.bean.ContractBean;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 合同/订单列表，每行一个 ContractBean（item_mine_contract）
 */
public class MyContractListViewAdapter extends BaseAdapter {
	private List<ContractBean> list;
	private Context context;

	public MyContractListViewAdapter(List<ContractBean> list, Context context) {
		super();
		this.context = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		// The list must not be null; the adapter reads it directly.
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
		ViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_mine_contract, parent, false);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		ContractBean bean = list.get(position);
		holder.tv_order_no.setText("订单号：" + bean.getOrderNumber());// 订单号
		holder.tv_name.setText(bean.getName() + "(" + bean.getStationName() + ")");
		holder.tv_rank.setText("等级：" + bean.getRankName());
		// The price type follows the unit price with no space; for example, 50 and a type of per
		// day show as "单价：50" followed directly by the type text.
		holder.tv_salary.setText("单价：" + bean.getUnitPrice() + bean.getPriceType());
		// Places the character for "to" between the start and end dates, exactly as stored.
		holder.tv_date.setText("服务日期：" + bean.getDateFrom() + "至" + bean.getDateTo());
		// The avatar URL is the server base address joined to the stored avatar path.
		ImageLoader.getInstance().displayImage(HouseKeepingURLs.HouseKeepingUrl + bean.getAvatar(), holder.img_avatar);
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
		@ViewInject(R.id.tv_date)
		TextView tv_date;

		public ViewHolder(View view) {
			ViewUtils.inject(this, view);
		}
	}

}
