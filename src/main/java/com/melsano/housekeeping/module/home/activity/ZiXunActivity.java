/*
 * Loads one information item from the server and shows it. The id comes from the launching
 * Intent's "ID" extra and is posted to the info endpoint. A Handler callback then puts the JSON
 * "Title" into the title view and renders the Base64-encoded "Detail" as HTML in the body view.
 * Connection failures and unreadable replies show as short toasts, and the back button closes the
 * screen.
 */
package com.melsano.housekeeping.module.home.activity;

import com.melsano.housekeeping.net.HouseKeepingURLs;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.util.Base64;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.melsano.housekeeping.BaseActivity;
import com.melsano.housekeeping.R;
import com.melsano.housekeeping.net.VolleyUtil;
import com.melsano.housekeeping.utils.ToastAlone;
import com.melsano.housekeeping.view.XRTextView;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ZiXunActivity extends BaseActivity {

	private Resources resources;
	private Intent intent;
	@ViewInject(R.id.tv_title)
	private TextView tv_title;
	@ViewInject(R.id.tv_zixun)
	private XRTextView tv_zixun;
	
	private Handler handler;
	private Map<String, String> params;
	
	@Override
	public void initViews() {
		setContentView(R.layout.activity_zixun);
		ViewUtils.inject(this);
	}

	@Override
	public void initData() {
		
		OpenToServerToGetZiXunInfo();
	}

	@Override
	public void setLisenter() {

	}

	@Override
	public void killViewsAndRes() {

	}

	private void OpenToServerToGetZiXunInfo() {
		// The handler is built before the request because it is passed to volleyPost, which
		// reports the outcome as a Message whose what is RESULT_OK or RESULT_ERR.
		handler = new Handler(new Handler.Callback() {
			
			@Override
			public boolean handleMessage(Message msg) {
				switch (msg.what) {
				case VolleyUtil.RESULT_OK:
					JSONObject json = (JSONObject) msg.obj;
					try {
						tv_title.setText("    "+json.get("Title"));
						
					    String strBase64 = json.getString("Detail");
						// Flag 0 is Base64.DEFAULT; the decoded bytes become a String in the
						// platform default charset, and that text is then treated as HTML.
						String text = new String(Base64.decode(strBase64.getBytes(), 0));
						
						// URLImageParser is handed to Html.fromHtml as the image getter for img
						// tags; no tag handler is given.
						tv_zixun.setText(Html.fromHtml(text,new URLImageParser(tv_zixun), null));
					} catch (JSONException e) {
						e.printStackTrace();
						ToastAlone.showToast(ZiXunActivity.this, "未获取到信息", Toast.LENGTH_SHORT);
					}
					break;
				case VolleyUtil.RESULT_ERR:
					//服务器连接失败
					ToastAlone.showToast(ZiXunActivity.this, msg.obj.toString(), Toast.LENGTH_SHORT);
					break;
				default:
					break;
				}
				return false;
			}
		});
		params = new HashMap<String, String>();
		try {
			intent = getIntent();
			// A missing extra puts a null id into the map.
			params.put("id",intent.getStringExtra("ID"));
			
			VolleyUtil.getInitVolleyUtil(this).volleyPost(HouseKeepingURLs.APPGetInfoById,params,handler);
			
		} catch (Exception e) {
		}
		
	}
	
	@OnClick({ R.id.btn_back})
	private void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			this.finish();
			break;
		default:
			break;
		}
	}
	
}
