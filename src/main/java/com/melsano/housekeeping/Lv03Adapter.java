/*
 * Shows a flat list of skills and puts a header with the type name above the rows flagged as the
 * first of their type. The flag and the header text are read from each SkillNameBean, so they must
 * be set before the list is shown.
 */
package com.melsano.housekeeping;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.melsano.housekeeping.bean.SkillNameBean;

import java.util.List;

/**
 * 阿姨详情：技能列表，每类技能的第一项上方显示类名
 */
public class Lv03Adapter extends BaseAdapter {
	private List<SkillNameBean> list;
	private Context context;

	public Lv03Adapter(List<SkillNameBean> list, Context context) {
		this.list = list;
		this.context = context;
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
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_skills, parent, false);
			viewHolder = new ViewHolder(convertView);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		SkillNameBean bean = list.get(position);
		// Both branches set the header visibility because recycled rows keep their old state.
		// GONE, unlike INVISIBLE, also removes the header's space from rows that are not first in
		// their type.
		if (bean.isTag()) {
			viewHolder.ll_head.setVisibility(View.VISIBLE);
			viewHolder.tv_head.setText(bean.getHead());
		} else {
			viewHolder.ll_head.setVisibility(View.GONE);
		}
		viewHolder.tv_skill.setText(bean.getName());
		return convertView;
	}

	/**
	 * Holds the header container, the header text and the skill text of one row. xUtils injects
	 * them from the row view passed to the constructor.
	 */
	public class ViewHolder {
		@ViewInject(R.id.ll_head)
		LinearLayout ll_head;
		@ViewInject(R.id.tv_head)
		TextView tv_head;
		@ViewInject(R.id.tv_skill)
		TextView tv_skill;

		public ViewHolder(View view) {
			ViewUtils.inject(this, view);
		}
	}
}
