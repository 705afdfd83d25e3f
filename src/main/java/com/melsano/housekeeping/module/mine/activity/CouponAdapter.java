/*
 * Binds a list of CouponBean records to rows inflated from item_coupon, reusing recycled rows
 * through a ViewHolder kept in the view's tag. For each row it writes the amount, chooses a pink
 * or blue colour scheme from the coupon type, and formats the use area, the validity range and the
 * minimum spend as labelled text.
 */
package com.melsano.housekeeping.module.mine.activity;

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
import com.melsano.housekeeping.module.mine.activity.bean.CouponBean;

import java.util.List;

public class CouponAdapter extends BaseAdapter {
    private List<CouponBean> list;
    private Context context;
    private Resources res;

    public CouponAdapter(List<CouponBean> list, Context context) {
        this.context = context;
        this.list = list;
        // The Resources are cached once here so getView can load the pink or blue drawable without
        // looking them up per row.
        res= context.getResources();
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
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder= null;
        if(convertView==null){
            convertView= LayoutInflater.from(context).inflate(R.layout.item_coupon,parent,false);
            viewHolder= new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        }else{
            viewHolder= (ViewHolder) convertView.getTag();
        }
        viewHolder.tv_price.setText(list.get(position).getMoney());
        // A trimmed type of "0" gets the pink text and pink edge image; any other value gets blue.
        // Both branches set all three views, so a recycled row never keeps the previous coupon's
        // colours. The type must be non-null because it is trimmed.
        if(list.get(position).getType().trim().equals("0")){
            viewHolder.tv_price.setTextColor(0xFFFE92B6);
            viewHolder.tv_youhuiquan.setTextColor(0xFFFE92B6);
            viewHolder.img_coupon_color.setBackgroundDrawable(res.getDrawable(R.drawable.icon_coupon_right_pink));
        }else{
            viewHolder.tv_price.setTextColor(0xFF6ABEDA);
            viewHolder.tv_youhuiquan.setTextColor(0xFF6ABEDA);
            viewHolder.img_coupon_color.setBackgroundDrawable(res.getDrawable(R.drawable.icon_coupon_right_blue));
        }
        viewHolder.tv_condition.setText("范围："+list.get(position).getUseArea());
        // Dates are joined with "至" between them, for example "有效期：A至B" for DateFrom A and DateTo
        // B.
        viewHolder.tv_effective_date.setText("有效期："+list.get(position).getDateFrom()+"至"+list.get(position).getDateTo());
        // A trimmed minimum of "0" displays "无限制". Any other value is shown with "元" appended, so
        // "50" gives "最低消费：50元".
        viewHolder.tv_min.setText("最低消费："+(list.get(position).getMin().trim().equals("0")?"无限制":list.get(position).getMin()+"元"));
        return convertView;
    }

    public class ViewHolder {
        @ViewInject(R.id.tv_price)
        TextView tv_price;
        @ViewInject(R.id.tv_youhuiquan)
        TextView tv_youhuiquan;
        @ViewInject(R.id.img_coupon_color)
        ImageView img_coupon_color;
        @ViewInject(R.id.tv_condition)
        TextView tv_condition;
        @ViewInject(R.id.tv_effective_date)
        TextView tv_effective_date;
        @ViewInject(R.id.tv_min)
        TextView tv_min;

        /**
         * The annotated fields are filled from the row view by id when the holder is created.
         */
        public ViewHolder(View view) {
            ViewUtils.inject(this, view);
        }
    }

}
