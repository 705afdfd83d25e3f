/*
 * Binds each news item to an item_home_zixun row with its title, author, update time, read count
 * and thumbnail. Views are cached in a ViewHolder kept in the row's tag. The thumbnail URL is the
 * server base address joined to the item's small picture path.
 */
package com.melsano.housekeeping.module.home.adapter;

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
import com.melsano.housekeeping.module.home.bean.ZiXunBean;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 首页家政资讯列表
 */
public class ZiXunListViewAdapter extends BaseAdapter {
    private List<ZiXunBean> list;
    private Context context;

    public ZiXunListViewAdapter(List<ZiXunBean> list, Context context) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        // Needs a non-null list; an empty list just shows no rows.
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
        ViewHolder viewHolder = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_home_zixun, parent, false);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        ZiXunBean bean = list.get(position);
        viewHolder.tv_title.setText(bean.getTitle());
        viewHolder.tv_name.setText(bean.getAuthor());
        viewHolder.tv_time.setText(bean.getUpdateTime());
        // Prefixes the count with the word for "read"; for example, a ReadNum of 12 shows as "阅读
        // 12".
        viewHolder.tv_read.setText("阅读 " + bean.getReadNum());
        // displayImage is called on every bind, so a recycled row's old image is replaced by the
        // image for its new position.
        ImageLoader.getInstance().displayImage(HouseKeepingURLs.HouseKeepingUrl + bean.getSmallPicPath(), viewHolder.img_head);
        return convertView;
    }

    public class ViewHolder {
        @ViewInject(R.id.img_head)
        ImageView img_head;
        @ViewInject(R.id.tv_title)
        TextView tv_title;
        @ViewInject(R.id.tv_name)
        TextView tv_name;
        @ViewInject(R.id.tv_time)
        TextView tv_time;
        @ViewInject(R.id.tv_read)
        TextView tv_read;

        public ViewHolder(View view) {
            ViewUtils.inject(this, view);
        }
    }
}
