/*
 * Shows two lists in one fragment and switches between them with a radio group, so only one list
 * is visible at a time. Views and the radio-group listener are wired by xUtils injection in
 * onCreateView. onActivityCreated then fills both lists from one shared list of strings. Resources
 * are cached in onCreate, because the initial setup and the switch handler both use them to
 * recolour the two radio buttons. The selected button is drawn white and the other in the home
 * background colour.
 */
package com.melsano.housekeeping.module.lovehelp.activity;

import android.content.res.Resources;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.util.LogUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnRadioGroupCheckedChange;
import com.melsano.housekeeping.R;
import com.melsano.housekeeping.module.lovehelp.adapter.BangbangmaiAdapter;
import com.melsano.housekeeping.module.lovehelp.adapter.YigongtuanAdapter;

import java.util.ArrayList;
import java.util.List;

public class LovehelpFragment extends Fragment{

    @ViewInject(R.id.radioButton_yigongtuan)
    private RadioButton rb_yigongtuan;
    @ViewInject(R.id.radioButton_bangmangmai)
    private RadioButton rb_bangbangmai;
    @ViewInject(R.id.lv_yig)
    private ListView yigListView;
    @ViewInject(R.id.lv_bang)
    private ListView banListView;
    /**
     * The two adapters are built over the same list instance, so a change to it affects both
     * lists.
     */
    private YigongtuanAdapter yigListViewAdapter;
    private BangbangmaiAdapter banListViewAdapter;
    private List<String> list;
    private Resources resources;
    Button btn01;

    private boolean isGengXin= false;
    private boolean isFirst= true;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Cached here because initListView and the radio listener both read colours from it, and
        // both run after onCreate.
        resources= getResources();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        LogUtils.e("onHiddenChanged");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_lovehelp, container, false);
        // The first injection resolves the annotated views inside the inflated layout. The second
        // runs against the host activity.
        ViewUtils.inject(this, view);
        ViewUtils.inject(this, getActivity());
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs after onCreateView, so the injected views already exist when the lists are set up.
        initListView();
    }

    private void initListView() {
        // Six entries are added and the value "4" is repeated, so each list shows six rows.
        list= new ArrayList<>();
        list.add("1");
        list.add("2");
        list.add("3");
        list.add("4");
        list.add("4");
        list.add("4");
        banListViewAdapter= new BangbangmaiAdapter(list, getActivity());
        banListView.setAdapter(banListViewAdapter);
        yigListViewAdapter= new YigongtuanAdapter(list, getActivity());
        yigListView.setAdapter(yigListViewAdapter);

        // These starting colours match the bangbangmai branch of the radio listener.
        rb_bangbangmai.setTextColor(resources.getColor(R.color.color_white));
        rb_yigongtuan.setTextColor(resources.getColor(R.color.color_home_bg_color));
    }

    /**
     * Bound to the radio group through the annotation during injection. A checked id that matches
     * neither button falls through the switch and changes nothing.
     */
    @OnRadioGroupCheckedChange(R.id.radioGroup)
    public void radioButtonCheckListener(RadioGroup group,int ID){

        switch(ID){
            case R.id.radioButton_bangmangmai:
                banListView.setVisibility(View.VISIBLE);
                yigListView.setVisibility(View.GONE);
                rb_bangbangmai.setTextColor(resources.getColor(R.color.color_white));
                rb_yigongtuan.setTextColor(resources.getColor(R.color.color_home_bg_color));
                break;
            case R.id.radioButton_yigongtuan:
                banListView.setVisibility(View.GONE);
                yigListView.setVisibility(View.VISIBLE);
                rb_bangbangmai.setTextColor(resources.getColor(R.color.color_home_bg_color));
                rb_yigongtuan.setTextColor(resources.getColor(R.color.color_white));
                break;
        }

    }

}
