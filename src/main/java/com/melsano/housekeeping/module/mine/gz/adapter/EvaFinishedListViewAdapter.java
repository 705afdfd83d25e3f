/*
 * Fills each row of a list of finished evaluation entries. getView inflates item_eva only when no
 * recycled row is offered and caches the child views in a ViewHolder kept as the row's tag. It
 * then copies the EvaFinishedBean at that position into those views. The avatar is loaded through
 * the shared ImageLoader from the HouseKeepingUrl base joined to the bean's avatar path, and
 * getStar sets the five star icons from a rating.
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
import com.melsano.housekeeping.module.mine.gz.bean.EvaFinishedBean;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class EvaFinishedListViewAdapter extends BaseAdapter {
	private Context context;
	/**
	 * Held by reference, not copied, so the caller's changes appear after notifyDataSetChanged. A
	 * null list fails in getCount.
	 */
	private List<EvaFinishedBean> list;

	public EvaFinishedListViewAdapter(List<EvaFinishedBean> list,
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
		// The position doubles as the id, so ids shift when items are removed or reordered.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder vh;
		// A recycled row already carries its ViewHolder as tag, so only a fresh inflation pays for
		// the view lookups.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_eva, parent, false);
			vh = new ViewHolder(convertView);
			convertView.setTag(vh);
		} else {
			vh = (ViewHolder) convertView.getTag();
		}
		// 基础信息
		EvaFinishedBean bean = list.get(position);

		// Plain string joining, so a null avatar yields a URL ending in "null" rather than an
		// exception.
		ImageLoader.getInstance().displayImage(
				HouseKeepingURLs.HouseKeepingUrl + bean.getAvatar(),
				vh.img_avatar);

		getStar(vh, Double.parseDouble("4.5"));
		vh.tv_name.setText(bean.getServerName());//姓名

		// These texts are written on every call so that a reused row does not keep the previous
		// item's values.
		vh.tv_station.setText(bean.getRankName() + bean.getParentName());
		vh.tv_salary.setText(bean.getUnitPrice() + bean.getPriceType());
		vh.tv_time.setText(bean.getAddTime());

		return convertView;
	}

	public class ViewHolder {
		@ViewInject(R.id.img_avatar)
		ImageView img_avatar;
		@ViewInject(R.id.img_star01)
		ImageView img_start01;
		@ViewInject(R.id.img_star02)
		ImageView img_start02;
		@ViewInject(R.id.img_star03)
		ImageView img_start03;
		@ViewInject(R.id.img_star04)
		ImageView img_start04;
		@ViewInject(R.id.img_star05)
		ImageView img_start05;
		@ViewInject(R.id.tv_name)
		TextView tv_name;
		@ViewInject(R.id.tv_station)
		TextView tv_station;
		@ViewInject(R.id.tv_salary)
		TextView tv_salary;
		@ViewInject(R.id.tv_time)
		TextView tv_time;
		@ViewInject(R.id.tv_score)
		TextView tv_score;// 评分
		@ViewInject(R.id.tv_remark)
		TextView tv_remark;
		
		public ViewHolder(View view) {
			// ViewUtils.inject finds each @ViewInject id inside the given view and assigns it to
			// the annotated field, so the ids refer to views of the inflated row layout.
			ViewUtils.inject(this, view);
		}
	}

	// 按评分整数部分显示星星数量（最多五颗）
	private void getStar(ViewHolder vh, double d) {
		// Every branch sets all five icons, so a recycled row never keeps stars from an earlier
		// item. For example, 3.7 fails d < 3 but passes d < 4, which shows three stars. Values of
		// 5 or more show all five, and values below 1 show none.
		if (d < 1) {
			vh.img_start01.setVisibility(View.GONE);
			vh.img_start02.setVisibility(View.GONE);
			vh.img_start03.setVisibility(View.GONE);
			vh.img_start04.setVisibility(View.GONE);
			vh.img_start05.setVisibility(View.GONE);
		} else if (d < 2) {
			vh.img_start01.setVisibility(View.VISIBLE);
			vh.img_start02.setVisibility(View.GONE);
			vh.img_start03.setVisibility(View.GONE);
			vh.img_start04.setVisibility(View.GONE);
			vh.img_start05.setVisibility(View.GONE);
		} else if (d < 3) {
			vh.img_start01.setVisibility(View.VISIBLE);
			vh.img_start02.setVisibility(View.VISIBLE);
			vh.img_start03.setVisibility(View.GONE);
			vh.img_start04.setVisibility(View.GONE);
			vh.img_start05.setVisibility(View.GONE);
		} else if (d < 4) {
			vh.img_start01.setVisibility(View.VISIBLE);
			vh.img_start02.setVisibility(View.VISIBLE);
			vh.img_start03.setVisibility(View.VISIBLE);
			vh.img_start04.setVisibility(View.GONE);
			vh.img_start05.setVisibility(View.GONE);
		} else if (d < 5) {
			vh.img_start01.setVisibility(View.VISIBLE);
			vh.img_start02.setVisibility(View.VISIBLE);
			vh.img_start03.setVisibility(View.VISIBLE);
			vh.img_start04.setVisibility(View.VISIBLE);
			vh.img_start05.setVisibility(View.GONE);
		} else {
			vh.img_start01.setVisibility(View.VISIBLE);
			vh.img_start02.setVisibility(View.VISIBLE);
			vh.img_start03.setVisibility(View.VISIBLE);
			vh.img_start04.setVisibility(View.VISIBLE);
			vh.img_start05.setVisibility(View.VISIBLE);
		}
	}
}
