/*
 * Shows each filter option's name in an item_retrieval row. getCount needs a non-null list.
 */
package com.melsano.housekeeping.module.home.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.melsano.housekeeping.R;
import com.melsano.housekeeping.module.home.bean.RetrievalBean;

import java.util.List;

/**
 * 筛选气泡内的条件列表
 */
public class RetrievalAdapter extends BaseAdapter {
    private List<RetrievalBean> list;
    private Context context;

    public RetrievalAdapter(List<RetrievalBean> list, Context context) {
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
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Inflates only when there is no view to reuse. The text view is found again on every call
        // because no holder is cached.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_retrieval, parent, false);
        }
        TextView tv_name = (TextView) convertView.findViewById(R.id.tv_name);
        tv_name.setText(list.get(position).getName());
        return convertView;
    }
}
