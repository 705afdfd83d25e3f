/*
 * Home screen fragment: it fills a picture carousel from a fixed list of image addresses and shows
 * a news list loaded by a POST request. The reply comes back on a Handler, is parsed with Gson,
 * and is copied into the list that the adapter shares. Taps on a news row or on a service button
 * start other activities through one Intent, which is created in onCreate and reused. Order
 * matters: onCreate makes the Intent, onCreateView injects the views, and only then does
 * onActivityCreated build the list and send the request.
 */
package com.melsano.housekeeping.module.home.activity;

import com.melsano.housekeeping.net.HouseKeepingURLs;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.util.LogUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.melsano.housekeeping.BaseActivity;
import com.melsano.housekeeping.R;
import com.melsano.housekeeping.module.home.adapter.ZiXunListViewAdapter;
import com.melsano.housekeeping.module.home.bean.ZiXunBean;
import com.melsano.housekeeping.net.VolleyUtil;
import com.melsano.housekeeping.utils.ToastAlone;
import com.melsano.housekeeping.view.FlashView;
import com.melsano.housekeeping.view.HouseKeepingListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HomeFragment extends Fragment {

    @ViewInject(R.id.btn_city)
    private Button btn_city; //按钮，选择城市

    private LinearLayout ll;//家政服务
    private Resources resources;

    @ViewInject(R.id.home_FlashView)
    private FlashView loopFlashView;  //轮播图

    @ViewInject(R.id.houseKeepingListView_zixun)
    private HouseKeepingListView houseKeepingListView;//家政资讯

    @ViewInject(R.id.home_person_order)
    private ImageButton ib_person_order; //个人订单

    /**
     * This one object serves every launch, and setClass is called before each startActivity to
     * pick the target screen.
     */
    private Intent intent;//用于传递数据
    private List<String> list; //集合。获取图片的路径。
    /**
     * The adapter is built on this same list object, so the handler refills it in place with clear
     * and addAll rather than assigning a new list.
     */
    private List<ZiXunBean> ziXunList; //查询集合

    private ZiXunListViewAdapter ziXunListViewAdapter; // ListView 适配器

    /**
     * onClick sets this to a value from 1 to 5, one per service button, and sends it as the
     * "zyyjType" extra.
     */
    private int zyyjType = 0; // 家政人员种类
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        resources = getResources();
        intent = new Intent();
    }

    //当Fragment显示或隐藏切换时会执行此方法
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        LogUtils.e("onHiddenChanged");
    }



    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_home, container, false);
        // The first inject binds the annotated fields and the OnClick method against this
        // fragment's inflated view.
        ViewUtils.inject(this, view);
        // The second inject also looks up ids through the host activity, so ids that live outside
        // the fragment layout can be bound too.
        ViewUtils.inject(this, getActivity());
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs here because the injected views and a non-null getActivity() are both needed by the
        // list setup and the request.
        initListView();
    }

    private void initListView() {
        list = new ArrayList<>();
        list.add("http://img2.imgtn.bdimg.com/it/u=3632113023,1784055933&fm=15&gp=0.jpg");
        list.add("http://img3.100bt.com/upload/ttq/20140412/1397306225061_middle.png");
        list.add("http://img5.imgtn.bdimg.com/it/u=2461015724,1640598255&fm=15&gp=0.jpg");
        list.add("http://img3.100bt.com/upload/ttq/20140412/1397306225061_middle.png");
        list.add("http://img5.imgtn.bdimg.com/it/u=2461015724,1640598255&fm=15&gp=0.jpg");
        // The carousel gets five fixed addresses, and the second and third are repeated as the
        // fourth and fifth.
        loopFlashView.setImageUris(list);
        ziXunList = new ArrayList<>();
        // The adapter starts on an empty list, so rows only appear after the handler fills it.
        ziXunListViewAdapter = new ZiXunListViewAdapter(ziXunList,getActivity());
        houseKeepingListView.setAdapter(ziXunListViewAdapter);
        houseKeepingListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes ziXunList directly, and the clicked item's ID travels under the
                // key "ID".
                intent.putExtra("ID",ziXunList.get(position).getID());
                intent.setClass(getActivity(), ZiXunActivity.class);
                startActivity(intent);
            }
        });
        // The request is sent last, after the adapter and click listener are in place.
        OpenToServerToGetZiXunList();
    }
    /**
     * 异步请求，获取数据（资讯）
     */
    private Handler handler;

    private Map<String, String> params;
    private void OpenToServerToGetZiXunList() {
        // Handler(Callback) binds to the calling thread's Looper, here the main thread, so the
        // callback may touch the adapter.
        handler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                switch (msg.what) {
                    case VolleyUtil.RESULT_OK:
                        //  将msg.obj，反序列化，再赋值-------》
                        //需要使用 Gson 。
                        if (null != msg.obj && !TextUtils.isEmpty(msg.obj.toString())) {
                            String json = msg.obj.toString();
                            List<ZiXunBean> list =
                                    BaseActivity.gson.fromJson(json, new TypeToken<List<ZiXunBean>>() {
                            }.getType());

                            // A reply of [] parses to an empty list and changes nothing without
                            // any toast; a reply with 3 items replaces all current rows with those
                            // 3.
                            if (null != list && list.size() > 0) {
                                ziXunList.clear();
                                ziXunList.addAll(list);
                                ziXunListViewAdapter.notifyDataSetChanged();
                            }
                        } else {
                            ToastAlone.showToast(getActivity(), "未获取到信息", Toast.LENGTH_SHORT);
                        }
                        break;
                    case VolleyUtil.RESULT_ERR:
                        ToastAlone.showToast(getActivity(), msg.obj.toString(), Toast.LENGTH_SHORT);
                        break;
                }
                // Returning false lets the Handler's own handleMessage run afterwards, which here
                // is the default one.
                return false;
            }
        });
        params = new HashMap<>();
        try {
            // pageSize 5 with pageIndex 1 asks for the first five news items.
            params.put("pageSize", "5");
            params.put("pageIndex", "1");
            // VolleyUtil posts the result back to the handler with what set to RESULT_OK or
            // RESULT_ERR.
            VolleyUtil.getInitVolleyUtil(getActivity()).volleyPost(HouseKeepingURLs.APPGetListByPage, params, handler);
        } catch (Exception e) {

        }

    }

    /**
     * xUtils binds these ids to this private method during ViewUtils.inject.
     */
    @OnClick({R.id.btn_zhongdiangon, R.id.btn_yuyingshi, R.id.btn_jvjiabaomu, R.id.btn_yuesao, R.id.btn_hugong, R.id.btn_saoma, R.id.btn_city, R.id.home_person_order})
    private void onClick(View v){
        // Each service button sets its own type and opens ZyyjActivity; for example btn_yuesao
        // sends zyyjType 4 and btn_hugong sends 5.
        switch (v.getId()){
            case R.id.btn_zhongdiangon://种点工
                zyyjType = 1;
                 intent.setClass(getActivity(), ZyyjActivity.class);
                 intent.putExtra("zyyjType",zyyjType);
                 startActivity(intent);
                break;
            case R.id.btn_yuyingshi://育婴师
                zyyjType = 2;
                intent.setClass(getActivity(), ZyyjActivity.class);
                intent.putExtra("zyyjType",zyyjType);
                startActivity(intent);
                break;
            case R.id.btn_jvjiabaomu://居家保姆
                zyyjType = 3;
                intent.setClass(getActivity(), ZyyjActivity.class);
                intent.putExtra("zyyjType",zyyjType);
                startActivity(intent);
                break;
            case R.id.btn_yuesao://月嫂
                zyyjType = 4;
                intent.setClass(getActivity(), ZyyjActivity.class);
                intent.putExtra("zyyjType",zyyjType);
                startActivity(intent);
                break;
            case R.id.btn_hugong://护工
                zyyjType = 5;
                intent.setClass(getActivity(), ZyyjActivity.class);
                intent.putExtra("zyyjType",zyyjType);
                startActivity(intent);
                break;
            // The order screen is opened with the same shared intent, only switching its target
            // class.
            case R.id.home_person_order://订单

                intent.setClass(getActivity(), PersonOrderActivity.class);
                startActivity(intent);
                break;
        }
    }
}
