/*
 * Binds employer postings to rows of item_recommend_zgz, reusing recycled rows through a
 * ViewHolder kept in the view tag. Each row joins bean fields into display strings: rank with
 * station name, price with price type, and the start and end of the time and date ranges.
 */
package com.melsano.housekeeping.module.recommend.adapter;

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
import com.melsano.housekeeping.module.recommend.activity.GzFabuBean;

import java.util.List;

/**
 * 雇主发布信息列表
 */
public class ZgzListViewAdapter extends BaseAdapter {
    /**
     * Held by reference, so the fragment's clear-and-refill followed by notifyDataSetChanged
     * updates these rows.
     */
    private List<GzFabuBean> list;
    private Context context;

    public ZgzListViewAdapter(List<GzFabuBean> items, Context context) {
        this.context = context;
        this.list = items;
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
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_recommend_zgz, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        GzFabuBean bean=list.get(position);

        // Rank and station names are joined directly, with no separator between them.
        holder.tv_job.setText(bean.getRankName()+bean.getStationName());
        // Price and price type are concatenated as received, with no unit mapping, unlike the
        // worker list.
        holder.tv_salary.setText(bean.getServicePrice()+bean.getPriceType());
        holder.tv_week_time.setText("周工作天数："+bean.getWorkDays()+"天");
        // Ranges render as from-to, e.g. 8:00 and 17:00 give 8:00-17:00.
        holder.tv_server_time.setText(bean.getServiceTimeFrom()+"-"+bean.getServiceTimeTo());
        holder.tv_server_date.setText(bean.getDateFrom()+"-"+bean.getDateTo());
        holder.tv_classify.setText("服务方式："+bean.getServiceTypeName());
        holder.tv_release_time.setText(bean.getTime());
        holder.tv_name.setText(bean.getName());
        return convertView;
    }

    /**
     * Injected views of one posting row, looked up once when the row is inflated.
     */
    public class ViewHolder {
        @ViewInject(R.id.img_avatar)
        ImageView img_avatar;
        @ViewInject(R.id.tv_job)
        TextView tv_job;//职位
        @ViewInject(R.id.tv_salary)
        TextView tv_salary;
        @ViewInject(R.id.tv_week_time)
        TextView tv_week_time;//周工作时间
        @ViewInject(R.id.tv_server_time)
        TextView tv_server_time;//时间段
        @ViewInject(R.id.tv_server_date)
        TextView tv_server_date;//服务日期
        @ViewInject(R.id.tv_classify)
        TextView tv_classify;
        @ViewInject(R.id.tv_area)
        TextView tv_area;
        @ViewInject(R.id.tv_release_time)
        TextView tv_release_time;
        @ViewInject(R.id.tv_name)
        TextView tv_name;

        public ViewHolder(View view) {
            ViewUtils.inject(this, view);
        }
    }
}
