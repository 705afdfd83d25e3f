/*
 * Shows a list of strings, each in the tv_title of a row inflated from a layout chosen when the
 * adapter is built. The public constructor uses item_bangbangmai, and the protected one lets
 * subclasses pass another layout.
 */
package com.melsano.housekeeping.module.lovehelp.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.melsano.housekeeping.R;

import java.util.List;

/**
 * 帮帮买列表
 */
public class BangbangmaiAdapter extends BaseAdapter {
    private List<String> list;
    private Context context;
    /**
     * Any layout passed in must contain a TextView with id tv_title, because getView looks up that
     * id in every row.
     */
    private int layout;

    public BangbangmaiAdapter(List<String> list, Context context) {
        this(list, context, R.layout.item_bangbangmai);
    }

    protected BangbangmaiAdapter(List<String> list, Context context, int layout) {
        this.context = context;
        this.list = list;
        this.layout = layout;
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

    /**
     * There is no holder, so tv_title is found again on every bind; a recycled row keeps its old
     * layout because every row uses the same one.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(layout, parent, false);
        }
        TextView tv_title = (TextView) convertView.findViewById(R.id.tv_title);
        tv_title.setText(list.get(position));
        return convertView;
    }
}
