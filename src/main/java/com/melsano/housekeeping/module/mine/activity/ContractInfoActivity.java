/*
 * Loads one order's contract details from the server and fills a screen of text views with them.
 * initData triggers a single POST whose parameters are the stored user id and the order number
 * passed in the launching intent under "NO". The reply reaches a Handler as a message. On success
 * the JSON body is parsed into an OrderInfoBean, whose fields are written straight into the views;
 * an empty body or an error result shows a short toast instead. The setLisenter and
 * killViewsAndRes hooks are left empty.
 */
package com.melsano.housekeeping.module.mine.activity;

import com.melsano.housekeeping.net.HouseKeepingURLs;

import android.content.res.Resources;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.melsano.housekeeping.BaseActivity;
import com.melsano.housekeeping.R;
import com.melsano.housekeeping.module.mine.gz.bean.OrderInfoBean;
import com.melsano.housekeeping.net.VolleyUtil;
import com.melsano.housekeeping.utils.SharedPreferencesUtils;
import com.melsano.housekeeping.utils.ToastAlone;

import java.util.HashMap;
import java.util.Map;

public class ContractInfoActivity extends BaseActivity{

    @ViewInject(R.id.tv_name)
    private TextView tv_name;
    @ViewInject(R.id.tv_phone)
    private TextView tv_phone;
    @ViewInject(R.id.tv_address)
    private TextView tv_address;
    @ViewInject(R.id.tv_ayi_name)
    private TextView tv_ayi_name;
    @ViewInject(R.id.tv_station_name01)
    private TextView tv_station_name01;
    @ViewInject(R.id.tv_age)
    private TextView tv_age;
    @ViewInject(R.id.tv_station_name02)
    private TextView tv_station_name02;
    @ViewInject(R.id.tv_classify)
    private TextView tv_classify;
    @ViewInject(R.id.tv_week_days)
    private TextView tv_week_days;
    @ViewInject(R.id.tv_start_date)
    private TextView tv_start_date;
    @ViewInject(R.id.tv_end_date)
    private TextView tv_end_date;
    @ViewInject(R.id.tv_rank)
    private TextView tv_rank;
    @ViewInject(R.id.tv_salary)
    private TextView tv_salary;
    @ViewInject(R.id.tv_clean_area)
    private TextView tv_clean_area;
    @ViewInject(R.id.tv_shop)
    private TextView tv_shop;
    @ViewInject(R.id.tv_cook)
    private TextView tv_cook;
    @ViewInject(R.id.tv_look_after)
    private TextView tv_look_after;
    @ViewInject(R.id.tv_remark)
    private TextView tv_remark;
    @ViewInject(R.id.tv_order_no)
    private TextView tv_order_no;
    @ViewInject(R.id.tv_pay_time)
    private TextView tv_pay_time;

    /**
     * Assigned only when a non-empty success reply is parsed, and it stays null until then.
     */
    private OrderInfoBean orderInfoBean;

    private Handler handler;
    private Map<String,String> params;
    private Resources resources;

    @Override
    public void initViews() {
        setContentView(R.layout.activity_contract_info);
        ViewUtils.inject(this);
        // Cached here alongside the view injection, which must follow setContentView so the ids
        // can be found.
        resources= getResources();
    }

    @Override
    public void initData() {
        // The network call starts here, so the views are written only after the reply arrives.
        OpenToServerToGetContractInfo();
    }

    @Override
    public void setLisenter() {

    }

    @Override
    public void killViewsAndRes() {

    }

    /**
     * 获取合同信息
     */
    private void OpenToServerToGetContractInfo() {
        // Created before the request because volleyPost receives it as the callback target. The
        // Handler(Callback) constructor binds it to the looper of the calling thread.
        handler= new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                switch(msg.what){
                    case VolleyUtil.RESULT_OK:
                        // A null payload is turned into null, so a missing or empty body both take
                        // the toast branch below.
                        String json= msg.obj == null ? null : msg.obj.toString();
                        if(json == null || TextUtils.isEmpty(json)){
                            ToastAlone.showToast(ContractInfoActivity.this, "未获取到信息", Toast.LENGTH_SHORT);
                        }else{
                            // The whole reply body is parsed as one OrderInfoBean, using the gson
                            // instance this activity has.
                            orderInfoBean= gson.fromJson(json, OrderInfoBean.class);
                            tv_name.setText(orderInfoBean.getName());
                            tv_phone.setText(orderInfoBean.getMobile());
                            // The four parts are joined with no separator. For example, province
                            // A, city B, area C and address D display as ABCD.
                            tv_address.setText(orderInfoBean.getProvince()+orderInfoBean.getCity()+orderInfoBean.getArea()+orderInfoBean.getServiceAddress());
                            tv_ayi_name.setText(orderInfoBean.getServerName());
                            // The rank name is prefixed to the station name, while
                            // tv_station_name02 below shows the station name alone.
                            tv_station_name01.setText(orderInfoBean.getRankName()+orderInfoBean.getStationName());
                            tv_age.setText(orderInfoBean.getAge());
                            tv_station_name02.setText(orderInfoBean.getStationName());
                            tv_classify.setText(orderInfoBean.getServiceTypeName());
                            tv_week_days.setText(orderInfoBean.getServiceDays());
                            tv_start_date.setText(orderInfoBean.getDateFrom());
                            tv_end_date.setText(orderInfoBean.getDateTo());
                            tv_rank.setText(orderInfoBean.getRankName());
                            // The unit price is followed directly by the raw PriceType value, with
                            // no unit mapping, unlike the list adapter.
                            tv_salary.setText(orderInfoBean.getUnitPrice()+orderInfoBean.getPriceType());
                            // The area value is shown as received, with a square-metre sign
                            // appended.
                            tv_clean_area.setText(orderInfoBean.getClearArea()+"㎡");
                            tv_shop.setText(orderInfoBean.getNeedShopping());
                            tv_cook.setText(orderInfoBean.getCook());
                            tv_look_after.setText(orderInfoBean.getLook());
                            tv_remark.setText(orderInfoBean.getOther());
                            tv_order_no.setText(orderInfoBean.getOrderNumber());
                            tv_pay_time.setText(orderInfoBean.getPayTime());

                        }
                        break;
                    case VolleyUtil.RESULT_ERR:
                        // The error branch uses msg.obj as the toast text, so that object must be
                        // non-null here.
                        ToastAlone.showToast(ContractInfoActivity.this, msg.obj.toString(), Toast.LENGTH_SHORT);
                        break;
                }
                // Returning false tells Handler the message was not fully handled, so its own
                // handleMessage is also called.
                return false;
            }
        });
        // getStringExtra returns null if the intent carries no "NO" extra, and that null is put
        // into the request map.
        String orderNum= getIntent().getStringExtra("NO");
        params= new HashMap<>();
        // The user id comes from shared preferences under the key "ID". An empty string is sent if
        // nothing is stored.
        params.put("txtUserID", SharedPreferencesUtils.getInstance(ContractInfoActivity.this).getData("ID", ""));
        params.put("orderNumber",orderNum);
        try{
            VolleyUtil.getInitVolleyUtil(ContractInfoActivity.this).volleyPost(HouseKeepingURLs.GetAPPEmpOrderById, params, handler);
        }catch(Exception exception){
        }
    }

}
