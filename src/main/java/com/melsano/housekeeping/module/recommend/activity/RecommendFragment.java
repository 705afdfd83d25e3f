/*
 * Shows two switchable pull-to-refresh lists: nearby service workers fetched with the device
 * location, and employer postings fetched without it. onCreate caches resources, one reusable
 * Intent and the application object; onCreateView binds views through xUtils injection;
 * onActivityCreated then builds both lists and their adapters. Both requests start at once if the
 * application already holds a nonzero location, otherwise when its location callback fires. Each
 * reply reaches a Handler that parses JSON with the shared Gson instance into the list behind an
 * adapter, and the radio group toggles which list is visible and which button text is highlighted.
 */
package com.melsano.housekeeping.module.recommend.activity;

import com.melsano.housekeeping.net.HouseKeepingURLs;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.util.LogUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnRadioGroupCheckedChange;
import com.melsano.housekeeping.AyiInfoActivity;
import com.melsano.housekeeping.BaseActivity;
import com.melsano.housekeeping.HouseKeepingApplication;
import com.melsano.housekeeping.R;
import com.melsano.housekeeping.module.home.activity.ZyyjBean;
import com.melsano.housekeeping.module.recommend.adapter.ZayListViewAdapter;
import com.melsano.housekeeping.module.recommend.adapter.ZgzListViewAdapter;
import com.melsano.housekeeping.net.VolleyUtil;
import com.melsano.housekeeping.utils.ToastAlone;
import com.melsano.housekeeping.view.PullToRefresh.PullToRefreshBase;
import com.melsano.housekeeping.view.PullToRefresh.PullToRefreshListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 推荐
 */
public class RecommendFragment extends Fragment {
    /**
     * Pull-to-refresh wrapper for the worker list; its inner ListView becomes lv_zyyj.
     */
    @ViewInject(R.id.ptr_ayi_fabu)
    private PullToRefreshListView ptr_ayi_fabu;
    /**
     * Pull-to-refresh wrapper for employer postings; its inner ListView becomes lv_gz_fabu.
     */
    @ViewInject(R.id.ptr_gz_fabu)
    private PullToRefreshListView ptr_gz_fabu;

    @ViewInject(R.id.radioButton_recommend_zay)//月嫂
    private RadioButton rb_zay;
    @ViewInject(R.id.radioButton_recommend_zgz)//雇主发布
    private RadioButton rb_zgz;

    private ListView lv_zyyj;
    private ListView lv_gz_fabu;

    private ZgzListViewAdapter zgzListViewAdapter;
    private ZayListViewAdapter zayListViewAdapter;

    /**
     * Created once in initListView and handed to ZayListViewAdapter by reference, so replies must
     * clear and refill this object rather than assign a new list.
     */
    private List<ZyyjBean> list_zyyj;  //用于存放要约阿姨信息
    private List<GzFabuBean> list_gz_fabu;  //用于存放雇主发布信息
    private Resources resources;
    /**
     * One Intent reused for every item click; each click overwrites the provideID extra and the
     * target class before starting the activity.
     */
    private Intent intent;

    /**
     * Rebuilt by each request method just before its volleyPost call.
     */
    private Map<String, String> params;
    /**
     * String forms of the application's coordinates, sent as latitude and longitude with the
     * worker request.
     */
    private String lat ;
    private String lng ;

