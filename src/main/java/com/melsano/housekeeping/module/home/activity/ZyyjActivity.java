/*
 * Shows a paged list of workers for one job type, chosen by the "zyyjType" extra, with pull-down
 * refresh, pull-up loading and filter popups. initViews maps the incoming type to the server's
 * station code and builds the list. setLisenter installs the refresh listeners and starts the
 * first load once a location is known, either at once or from the application's location callback.
 * Each load posts page, page size, station code and coordinates, and gets a fresh Handler that
 * either replaces or appends the rows; the shared page counter is stepped back when an append
 * brings nothing. Tapping a row opens the worker detail screen.
 */
package com.melsano.housekeeping.module.home.activity;

import com.melsano.housekeeping.net.HouseKeepingURLs;

import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.melsano.housekeeping.AyiInfoActivity;
import com.melsano.housekeeping.BaseActivity;
import com.melsano.housekeeping.HouseKeepingApplication;
import com.melsano.housekeeping.R;
import com.melsano.housekeeping.module.home.adapter.RetrievalAdapter;
import com.melsano.housekeeping.module.home.adapter.ZyyjListViewAdapter;
import com.melsano.housekeeping.module.home.bean.RetrievalBean;
import com.melsano.housekeeping.net.VolleyUtil;
import com.melsano.housekeeping.utils.ToastAlone;
import com.melsano.housekeeping.view.PullToRefresh.PullToRefreshBase;
import com.melsano.housekeeping.view.PullToRefresh.PullToRefreshListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 具体到各工种的列表页，包括筛选
 *
 */
public class ZyyjActivity extends BaseActivity {

    private Resources resources;
    /**
     * Starts as the extra from the launching screen and is overwritten in initViews with the
     * station code sent as searchStation.
     */
    private int zyyjType = 0;
    private Intent intent;
    @ViewInject(R.id.zyyj_tv_title)
    private TextView tv_title;

    //工种人员列表
    private ListView lv_zyyj;
    @ViewInject(R.id.ptr_lv_zyyj)
    private PullToRefreshListView ptr_lv_zyyj;
    private ZyyjListViewAdapter zyyjListViewAdapter;
    private List<ZyyjBean> list_zyyj;

    //筛选
    @ViewInject(R.id.ll_retrieval)
    private LinearLayout ll_retrieval;//顶部筛选条件栏
    @ViewInject(R.id.lv_retrieval)
    private ListView lv_retrieval;//气泡内筛选条件的列表
    private PopupWindow mPopupWindow;//气泡
    private View viewPopupwindow;//气泡内的视图
    private RetrievalAdapter retrievalAdapter;
    /**
     * list is the only list bound to the popup adapter; a filter button copies one of the option
     * lists into it.
     */
    private List<RetrievalBean> list, list_native_place, list_Area, list_skill, list_salary, list_experience;//气泡内的筛选项

    //请求连网
    private Handler handler;
    private Map<String, String> params;
    /**
     * One-based page index sent as pageIndex; pull-down resets it to 1 and pull-up raises it
     * before the request.
     */
    private int page = 1;
    private final int page_size = 8;
    /**
     * Coordinates as text, sent with every list request; the text "0.0" in either one is read as
     * no location yet.
     */
    private String lat = "";
    private String lng = "";

    //控件
    @ViewInject(R.id.btn_native_place)
    private Button btn_native_place;
    @ViewInject(R.id.btn_area)
    private Button btn_area;
    @ViewInject(R.id.btn_salary)
    private Button btn_salary;
    @ViewInject(R.id.btn_experience)
    private Button btn_experience;
    @ViewInject(R.id.btn_skill)
    private Button btn_skill;
    @ViewInject(R.id.btn_back)
    private Button btn_back;

    private HouseKeepingApplication app;

    @Override
    public void initViews() {
        setContentView(R.layout.activity_zyyj);
        ViewUtils.inject(this);
        viewPopupwindow = LayoutInflater.from(this).inflate(R.layout.popupwindow_retrieval, null);
        ViewUtils.inject(this, viewPopupwindow);
        resources = getResources();
        // One Intent is reused for every row tap, so each tap overwrites the previous provideID
        // extra.
        intent = new Intent();

        app = (HouseKeepingApplication) getApplication();

        initList();
        // Without extras finish() is called, but finish only schedules closing, so the rest of
        // this method still runs with zyyjType 0 and reaches the logging branch.
        if (getIntent().getExtras() != null) {
            zyyjType = getIntent().getExtras().getInt("zyyjType");
        } else {
            this.finish();
        }

        // The screen's type number is translated to a different server code: 1 becomes 4, 2
        // becomes 1 and 4 becomes 2, while 3 and 5 stay the same; any other value keeps its number
        // and leaves the title unset.
        if (zyyjType == 1) {
            tv_title.setText("钟点工");
            zyyjType = 4;
        } else if (zyyjType == 2) {
            tv_title.setText("育婴师");
            zyyjType = 1;
        } else if (zyyjType == 3) {
            tv_title.setText("居家保姆");
            zyyjType = 3;
        } else if (zyyjType == 4) {
            tv_title.setText("月嫂");
            zyyjType = 2;
        } else if (zyyjType == 5) {
            tv_title.setText("护工");
            zyyjType = 5;
        } else {
            Log.e("MyInfo", "error!");
        }

        // Called from here to build the row list and its adapter, which the load handler and the
        // row click listener depend on.
        initData();

    }


