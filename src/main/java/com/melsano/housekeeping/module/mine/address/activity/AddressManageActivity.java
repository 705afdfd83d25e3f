/*
 * Lists the user's saved addresses and either returns one to the caller or opens it for editing.
 * The list is fetched once during data setup. After that it is kept in step locally from the edit
 * screen's results rather than fetched again: result 1 appends, 2 overwrites the row at pos and 3
 * removes it. A "TAG" extra of 274 switches tapping to choose mode, which places the tapped bean
 * on the application object and closes the screen.
 */
package com.melsano.housekeeping.module.mine.address.activity;

import com.melsano.housekeeping.net.HouseKeepingURLs;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.Handler.Callback;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Toast;

import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.melsano.housekeeping.BaseActivity;
import com.melsano.housekeeping.HouseKeepingApplication;
import com.melsano.housekeeping.R;
import com.melsano.housekeeping.module.mine.address.bean.AddressBean;
import com.melsano.housekeeping.net.VolleyUtil;
import com.melsano.housekeeping.utils.SharedPreferencesUtils;
import com.melsano.housekeeping.utils.ToastAlone;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 管理地址
 */
public class AddressManageActivity extends BaseActivity {

	@ViewInject(R.id.lv_address)
	private ListView lv_address;
	@ViewInject(R.id.btn_add)
	private Button btn_add;
	private AddressListViewAdapter adapter;
	private List<AddressBean> addressList;
	/**
	 * True only when the screen was launched with TAG 274.
	 */
	private boolean TYPE_CHOOSE;//选择地址还是管理地址
	private final int ADD_CODE_RESULT = 1;
	private final int EDIT_CODE_RESULT = 2;
	private final int DELETE_CODE_RESULT = 3;
	private Resources resources;
	private Intent intent;
	private Handler handler;
	private Map<String, String> params;

	@Override
	public void initViews() {
		setContentView(R.layout.activity_mine_address);
		ViewUtils.inject(this);
		resources = getResources();
		intent = getIntent();
		if (intent.getIntExtra("TAG", 0) == 274) {//选择地址时候
			TYPE_CHOOSE = true;
		} else {
			TYPE_CHOOSE = false;
		}
	}

	@Override
	public void initData() {
		// The request goes out first; the list and adapter are created right after it, and the
		// handler touches them only when a reply message is handled.
		OpenToServer();
		addressList = new ArrayList<AddressBean>();
		adapter = new AddressListViewAdapter(addressList, this);
		lv_address.setAdapter(adapter);

	}

	@Override
	public void setLisenter() {
		// This one Intent is reused for every launch of the edit screen, the add button included,
		// so it has to be created here before any click.
		intent = new Intent();
		intent.setClass(this, AddressEditActivity.class);
		lv_address.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if (TYPE_CHOOSE) {
					((HouseKeepingApplication) getApplication()).addressBean = addressList.get(position);
					finish();
				} else {
					intent.setClass(AddressManageActivity.this, AddressEditActivity.class);
					Bundle bundle = new Bundle();
					bundle.putSerializable("AddressBean", addressList.get(position));
					// TAG 2 tells the edit screen to prefill from the bean; request code 1 is used
					// for both add and edit launches.
					intent.putExtra("TAG", EDIT_CODE_RESULT);
					intent.putExtra("pos", position);
					intent.putExtras(bundle);
					startActivityForResult(intent, ADD_CODE_RESULT);
				}
			}
		});

	}

	@OnClick({ R.id.btn_add })
	private void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_add:
			intent.setClass(this, AddressEditActivity.class);
			Bundle bundle = new Bundle();
			// Each launch overwrites the bean, TAG and pos extras, so values from an earlier edit
			// do not carry over into an add.
			bundle.putSerializable("AddressBean", null);
			intent.putExtra("TAG", ADD_CODE_RESULT);
			intent.putExtra("pos", -1);
			intent.putExtras(bundle);
			startActivityForResult(intent, ADD_CODE_RESULT);
			break;

		default:
			break;
		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only request code 1 is sent from this screen; the result code tells which change
		// happened.
		if (requestCode == ADD_CODE_RESULT) {
			if (resultCode == ADD_CODE_RESULT) {
				AddressBean addressBean = (AddressBean) data.getSerializableExtra("AddressBean");
				addressList.add(addressBean);
				adapter.notifyDataSetChanged();
			} else if (resultCode == EDIT_CODE_RESULT) {
				AddressBean addressBean = (AddressBean) data.getSerializableExtra("AddressBean");
				int pos = data.getIntExtra("pos", -1);
				if (pos >= 0) {
					// setAll copies into the existing element, so the list keeps the same object
					// at that position.
					addressList.get(pos).setAll(addressBean);
					adapter.notifyDataSetChanged();
				}
			} else if (resultCode == DELETE_CODE_RESULT) {
				int pos = data.getIntExtra("pos", -1);
				if (pos >= 0) {
					// remove(int) drops the row by index, and a missing pos extra (-1) is skipped
					// by the check above.
					addressList.remove(pos);
					adapter.notifyDataSetChanged();
				}
			}
		}
	}

	@Override
	public void killViewsAndRes() {

	}

	/**
	 * 获取地址列表
	 */
	private void OpenToServer() {
		progressDialog = ProgressDialog.show(this, "稍后", "正在提交信息,请稍后...");
		progressDialog.setCancelable(true);
		progressDialog.show();
		handler = new Handler(new Callback() {
			@Override
			public boolean handleMessage(Message msg) {
				progressDialog.dismiss();
				switch (msg.what) {
				case VolleyUtil.RESULT_OK:
					String json = String.valueOf(msg.obj);
					if (msg.obj == null || TextUtils.isEmpty(msg.obj.toString())) {
						break;
					}
					try {
						List<AddressBean> list = gson.fromJson(json, new TypeToken<List<AddressBean>>() {
						}.getType());
						// A null or empty reply list leaves the current rows as they are instead
						// of clearing them.
						if (list != null && list.size() > 0) {
							addressList.clear();
							addressList.addAll(list);
							adapter.notifyDataSetChanged();
						}
					} catch (Exception e) {
						e.printStackTrace();
						// Any parse failure shows the generic request-error string.
						ToastAlone.showToast(AddressManageActivity.this, resources.getString(R.string.string_request_exception), Toast.LENGTH_SHORT);
					}
					break;
				case VolleyUtil.RESULT_ERR:
					ToastAlone.showToast(AddressManageActivity.this, msg.obj.toString(), Toast.LENGTH_SHORT);
					break;
				}
				return false;
			}
		});
		params = new HashMap<String, String>();
		try {
			// Falls back to "-1" when no user id is stored.
			params.put("userID", SharedPreferencesUtils.getInstance(this).getData("ID", "-1"));
			VolleyUtil.getInitVolleyUtil(this).volleyPost(HouseKeepingURLs.Get_ADDRESS_LIST_POST, params, handler);
		} catch (Exception e) {
		}
	}

}
