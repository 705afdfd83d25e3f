/*
 * Reuses the parent's binding with the item_yigongtuan layout, which must contain a tv_title.
 */
package com.melsano.housekeeping.module.lovehelp.adapter;

import android.content.Context;

import com.melsano.housekeeping.R;

import java.util.List;

/**
 * 义工团列表：与帮帮买同样的行，只是布局不同
 */
public class YigongtuanAdapter extends BangbangmaiAdapter {

    public YigongtuanAdapter(List<String> list, Context context) {
        super(list, context, R.layout.item_yigongtuan);
    }
}
