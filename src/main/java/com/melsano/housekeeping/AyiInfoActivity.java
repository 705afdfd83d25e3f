/*
 * Shows one provider's profile: it reads provideID from the launching intent, posts it to the
 * detail endpoint, and fills the header, four tab pages and the star row from the JSON reply
 * delivered to a Handler. BaseActivity.onCreate runs initViews (layout, xUtils injection of the
 * @ViewInject fields and the @OnClick method, intent read) before initData (reset to tab 0, start
 * the request), so every view exists before any is touched. The static index and ManagerMyView
 * keep one of sv01, sv02, lv03 and lv04 visible with its select bar highlighted. The submit button
 * routes by the saved TYPE flag either to login or to payment, passing the parsed headBean along.
 */
package com.melsano.housekeeping;

import com.melsano.housekeeping.net.HouseKeepingURLs;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.melsano.housekeeping.bean.BasicBean;
import com.melsano.housekeeping.bean.DetailBean;
import com.melsano.housekeeping.bean.HeadBean;
import com.melsano.housekeeping.bean.SkillBean;
import com.melsano.housekeeping.bean.SkillNameBean;
import com.melsano.housekeeping.bean.WorkYearsBean;
import com.melsano.housekeeping.login.activity.LoginActivity;
import com.melsano.housekeeping.net.VolleyUtil;
import com.melsano.housekeeping.utils.SharedPreferencesUtils;
import com.melsano.housekeeping.utils.ToastAlone;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class AyiInfoActivity extends BaseActivity {

	@ViewInject(R.id.img_avatar)
	private ImageView img_avatar;
	@ViewInject(R.id.tv_name)
	private TextView tv_name;
	@ViewInject(R.id.tv_id)
	private TextView tv_id;
	@ViewInject(R.id.tv_level)
	private TextView tv_level;
	
	//星级评分
	@ViewInject(R.id.img_star01)
	ImageView img_star01;
	@ViewInject(R.id.img_star02)
	ImageView img_star02;
	@ViewInject(R.id.img_star03)
	ImageView img_star03;
	@ViewInject(R.id.img_star04)
	ImageView img_star04;
	@ViewInject(R.id.img_star05)
	ImageView img_star05;
	@ViewInject(R.id.tv_score)
	private TextView tv_score;
	@ViewInject(R.id.tv_salary)
	private TextView tv_salary;
	
	@ViewInject(R.id.btn_02)
	private Button btn02;
	@ViewInject(R.id.btn_01)
	private Button btn01;
	@ViewInject(R.id.btn_03)
	private Button btn03;
	@ViewInject(R.id.btn_04)
	private Button btn04;
	@ViewInject(R.id.btn_submit)
	private Button btn_submit;
	@ViewInject(R.id.sv_01)
	private ScrollView sv01;
	@ViewInject(R.id.sv_02)
	private ScrollView sv02;
	@ViewInject(R.id.lv_03)
	private ListView lv03;
	@ViewInject(R.id.lv_04)
	private ListView lv04;

	@ViewInject(R.id.select01)
	private View select01;
	@ViewInject(R.id.select02)
	private View select02;
	@ViewInject(R.id.select03)
	private View select03;
	@ViewInject(R.id.select04)
	private View select04;
	
	//静态变量 当前选中的页签 0-3
	private static int index = 0;
	private Resources resources;

	/**
	 * The launching intent, kept and later retargeted with setClass for login or payment, so the
	 * extras it arrived with travel along to the next screen.
	 */
	private Intent intent;
	private String provideID;
	private Handler handler;
	/**
	 * Request body for the detail call, rebuilt on each request and holding only the provideID
	 * key.
	 */
	private Map<String, String> params;
	//主体信息bean
	private HeadBean headBean;
	
	//AdapterView
	private Lv03Adapter adapter03;
	private Lv04Adapter adapter04;
	
	
	@Override
	public void initViews() {
		setContentView(R.layout.activity_ayi_info);
		// Binds every @ViewInject field and the @OnClick method; it must run after setContentView
		// so the ids resolve in this layout.
		ViewUtils.inject(this);
		resources = getResources();
		
		intent = getIntent();
		provideID = "";
		// Null if the caller put no provideID extra; the value is sent unchanged as the request
		// parameter.
		provideID = intent.getStringExtra("provideID");
		
	}

	@Override
	public void initData() {
		// Reset the shared tab index and show that tab before starting the request, so tab
		// switching works even if the request fails.
		index = 0;
		ManagerMyView(index);
		
		OpenToServerToGetInfo();
	}
	
	/**
	 * 请求服务器获取阿姨详细信息并显示
	 */
	private void OpenToServerToGetInfo() {
		
		// The handler is built before the post because volleyPost receives it; the switch reads
		// obj as the JSON body for RESULT_OK and as message text for RESULT_ERR.
		handler = new Handler(new Handler.Callback() {
			@Override
			public boolean handleMessage(Message msg) {
				switch (msg.what) {
				case VolleyUtil.RESULT_OK:
					//获取数据没有错误的时候，解析数据
					String json = String.valueOf(msg.obj);
					Log.e("TAG",json);
					// A null or empty body stops here with a toast, leaving every view at its
					// layout default.
					if(msg.obj==null || TextUtils.isEmpty(msg.obj.toString())){
						ToastAlone.showToast(AyiInfoActivity.this,"未获取到信息",Toast.LENGTH_SHORT);
						break;
					}
					
					try {
						// All five lookups below run before any view is filled, so a missing head,
						// basic, detail, skill or workyears key throws JSONException into the
						// catch below before anything changes on screen.
						JSONObject jsonObject = new JSONObject(json);
						
						JSONObject jsonHead = jsonObject.getJSONObject("head");
						JSONObject jsonBasic = jsonObject.getJSONObject("basic");
						JSONObject jsonDetail = jsonObject.getJSONObject("detail");
						String jsonSkill = jsonObject.getString("skill");
						String jsonWorkYears = jsonObject.getString("workyears");
						
						headBean = gson.fromJson(jsonHead.toString(), HeadBean.class);
						tv_name.setText(headBean.getName());
						tv_id.setText("编号："+headBean.getCode());
						tv_level.setText(headBean.getRankName()+headBean.getStationName());
						tv_score.setText(headBean.getAVGScore()+"分");
						// PriceType "1" after trimming means monthly, any other value hourly; for
						// example ServicePrice 3000 with PriceType "1" shows 3000元/月, and with "2"
						// shows 3000元/小时.
						tv_salary.setText(headBean.getServicePrice()
								+(headBean.getPriceType().trim().equals("1")?"元/月":"元/小时"));
						// The score string is parsed again as a double only to pick how many stars
						// show.
						getStar(Double.parseDouble(headBean.getAVGScore()));
						
						//头像设置
						String urlAvatar = HouseKeepingURLs.HouseKeepingUrl+headBean.getAvatar();
						ImageLoader.getInstance().displayImage(
								urlAvatar,img_avatar);
						
						//BasicBean bean
						BasicBean basicBean = gson.fromJson(jsonBasic.toString(),BasicBean.class);
						tv_identity.setText(basicBean.getIDCard());
						tv_phone.setText(basicBean.getMobile());
						tv_nation.setText(basicBean.getNation());
						tv_age.setText(basicBean.getAge());
						tv_sex.setText(basicBean.getSex());
						tv_native_place.setText(basicBean.getNativePlace());
						tv_education.setText(basicBean.getEducation());
						tv_marital_status.setText(basicBean.getMaritalStatus());
						tv_live_place.setText(basicBean.getName());
						
						//DetailBean bean
						DetailBean detailBean = gson.fromJson(jsonDetail.toString(),DetailBean.class);
						tv_card.setText(detailBean.getCredential());
						tv_workingyears.setText(detailBean.getWorkingYears());
						tv_canlive.setText(detailBean.getCanLive());
						tv_language.setText(detailBean.getLanguage());
						tv_driver.setText(detailBean.getDriver());
						tv_cycle.setText(detailBean.getCycle());	
						tv_server.setText(detailBean.getServiceType());	
						
						// ServiceDate is a comma list of day numbers turned into weekday names, so
						// "1,3" is shown as 周一 周三.
						tv_date.setText(getAllWeekString(detailBean.getServiceDate()));	
						tv_time.setText(detailBean.getServiceTimeForm()+"-"+detailBean.getServiceTimeTo());
						
						//解析json
						
						List<SkillBean> listSkillType = gson.fromJson(jsonSkill, new TypeToken<List<SkillBean>>() {}.getType());
						List<SkillNameBean> listSkill = new ArrayList<SkillNameBean>();

						for(int i=0;i<listSkillType.size();i++){
							List<SkillNameBean> listTmp = listSkillType.get(i).getSkill();
							if (listTmp.size() > 0) {
								listTmp.get(0).setTag(true);
								listTmp.get(0).setHead(listSkillType.get(i).getSkillType());
							}
    						listSkill.addAll(listTmp);
						}
						
						
						List<WorkYearsBean> listWorkYears = gson.fromJson(jsonWorkYears, new TypeToken<List<WorkYearsBean>>() {}.getType());
						// Both adapters get their lists now, so the skill and work-year tabs
						// already hold data when ManagerMyView later makes them visible.
						adapter03 = new Lv03Adapter(listSkill,AyiInfoActivity.this);
						adapter04 = new Lv04Adapter(listWorkYears,AyiInfoActivity.this);
						lv03.setAdapter(adapter03);
						lv04.setAdapter(adapter04);
						
					} catch (JSONException e) {
						e.printStackTrace();
						ToastAlone.showToast(AyiInfoActivity.this,"未获取到信息",Toast.LENGTH_SHORT);
					}
			
					break;
				case VolleyUtil.RESULT_ERR:
					// Error text from the request is shown as it arrives.
					ToastAlone.showToast(AyiInfoActivity.this,msg.obj.toString(),Toast.LENGTH_SHORT);
					break;

				default:
					break;
				}
				
				// Returning false lets the Handler's own handleMessage run after this callback,
				// per the Handler.Callback contract.
				return false;
			}
		});
		
		params = new HashMap<String, String>();
		
		params.put("provideID", provideID);

		try {
			// The reply arrives later through handler, so nothing after this call can rely on
			// headBean or the lists being set.
			VolleyUtil.getInitVolleyUtil(AyiInfoActivity.this).volleyPost(HouseKeepingURLs.GetUserDetailInfo, params, handler);
		} catch (Exception e) {
		}
		
	}

	
	@Override
	public void setLisenter() {
	}

	/**
	 * No resources to release; BaseActivity calls this from onDestroy.
	 */
	@Override
	public void killViewsAndRes() {
	}

	// 基本符用
	@ViewInject(R.id.tv_identity)
	private TextView tv_identity;
	/**
	 * These fields are injected like those near the top; their place after the methods has no
	 * effect on ViewUtils.inject.
	 */
	@ViewInject(R.id.tv_phone)
	private TextView tv_phone;
	@ViewInject(R.id.tv_nation)
	private TextView tv_nation;
	@ViewInject(R.id.tv_age)
	private TextView tv_age;
	@ViewInject(R.id.tv_sex)
	private TextView tv_sex;
	@ViewInject(R.id.tv_native_place)
	private TextView tv_native_place;
	@ViewInject(R.id.tv_education)
	private TextView tv_education;
	@ViewInject(R.id.tv_marital_status)
	private TextView tv_marital_status;
	@ViewInject(R.id.tv_live_place)
	private TextView tv_live_place;
	// 保姆基本条件
	@ViewInject(R.id.tv_card)
	private TextView tv_card;
	@ViewInject(R.id.tv_workingyears)
	private TextView tv_workingyears;
	@ViewInject(R.id.tv_canlive)
	private TextView tv_canlive;
	@ViewInject(R.id.tv_language)
	private TextView tv_language;
	@ViewInject(R.id.tv_driver)
	private TextView tv_driver;
	@ViewInject(R.id.tv_cycle)
	private TextView tv_cycle;
	@ViewInject(R.id.tv_server)
	private TextView tv_server;
	// 可服务时间
	@ViewInject(R.id.tv_date)
	private TextView tv_date;
	@ViewInject(R.id.tv_time)
	private TextView tv_time;
	

	// 按钮下单
	@OnClick({ R.id.btn_back, R.id.btn_submit, R.id.btn_01, R.id.btn_02,
			R.id.btn_03, R.id.btn_04 })
	public void onClick(View v) {
		// One handler for all six buttons bound by the @OnClick annotation, dispatched on the
		// clicked view's id.
		switch (v.getId()) {
		case R.id.btn_back:
			finish();
			break;
			//下单
		case R.id.btn_submit:
			//在没有登陆的情况下下单得先登陆，判断用户是否登陆是根ShardPreference的内容进行的
			if(SharedPreferencesUtils.getInstance(AyiInfoActivity.this).
					getData("TYPE", "0").trim().equals("0")){
					// 0:未登录状态 并跳往登陆
					intent.setClass(AyiInfoActivity.this,LoginActivity.class);
					// TYPE 0, which is also the default when nothing is saved, opens LoginActivity
					// through the reused launching intent, so it carries this screen's original
					// extras.
					startActivity(intent);
			}else if(SharedPreferencesUtils.getInstance(AyiInfoActivity.this).
					getData("TYPE", "0").trim().equals("1")){
				//1:保姆状态
			}else if(SharedPreferencesUtils.getInstance(AyiInfoActivity.this).
					getData("TYPE", "0").trim().equals("2")){
				//2:用户状态
				//下单
				CreateOrderBean bean = new CreateOrderBean();
				// TYPE 2 sends the provider id and the parsed headBean to PayActivity; headBean is
				// null if the detail reply has not been parsed yet. TYPE 1 and any other value do
				// nothing.
				intent.putExtra("ProvideID", provideID);
				intent.setClass(AyiInfoActivity.this,
						PayActivity.class);
				Bundle bundle = new Bundle();
				bundle.putSerializable("HeadBean", headBean);
				intent.putExtras(bundle);
				startActivity(intent);
			}

			
			break;
		case R.id.btn_01:
			// Each tab button redraws only when it changes the tab, so tapping the current tab
			// does nothing.
			if (index !=0) {
				index = 0;
				ManagerMyView(index);
			}
			break;
		case R.id.btn_02:
			if (1 != index) {
				index = 1;
				ManagerMyView(index);
			}
			break;
		case R.id.btn_03:
			if(2 != index){
				index = 2;
				ManagerMyView(index);
			}
			break;
		case R.id.btn_04:
			if (3 != index) {
				index = 3;
				ManagerMyView(index);
			}
			break;

		default:
			break;
		}
	}

	/**
	 * 管理之后的选择视图
	 * 
	 * @param index
	 */
	private void ManagerMyView(int index) {
		// Hide every page and gray every select bar first, then reveal only the chosen one; the
		// parameter shadows the static index, and a value outside 0 to 3 leaves all four hidden.
		sv01.setVisibility(View.GONE);
		sv02.setVisibility(View.GONE);
		lv03.setVisibility(View.GONE);
		lv04.setVisibility(View.GONE);

		// 更新背景画面
		select01.setBackgroundColor(resources.getColor(R.color.color_bg_gray));
		select02.setBackgroundColor(resources.getColor(R.color.color_bg_gray));
		select03.setBackgroundColor(resources.getColor(R.color.color_bg_gray));
		select04.setBackgroundColor(resources.getColor(R.color.color_bg_gray));
		switch (index) {
		case 0:
			sv01.setVisibility(View.VISIBLE);
			select01.setBackgroundColor(resources
					.getColor(R.color.color_home_bg_color));
			break;
		case 1:
			sv02.setVisibility(View.VISIBLE);
			select02.setBackgroundColor(resources
					.getColor(R.color.color_home_bg_color));
			break;
		case 2:
			lv03.setVisibility(View.VISIBLE);
			select03.setBackgroundColor(resources
					.getColor(R.color.color_home_bg_color));
			break;
		case 3:
			lv04.setVisibility(View.VISIBLE);
			select04.setBackgroundColor(resources.getColor(R.color.color_home_bg_color));
			break;

		default:
			break;
		}

	}
	
	/**
	 * 从评分结果设置星星评分数据
	 * @param avgScore
	 */
	private void getStar(double avgScore){
		// Shows the whole part of the score as stars, clamped to 0 through 5, by chained
		// thresholds: 0.9 shows none, 3.5 shows three, 4.99 shows four, 5 or more shows all five.
		if (avgScore<1) {
			img_star01.setVisibility(View.GONE);
			img_star02.setVisibility(View.GONE);
			img_star03.setVisibility(View.GONE);
			img_star04.setVisibility(View.GONE);
			img_star05.setVisibility(View.GONE);
		}else if(avgScore<2){
			img_star01.setVisibility(View.VISIBLE);
			img_star02.setVisibility(View.GONE);
			img_star03.setVisibility(View.GONE);
			img_star04.setVisibility(View.GONE);
			img_star05.setVisibility(View.GONE);
		}else if(avgScore<3){
			img_star01.setVisibility(View.VISIBLE);
			img_star02.setVisibility(View.VISIBLE);
			img_star03.setVisibility(View.GONE);
			img_star04.setVisibility(View.GONE);
			img_star05.setVisibility(View.GONE);
		
		}else if(avgScore<4){
			img_star01.setVisibility(View.VISIBLE);
			img_star02.setVisibility(View.VISIBLE);
			img_star03.setVisibility(View.VISIBLE);
			img_star04.setVisibility(View.GONE);
			img_star05.setVisibility(View.GONE);
		
		}else if(avgScore<5){
			img_star01.setVisibility(View.VISIBLE);
			img_star02.setVisibility(View.VISIBLE);
			img_star03.setVisibility(View.VISIBLE);
			img_star04.setVisibility(View.VISIBLE);
			img_star05.setVisibility(View.GONE);
		
		}else{
			img_star01.setVisibility(View.VISIBLE);
			img_star02.setVisibility(View.VISIBLE);
			img_star03.setVisibility(View.VISIBLE);
			img_star04.setVisibility(View.VISIBLE);
			img_star05.setVisibility(View.VISIBLE);
			
		}
	}
	
	/**
	 * 将数字日期映射为具体日期
	 */
	private String getOneWeekString(int day){
		// Maps 1 to 7 onto Monday through Sunday names; any other number gives the empty string,
		// which getAllWeekString then drops.
		String outStr = "";
		switch (day) {
		case 1:
			outStr = "周一";
			break;
		case 2:
			outStr = "周二";
			break;
		case 3:
			outStr = "周三";
			break;
		case 4:
			outStr = "周四";
			break;
		case 5:
			outStr = "周五";
			break;
		case 6:
			outStr = "周六";
			break;
		case 7:
			outStr = "周日";
			break;

		default:
			break;
		}

		return outStr;
	}
	/**
	 * 处理多个日期映射
	 */
	private String getAllWeekString(String str){
		String outStr = "";
		// A trailing comma is appended so the last piece is closed by the loop like the others;
		// null is treated as empty.
		String s = (str == null ? "" : str)+",";
		int start =0;
		for (int i = 0; i < s.length(); i++) {
			if (s.charAt(i)==',') {
				int end = i;
				String tmpStr = s.substring(start,end);
				// Empty pieces from doubled or leading commas are skipped and each name gets a
				// trailing space; for "1,,7" the pieces 1, empty and 7 give 周一 周日 followed by one
				// space.
				tmpStr = tmpStr.equals("") ? "" : getOneWeekString(Integer.parseInt(tmpStr));
				if (tmpStr!=null && !tmpStr.equals(""))
					outStr += tmpStr+" ";
				start = i+1;
			}
		}
		
		// Drop that one trailing space; with no valid day the result is the empty string.
		return outStr.length()>0?outStr.substring(0, outStr.length()-1):"";
	}
	
}