    private HouseKeepingApplication app;
    /**
     * Overwritten by each request method; each volleyPost call receives the Handler created just
     * before it, so the second assignment does not change where the first reply goes.
     */
    private Handler handler;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        resources = getResources();
        intent = new Intent();
        // Cast requires the activity's Application to be HouseKeepingApplication, which supplies
        // lat, lng and the location callback.
        app= (HouseKeepingApplication) getActivity().getApplication();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        LogUtils.e("onHiddenChanged");
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_recommend, container, false);
        ViewUtils.inject(this, view);
        // Second injection looks the annotated ids up again in the host activity's view hierarchy.
        ViewUtils.inject(this, getActivity());
        // BOTH allows pulling from the top and from the bottom of each list.
        ptr_ayi_fabu.setMode(PullToRefreshBase.Mode.BOTH);
        ptr_gz_fabu.setMode(PullToRefreshBase.Mode.BOTH);

        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initListView();
    }

    /**
     * Starts with the worker list visible, wires both adapters to empty lists, registers the click
     * handlers and triggers the two requests once a location is known.
     */
    private void initListView() {
        ptr_ayi_fabu.setVisibility(View.VISIBLE);
        ptr_gz_fabu.setVisibility(View.GONE);
        list_zyyj = new ArrayList<ZyyjBean>();
        list_gz_fabu = new ArrayList<GzFabuBean>();
        lv_zyyj = ptr_ayi_fabu.getRefreshableView();
        lv_gz_fabu = ptr_gz_fabu.getRefreshableView();

        zgzListViewAdapter = new ZgzListViewAdapter(list_gz_fabu, getActivity());
        zayListViewAdapter = new ZayListViewAdapter(list_zyyj, getActivity());

        lv_gz_fabu.setAdapter(zgzListViewAdapter);
        lv_zyyj.setAdapter(zayListViewAdapter);

        lv_zyyj.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Reads the worker ID from the ViewHolder that ZayListViewAdapter.getView stored
                // in the row's tag, so no position arithmetic is needed.
                ZayListViewAdapter.ViewHolder holder = (ZayListViewAdapter.ViewHolder) view.getTag();
                intent.putExtra("provideID", holder.ID);
                intent.setClass(getActivity(), AyiInfoActivity.class);
                startActivity(intent);
            }
        });
        //跳转到雇主发布的信息
        lv_gz_fabu.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Subtracts one from the clicked position before indexing list_gz_fabu, so the row
                // at position 1 maps to the first posting.
                intent.putExtra("provideID",list_gz_fabu.get(position-1).getID());
                intent.setClass(getActivity(), GzReleaseInfoActivity.class);
                startActivity(intent);

            }
        });

        //给经纬度赋值
        lat=app.lat +"";
        lng=app.lng +"";
        // A coordinate whose string form is "0.0" counts as not yet located; if either one is,
        // both requests wait for the application's location callback instead of running now.
        if(!lat.trim().equals("0.0") && !lng.trim().equals("0.0")){
            OpenToServerToGetAyiList();
            OpenToServerToGetGzList();
        }
        else{
            // The callback rereads lat and lng from the application before requesting, because the
            // values captured above were zero.
            app.setOnMyLocationListener(new HouseKeepingApplication.LocationListener() {
                @Override
                public void onGetLocation() {
                    Log.e("Tag","my call is running");
                    lat=app.lat +"";
                    lng=app.lng +"";
                    OpenToServerToGetAyiList();
                    OpenToServerToGetGzList();
                }
            });
        }


        //默认选择月嫂
        rb_zay.setTextColor(resources.getColor(R.color.color_white));
        rb_zgz.setTextColor(resources.getColor(R.color.color_home_bg_color));
    }

    @OnRadioGroupCheckedChange(R.id.recommend_radio_group)
    public void radioButtonCheckListener(RadioGroup group, int checkedId) {
        switch (checkedId) {
            case R.id.radioButton_recommend_zay: //月嫂
                ptr_ayi_fabu.setVisibility(View.VISIBLE);
                ptr_gz_fabu.setVisibility(View.GONE);
                rb_zay.setTextColor(resources.getColor(R.color.color_white));
                rb_zgz.setTextColor(resources.getColor(R.color.color_home_bg_color));
                break;
            case R.id.radioButton_recommend_zgz: //雇主发布
                ptr_ayi_fabu.setVisibility(View.GONE);
                ptr_gz_fabu.setVisibility(View.VISIBLE);
                rb_zay.setTextColor(resources.getColor(R.color.color_home_bg_color));
                rb_zgz.setTextColor(resources.getColor(R.color.color_white));
                break;
        }
    }

    /***
     * 获取服务阿姨
     */
    private void OpenToServerToGetAyiList() {
        // On RESULT_OK a non-empty JSON array replaces list_zyyj and refreshes its adapter; an
        // empty array, null or empty body, or parse failure leaves the old rows; RESULT_ERR shows
        // msg.obj as a toast.
        handler = new Handler(new Handler.Callback() {

            @Override
            public boolean handleMessage(Message msg) {
                switch (msg.what) {
                    case VolleyUtil.RESULT_OK: // 网络请求成功
                        if (msg.obj != null) {
                            String resultStr = msg.obj.toString();
                            if (!TextUtils.isEmpty(msg.obj.toString())) {
                                try {
                                    // TypeToken carries the generic List<ZyyjBean> type to Gson,
                                    // which a plain class literal cannot express.
                                    List<ZyyjBean> list = BaseActivity.gson.fromJson(resultStr, new TypeToken<List<ZyyjBean>>() {
                                    }.getType());
                                    if (list != null && list.size() > 0) {
                                            list_zyyj.clear();
                                            list_zyyj.addAll(list);
                                        zayListViewAdapter.notifyDataSetChanged();
                                        // Returning false in every branch lets the Handler go on
                                        // to its own handleMessage, which is empty by default.
                                        return false;
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                        break;
                    case VolleyUtil.RESULT_ERR:
                        ToastAlone.showToast(getActivity(), msg.obj.toString(), Toast.LENGTH_SHORT);
                        break;
                    default:
                        break;
                }
                return false;
            }
        });

        // Asks for the first page of ten workers around the current coordinates.
        params = new HashMap<String, String>();
        params.put("pageSize","10");
        params.put("pageIndex","1");
        params.put("latitude",lat);
        params.put("longitude",lng);
        try {
            VolleyUtil.getInitVolleyUtil(getActivity()).volleyPost
                    (HouseKeepingURLs.APPGetSerListByPage,
                            params, handler);
        } catch (Exception e) {
        }
    }
    /***
     * 获取雇主发布
     */
    private void OpenToServerToGetGzList() {
        // Same reply handling as the worker request, but parsed into GzFabuBean and applied to
        // list_gz_fabu and its adapter.
        handler = new Handler(new Handler.Callback() {

            @Override
            public boolean handleMessage(Message msg) {
                switch (msg.what) {
                    case VolleyUtil.RESULT_OK: // 网络请求成功
                        if (msg.obj != null) {
                            String resultStr = msg.obj.toString();
                            if (!TextUtils.isEmpty(msg.obj.toString())) {
                                try {
                                    List<GzFabuBean> list = BaseActivity.gson.fromJson(resultStr, new TypeToken<List<GzFabuBean>>() {
                                    }.getType());
                                    if (list != null && list.size() > 0) {
                                        list_gz_fabu.clear();
                                        list_gz_fabu.addAll(list);
                                        zgzListViewAdapter.notifyDataSetChanged();
                                        return false;
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                        break;
                    case VolleyUtil.RESULT_ERR:
                        ToastAlone.showToast(getActivity(), msg.obj.toString(), Toast.LENGTH_SHORT);
                        break;
                    default:
                        break;
                }
                return false;
            }
        });

        // Only paging values are sent, so postings are not filtered by location.
        params = new HashMap<String, String>();
        params.put("pageSize","10");
        params.put("pageIndex","1");
        try {
            VolleyUtil.getInitVolleyUtil(getActivity()).volleyPost
                    (HouseKeepingURLs.APPGetNeedListByPage,
                            params, handler);
        } catch (Exception e) {
        }
    }
}
