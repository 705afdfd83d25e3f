/*
 * Binds a list of ZyyjBean records to rows inflated from item_zyyj, one row per list entry,
 * reusing recycled row views through a ViewHolder stored in each view's tag. getView reads the
 * bean at the requested position, formats its fields into display text (price with a per-month or
 * per-hour unit, age, years of experience, online state, distance) and starts an avatar load
 * through ImageLoader. The average score string is parsed to a double and handed to getStar, which
 * sets how many of the five star images are visible. The adapter reads the list it was given on
 * every call and keeps no copy of its own.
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
import com.melsano.housekeeping.module.home.activity.ZyyjBean;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class ZyyjListViewAdapter extends BaseAdapter {
    /**
     * Held by reference, so getCount and getView always reflect the caller's list. After changing
     * it, call notifyDataSetChanged.
     */
    private List<ZyyjBean> list;
    private Context context;

    public ZyyjListViewAdapter(List<ZyyjBean> list, Context context) {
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
        // The position doubles as the id, so an id names a slot, not a record, and shifts when the
        // list changes.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder= null;
        // A null convertView means no recycled row is available, so a new one is inflated and its
        // holder is attached. Otherwise the holder injected earlier is reused.
        if(convertView==null){
            convertView= LayoutInflater.from(context).inflate(R.layout.item_zyyj, parent, false);
            viewHolder= new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        }else {
            viewHolder= (ViewHolder) convertView.getTag();
        }
        // Recorded on the holder so the row's record id can be read back from the view's tag.
        viewHolder.ID= list.get(position).getID();
        viewHolder.zgz_job.setText(list.get(position).getName());
        viewHolder.zgz_age.setText(list.get(position).getRankName());
        // A PriceType of "1" shows a monthly unit; any other value shows an hourly unit. For
        // example, ServicePrice "3000" with PriceType "1" gives "3000元/月". PriceType must be
        // non-null because equals is called on it.
        viewHolder.tv_salary.setText(list.get(position).getServicePrice()+(list.get(position).getPriceType().equals("1")?"元/月":"元/小时"));
        viewHolder.i_tv01.setText(list.get(position).getNativePlace());
        viewHolder.i_tv02.setText(list.get(position).getAge()+"岁");
        viewHolder.i_tv03.setText(list.get(position).getWorkingYears()+"年经验");
        // Only a state of "0" reads offline; every other value reads online.
        viewHolder.tv_tag.setText("当前"+(list.get(position).getGetState().equals("0")?"离线":"在线"));
        viewHolder.tv_distance.setText("距我"+list.get(position).getDistance()+"m");
        // The avatar field is appended to the base URL, so it is expected to be a path relative to
        // that base.
        ImageLoader.getInstance().displayImage(HouseKeepingURLs.HouseKeepingUrl + list.get(position).getAvatar(), viewHolder.img);
        // AVGScore must be a numeric string, since Double.parseDouble throws NumberFormatException
        // on anything else and on null.
        double tmp= Double.parseDouble(list.get(position).getAVGScore());
        getStar(viewHolder, tmp);
        return convertView;
    }

    /**
     * Each annotated field is filled by ViewUtils.inject from the view with the matching id inside
     * the inflated row.
     */
    public class ViewHolder {
        public String ID;
        @ViewInject(R.id.img)
        ImageView img;
        @ViewInject(R.id.zgz_job)
        TextView zgz_job;
        @ViewInject(R.id.zgz_age)
        TextView zgz_age;
        @ViewInject(R.id.tv_salary)
        TextView tv_salary;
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
        @ViewInject(R.id.i_tv01)
        TextView i_tv01;
        @ViewInject(R.id.i_tv02)
        TextView i_tv02;
        @ViewInject(R.id.i_tv03)
        TextView i_tv03;

        public ViewHolder(View view) {
            ViewUtils.inject(this, view);
        }
    }
    /**
     * The score maps to its whole-number part, capped at five stars. For example, 3.7 falls in the
     * tmp < 4 branch and shows stars one to three; 0.9 shows none; 5 or more shows all five.
     */
    private void getStar(ViewHolder viewHolder,double tmp){
        // Every branch sets all five stars, because a recycled row still carries the visibility
        // left by the previous record.
        if (tmp < 1) {
            viewHolder.img_start01.setVisibility(View.GONE);
            viewHolder.img_start02.setVisibility(View.GONE);
            viewHolder.img_start03.setVisibility(View.GONE);
            viewHolder.img_start04.setVisibility(View.GONE);
            viewHolder.img_start05.setVisibility(View.GONE);
        } else if (tmp < 2) {
            viewHolder.img_start01.setVisibility(View.VISIBLE);
            viewHolder.img_start02.setVisibility(View.GONE);
            viewHolder.img_start03.setVisibility(View.GONE);
            viewHolder.img_start04.setVisibility(View.GONE);
            viewHolder.img_start05.setVisibility(View.GONE);

        } else if (tmp < 3) {
            viewHolder.img_start01.setVisibility(View.VISIBLE);
            viewHolder.img_start02.setVisibility(View.VISIBLE);
            viewHolder.img_start03.setVisibility(View.GONE);
            viewHolder.img_start04.setVisibility(View.GONE);
            viewHolder.img_start05.setVisibility(View.GONE);

        } else if (tmp < 4) {
            viewHolder.img_start01.setVisibility(View.VISIBLE);
            viewHolder.img_start02.setVisibility(View.VISIBLE);
            viewHolder.img_start03.setVisibility(View.VISIBLE);
            viewHolder.img_start04.setVisibility(View.GONE);
            viewHolder.img_start05.setVisibility(View.GONE);

        } else if (tmp < 5) {
            viewHolder.img_start01.setVisibility(View.VISIBLE);
            viewHolder.img_start02.setVisibility(View.VISIBLE);
            viewHolder.img_start03.setVisibility(View.VISIBLE);
            viewHolder.img_start04.setVisibility(View.VISIBLE);
            viewHolder.img_start05.setVisibility(View.GONE);

        } else {
            viewHolder.img_start01.setVisibility(View.VISIBLE);
            viewHolder.img_start02.setVisibility(View.VISIBLE);
            viewHolder.img_start03.setVisibility(View.VISIBLE);
            viewHolder.img_start04.setVisibility(View.VISIBLE);
            viewHolder.img_start05.setVisibility(View.VISIBLE);
        }
    }
}
