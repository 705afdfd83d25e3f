/*
 * Binds each worker record to a row of item_zyyj, reusing recycled rows through a ViewHolder kept
 * in the view tag. getView turns bean fields into price units, online state, distance and an
 * avatar URL, then getStar converts the average score into a count of visible star icons. The list
 * it reads is the caller's own object, so the caller refreshes rows by changing that list and
 * calling notifyDataSetChanged.
 */
package com.melsano.housekeeping.module.recommend.adapter;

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
import com.melsano.housekeeping.module.home.activity.ZyyjBean;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 正在要约的阿姨的信息界面
 **/
public class ZayListViewAdapter extends BaseAdapter {
    /**
     * Held by reference, not copied; getCount and getView read the caller's current contents.
     */
    private List<ZyyjBean> list;
    private Context context;

    public ZayListViewAdapter(List<ZyyjBean> items, Context context) {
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
        // Position doubles as the id, so ids move when the list contents change.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // Inflation and injection happen only for a new row; a recycled row already carries its
        // holder in the tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_zyyj, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Stored on the holder so the fragment's click listener can read the worker ID from the
        // row's tag.
        holder.ID=list.get(position).getID();
        holder.zgz_job.setText(list.get(position).getName());
        holder.zgz_age.setText(list.get(position).getRankName());

        // PriceType "1" means per month and any other value per hour; e.g. price 6000 with type
        // "1" shows 6000元/月. A null PriceType throws NullPointerException at trim().
        holder.tv_salary.setText(list.get(position).getServicePrice()+(list.get(position).getPriceType().trim().equals("1")?"元/月":"元/小时"));
        holder.i_tv01.setText(list.get(position).getNativePlace());
        holder.i_tv02.setText(list.get(position).getAge()+"岁");
        holder.i_tv03.setText(list.get(position).getWorkingYears()+"年经验");
        // GetState "0" shows offline, any other value online.
        holder.tv_tag.setText("当前"+(list.get(position).getGetState().equals("0")?"离线":"在线"));
        holder.tv_distance.setText("距我"+list.get(position).getDistance()+"m");
        // The bean's avatar path is appended to the base site URL.
        ImageLoader.getInstance().displayImage(
                (HouseKeepingURLs.HouseKeepingUrl + list.get(position).getAvatar()), holder.img);
        // AVGScore must parse as a number; Double.parseDouble throws NumberFormatException on
        // other text and NullPointerException on null.
        getStar(holder,Double.parseDouble(list.get(position).getAVGScore()));

        return convertView;
    }

    /**
     * Shows as many stars as the whole part of the score, none below 1.0 and at most five; e.g.
     * 3.7 falls into the below-4.0 branch and shows three stars, and 6.0 shows five. Every branch
     * sets all five icons because a recycled row keeps the previous row's visibility.
     */
    private void getStar(ViewHolder holder,double number){
        if (number<1.0){
            holder.img_start01.setVisibility(View.GONE);
            holder.img_start02.setVisibility(View.GONE);
            holder.img_start03.setVisibility(View.GONE);
            holder.img_start04.setVisibility(View.GONE);
            holder.img_start05.setVisibility(View.GONE);
        }else if (number<2.0){
            holder.img_start01.setVisibility(View.VISIBLE);
            holder.img_start02.setVisibility(View.GONE);
            holder.img_start03.setVisibility(View.GONE);
            holder.img_start04.setVisibility(View.GONE);
            holder.img_start05.setVisibility(View.GONE);
        }else if (number<3.0){
            holder.img_start01.setVisibility(View.VISIBLE);
            holder.img_start02.setVisibility(View.VISIBLE);
            holder.img_start03.setVisibility(View.GONE);
            holder.img_start04.setVisibility(View.GONE);
            holder.img_start05.setVisibility(View.GONE);
        }else if (number<4.0){
            holder.img_start01.setVisibility(View.VISIBLE);
            holder.img_start02.setVisibility(View.VISIBLE);
            holder.img_start03.setVisibility(View.VISIBLE);
            holder.img_start04.setVisibility(View.GONE);
            holder.img_start05.setVisibility(View.GONE);
        }else if (number<5.0){
            holder.img_start01.setVisibility(View.VISIBLE);
            holder.img_start02.setVisibility(View.VISIBLE);
            holder.img_start03.setVisibility(View.VISIBLE);
            holder.img_start04.setVisibility(View.VISIBLE);
            holder.img_start05.setVisibility(View.GONE);
        }else{
            holder.img_start01.setVisibility(View.VISIBLE);
            holder.img_start02.setVisibility(View.VISIBLE);
            holder.img_start03.setVisibility(View.VISIBLE);
            holder.img_start04.setVisibility(View.VISIBLE);
            holder.img_start05.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Holds the injected views of one row plus the worker ID that the fragment reads on click.
     */
    public class ViewHolder {
        public  String ID;
        @ViewInject(R.id.img)
        ImageView img;
        @ViewInject(R.id.zgz_job)
        TextView zgz_job;
        @ViewInject(R.id.zgz_age)
        TextView zgz_age;
        @ViewInject(R.id.tv_salary)
        TextView tv_salary;
        @ViewInject(R.id.i_tv01)
        TextView i_tv01;
        @ViewInject(R.id.i_tv02)
        TextView i_tv02;
        @ViewInject(R.id.i_tv03)
        TextView i_tv03;
        @ViewInject(R.id.tv_tag)
        TextView tv_tag;
        @ViewInject(R.id.tv_distance)
        TextView tv_distance;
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

        public ViewHolder(View view) {
            ViewUtils.inject(this, view);
        }
    }
}