    @Override
    public void initData() {
        list = new ArrayList<RetrievalBean>();
        list_zyyj = new ArrayList<ZyyjBean>();
        // The pull-to-refresh wrapper owns the real ListView; the adapter and click listener go on
        // that inner view.
        lv_zyyj = ptr_lv_zyyj.getRefreshableView();
        zyyjListViewAdapter = new ZyyjListViewAdapter(list_zyyj, this);
        lv_zyyj.setAdapter(zyyjListViewAdapter);
        lv_zyyj.setFocusable(false);
        // BOTH enables pulling down for refresh and pulling up for the next page, matching the two
        // callbacks in setLisenter.
        ptr_lv_zyyj.setMode(PullToRefreshBase.Mode.BOTH);

        //点击了某个阿姨，跳转到阿姨的信息页
        lv_zyyj.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // The cast needs the adapter to store a ZyyjListViewAdapter.ViewHolder as each row
                // view's tag; its ID becomes the provideID extra.
                ZyyjListViewAdapter.ViewHolder vh = (ZyyjListViewAdapter.ViewHolder) view.getTag();
                intent.putExtra("provideID", vh.ID);
                intent.setClass(ZyyjActivity.this, AyiInfoActivity.class);
                startActivity(intent);
            }
        });


    }

    @Override
    public void setLisenter() {

        ptr_lv_zyyj.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> pullToRefreshListView) {
                // Refresh goes back to the first page and, with flag false, replaces the rows.
                page = 1;
                OpenToServerToGetList(false);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> pullToRefreshListView) {
                // The page is raised before the request; the handler lowers it again if this
                // append fails or returns no rows, so the same page is asked for next time.
                page++;
                OpenToServerToGetList(true);
            }

        });

        lat = app.lat + "";
        lng = app.lng + "";

        // If either coordinate prints as "0.0" the first load waits for the application's location
        // listener instead of running now.
        if (lat.trim().equals("0.0") || lng.trim().equals("0.0")) {
            app.setOnMyLocationListener(new HouseKeepingApplication.LocationListener() {
                @Override
                public void onGetLocation() {
                    Log.e("Tag", "my call is running");
                    lat = app.lat + "";
                    lng = app.lng + "";
                    // Once a fix arrives the coordinates are refreshed and a replacing load runs
                    // with the current page value.
                    OpenToServerToGetList(false);
                }
            });
        } else {
            OpenToServerToGetList(false);
        }

    }


    @Override
    public void killViewsAndRes() {

    }

    @OnClick({R.id.btn_native_place, R.id.btn_area, R.id.btn_back})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                this.finish();
                break;
            case R.id.btn_native_place:
                // The popup is built lazily on the first filter tap; that also creates
                // retrievalAdapter, which must exist before notifyDataSetChanged below.
                if (null == mPopupWindow) {
                    initPopupWindow();
                }
                // The adapter holds list itself, so its contents are swapped in place and the
                // adapter is told to redraw rather than being replaced.
                list.clear();
                list.addAll(list_native_place);
                retrievalAdapter.notifyDataSetChanged();
                mPopupWindow.showAsDropDown(ll_retrieval);
                break;
            case R.id.btn_area:
                if (null == mPopupWindow) {
                    initPopupWindow();
                }
                list.clear();
                list.addAll(list_Area);
                retrievalAdapter.notifyDataSetChanged();
                mPopupWindow.showAsDropDown(ll_retrieval);
                break;
            case R.id.btn_salary:
                if (null == mPopupWindow) {
                    initPopupWindow();
                }
                mPopupWindow.showAsDropDown(ll_retrieval);
                break;
            case R.id.btn_experience:
                if (null == mPopupWindow) {
                    initPopupWindow();
                }
                mPopupWindow.showAsDropDown(ll_retrieval);
                break;
            case R.id.btn_skill:
                if (null == mPopupWindow) {
                    initPopupWindow();
                }
                mPopupWindow.showAsDropDown(ll_retrieval);
                break;

            default:
                break;
        }
    }


    public void getLoctation() {

    }

    /**
     * 获取气泡的初始化控制
     */
    public void initPopupWindow() {

        // Content width fills the screen and height wraps the option list; the last argument makes
        // the popup focusable from the start.
        mPopupWindow = new PopupWindow(viewPopupwindow, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        mPopupWindow.setFocusable(true);
        mPopupWindow.setOutsideTouchable(true);
        retrievalAdapter = new RetrievalAdapter(list, this);
        lv_retrieval.setAdapter(retrievalAdapter);

        // 设置一个透明的背景，不然无法实现点击弹窗外，弹窗消失
        ColorDrawable cd = new ColorDrawable(0x000000);
        mPopupWindow.setBackgroundDrawable(cd);

        // 设置弹窗外的背景变暗
        WindowManager.LayoutParams params = getWindow().getAttributes();
        // The activity window is dimmed to 40% opacity when the popup is first built; the dismiss
        // listener below restores full opacity.
        params.alpha = 0.4f;
        getWindow().setAttributes(params);


        // 更新气泡
        mPopupWindow.update();

        mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                // 设置当前透明度为1，既不透明
                WindowManager.LayoutParams params = getWindow().getAttributes();
                params.alpha = 1.0f;
                getWindow().setAttributes(params);

            }
        });
    }

    /**
     * Filter options are fixed in code; every entry uses the id "1", so entries differ only by
     * their label.
     */
    private void initList() {
        list_Area = new ArrayList<RetrievalBean>();
        RetrievalBean retrievalBean = new RetrievalBean("1", "海曙区");
        list_Area.add(retrievalBean);
        retrievalBean = new RetrievalBean("1", "鄞州区");
        list_Area.add(retrievalBean);
        retrievalBean = new RetrievalBean("1", "江东区");
        list_Area.add(retrievalBean);
        retrievalBean = new RetrievalBean("1", "北仑区");
        list_Area.add(retrievalBean);
        retrievalBean = new RetrievalBean("1", "不详");
        list_Area.add(retrievalBean);

        list_native_place = new ArrayList<RetrievalBean>();
        retrievalBean = new RetrievalBean("1", "浙江温州");
        list_native_place.add(retrievalBean);
        retrievalBean = new RetrievalBean("1", "浙江北京");
        list_native_place.add(retrievalBean);
        retrievalBean = new RetrievalBean("1", "浙江上海");
        list_native_place.add(retrievalBean);
        retrievalBean = new RetrievalBean("1", "浙江杭州");
        list_native_place.add(retrievalBean);
        retrievalBean = new RetrievalBean("1", "浙江宁波");
        list_native_place.add(retrievalBean);

    }

    /**
     * flag true appends the reply to the current rows (pull-up); false replaces them (first load,
     * refresh, location arrival).
     */
    private void OpenToServerToGetList(final boolean flag) {
        // A new Handler per request captures that request's flag, so each reply is applied in its
        // own mode.
        handler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                // The refresh indicator is stopped first, whatever the outcome.
                ptr_lv_zyyj.onRefreshComplete();
                switch (msg.what) {
                    case VolleyUtil.RESULT_OK:

                        // A null or empty body changes nothing, and the page is not stepped back
                        // in that case.
                        if (msg.obj != null && !TextUtils.isEmpty(msg.obj.toString())) {
                            String json = msg.obj.toString();
                            try {

                                // The body is parsed as a JSON array of ZyyjBean; this local list
                                // hides the popup field of the same name.
                                List<ZyyjBean> list = gson.fromJson(json, new TypeToken<List<ZyyjBean>>() {
                                }.getType());
                                // Example: on page 3 a pull-up that returns [] sets page back to
                                // 2, so the next pull-up asks for page 3 again; a refresh that
                                // returns [] keeps the old rows on screen.
                                if (list != null && list.size() > 0) {
                                    if (!flag) {
                                        list_zyyj.clear();
                                        list_zyyj.addAll(list);
                                    } else {
                                        list_zyyj.addAll(list);
                                    }
                                    zyyjListViewAdapter.notifyDataSetChanged();
                                } else if (page > 1 && flag) {
                                    page--;
                                }

                            } catch (Exception e) {
                                e.printStackTrace();

                                // A parse failure steps the page back like an empty append.
                                if (page > 1 && flag) {
                                    page--;
                                }
                            }

                        }
                        break;

                    case VolleyUtil.RESULT_ERR:
                        //服务器连接失败
                        if (page > 1 && flag) {
                            page--;
                        }
                        ToastAlone.showToast(ZyyjActivity.this, msg.obj.toString(), Toast.LENGTH_SHORT);
                        break;
                    default:
                        break;
                }

                return false;
            }
        });
        params = new HashMap<String, String>();
        // Numbers go as decimal strings, for example pageSize "8" and pageIndex "2" on the first
        // pull-up.
        params.put("pageSize", page_size + "");
        params.put("pageIndex", page + "");
        params.put("searchStation", zyyjType + "");
        params.put("longitude", lng);//currLng
        params.put("latitude", lat);//currLat

        try {
            VolleyUtil.getInitVolleyUtil(this).volleyPost(HouseKeepingURLs.APPGetSerListByPage, params, handler);
        } catch (Exception e) {

        }
    }

}
