/*
 * Shows the signed-in user's profile (name, phone, sex, birthday, avatar) and sends each edit to a
 * child screen. Stored values from SharedPreferences are shown in initData. A POST started in
 * initViews replaces them when its reply reaches handler, and that reply also fills the shared
 * bean. Name, birthday and sex edits are started with bean and come back through onActivityResult,
 * which writes the returned value into both the view and bean. A new avatar, from the camera or
 * the gallery, is shown at once and then uploaded as multipart form data on a background thread,
 * using the path kept in headPicPath.
 */
package com.melsano.housekeeping.module.mine.gz.activity;

import com.melsano.housekeeping.net.HouseKeepingURLs;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.util.LogUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.melsano.housekeeping.BaseActivity;
import com.melsano.housekeeping.R;
import com.melsano.housekeeping.contants.Contants;
import com.melsano.housekeeping.module.mine.address.activity.AddressManageActivity;
import com.melsano.housekeeping.net.VolleyUtil;
import com.melsano.housekeeping.utils.SharedPreferencesUtils;
import com.melsano.housekeeping.utils.ToastAlone;
import com.melsano.housekeeping.utils.Utils;
import com.melsano.housekeeping.view.CircleImageView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class InfoActivity extends BaseActivity {

	@ViewInject(R.id.circleImageView_mine_img)
	private CircleImageView circleImageView;
	@ViewInject(R.id.btn_back)
	private Button btn_back;
	@ViewInject(R.id.btn_name)
	private Button btn_name;
	@ViewInject(R.id.btn_sex)
	private Button btn_sex;
	@ViewInject(R.id.btn_age)
	private Button btn_age;
	@ViewInject(R.id.btn_img)
	private Button btn_img;
	@ViewInject(R.id.btn_mine_address)
	private Button btn_address;

	@ViewInject(R.id.tv_name)
	private TextView tv_name;
	@ViewInject(R.id.tv_phone)
	private TextView tv_phone;
	@ViewInject(R.id.tv_sex)
	private TextView tv_sex;
	@ViewInject(R.id.tv_age)
	private TextView tv_age;
	private Resources resources;
	private Intent intent;
	/**
	 * Request codes for the camera and gallery results. The edit screens use the literals 7, 8 and
	 * 9 instead, and EDIT_SUCCESSFULE_CODE is used only by the phone button.
	 */
	private final int CAMERA_QUERY_CODE = 0;
	private final int PHOTOS_QUERY_CODE = 1;
	private final int EDIT_SUCCESSFULE_CODE = 2;
	private final int CHOOSE_SUCCESSFUL_CODE = 3;

	private Handler handler;
	private Map<String, String> params;
	private Bundle bundle;
	/**
	 * Holds the camera thumbnail only while it is compressed and written to headPicPath; it is
	 * recycled after the file stream is closed.
	 */
	private Bitmap headBitmap;

	@Override
	public void initViews() {
		setContentView(R.layout.activity_mine_info);
		// Injection runs after setContentView so that the @ViewInject fields and the @OnClick
		// method bind to views of this layout.
		ViewUtils.inject(this);
		resources = this.getResources();
		// One Intent is reused for every child screen. Each button calls setClass and adds its own
		// extras, so extras from earlier clicks stay on it until startCamera or startPhotos
		// replace it.
		intent = new Intent();

		// 第一步联网拿服务器数据
		OpenToServer();

	}

	@Override
	public void initData() {
		// 读取SharedPreferences里的基础信息显示

		tv_name.setText(SharedPreferencesUtils.getInstance(this).getData(
				"name", ""));
		tv_phone.setText(SharedPreferencesUtils.getInstance(this).getData(
				"MOBILE", ""));

		tv_sex.setText(SharedPreferencesUtils.getInstance(this).getData("sex"));
		tv_age.setText(SharedPreferencesUtils.getInstance(this).getData("age"));
	}

	@Override
	public void setLisenter() {

	}

	@Override
	public void killViewsAndRes() {
	}

	private int TAG = 0;
	private int TYPE = 0;
	/**
	 * NUM is the index of the sex last returned by InfoChooseActivity, or -1 when there is none,
	 * and it is passed back so that screen can mark the current choice. bean stays null until the
	 * profile reply is parsed.
	 */
	private int NUM = -1;
	private GzBean bean;

	/**
	 * Each edit screen gets the current bean and its own request code (name 7, birthday 8, sex 9).
	 * onActivityResult matches that code together with the result code the screen returns.
	 */
	@OnClick({ R.id.btn_back, R.id.btn_name, R.id.btn_sex, R.id.btn_age,
			R.id.btn_img, R.id.btn_phone,R.id.btn_mine_address,R.id.btn_back })
	private void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			finish();
			break;
		case R.id.btn_name:
			TAG = 1;
			intent.setClass(InfoActivity.this, InfoEditActivity.class);
			intent.putExtra("TAG", 1);
			bundle = new Bundle();
			bundle.putSerializable("GzBean", bean);
			intent.putExtras(bundle);
			startActivityForResult(intent, 7);
			break;
		case R.id.btn_sex:
			TYPE = 1;
			intent.setClass(InfoActivity.this, InfoChooseActivity.class);
			intent.putExtra("TYPE", 1);
			intent.putExtra("NUM", NUM);
			bundle = new Bundle();
			bundle.putSerializable("GzBean", bean);
			intent.putExtras(bundle);
			startActivityForResult(intent, 9);
			break;
		case R.id.btn_age:
			TAG = 2;
			intent.setClass(InfoActivity.this, ChooseBirthdyActivity.class);
			intent.putExtra("TAG", 2);
			bundle = new Bundle();
			bundle.putSerializable("GzBean", bean);
			intent.putExtras(bundle);
			startActivityForResult(intent, 8);

			break;

		case R.id.btn_img:
			showmDialog();
			break;

		// Opens the same editor as the name button, but without the bean and under
		// EDIT_SUCCESSFULE_CODE.
		case R.id.btn_phone:
			TAG = 1;
			intent.setClass(InfoActivity.this, InfoEditActivity.class);
			intent.putExtra("TAG", 1);
			startActivityForResult(intent, EDIT_SUCCESSFULE_CODE);
			break;
		case R.id.btn_mine_address:
			// Started without a request code, so address changes are not reported back to this
			// screen.
			intent.setClass(InfoActivity.this,AddressManageActivity.class);
			startActivity(intent);
			break;
		default:
			break;
		}
	}

	private String headPicPath = null;

	/**
	 * Lets the user take a new avatar with the camera or pick one from the gallery.
	 */
	private void showmDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(InfoActivity.this);
		builder.setMessage("选择方式");
		builder.setTitle("提示");

		builder.setPositiveButton("拍照", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				startCamera();// 去拍照
			}
		});
		builder.setNegativeButton("相片", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				startPhotos();// 相片
			}
		});
		builder.create().show();

	}

	/**
	 * The timestamped path is chosen before capture, and onActivityResult later writes the camera
	 * result to it.
	 */
	public void startCamera() {
		headPicPath = Contants.picCachePath + System.currentTimeMillis()
				+ ".jpg";
		intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		startActivityForResult(intent, CAMERA_QUERY_CODE);
	}

	/**
	 * Also picks a timestamped path, but a successful gallery pick replaces it with the picked
	 * file's own path.
	 */
	public void startPhotos() {
		headPicPath = Contants.picCachePath + System.currentTimeMillis()
				+ ".jpg";
		intent = new Intent(Intent.ACTION_PICK);
		intent.setType("image/*"); // 查看类型
		startActivityForResult(intent, PHOTOS_QUERY_CODE);
	}

	/**
	 * Each request code is checked on its own. For the camera and the gallery, any cancelled or
	 * failed result clears headPicPath so an old path is not uploaded.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		LogUtils.e("requestCode" + requestCode + "--resultCode--" + resultCode);

		// 相机
		if (requestCode == CAMERA_QUERY_CODE && resultCode == RESULT_OK
				&& data != null) {
			LogUtils.e("requestCode1121212");
			ImageLoader.getInstance().displayImage(
					"file://" + headPicPath, circleImageView);
			// startCamera gives no output location, so the camera returns only a thumbnail bitmap
			// in the "data" extra. That bitmap is shrunk by Utils.comp and saved as a quality-100
			// JPEG at headPicPath.
			headBitmap = (Bitmap) data.getExtras().get("data");
			headBitmap = Utils.comp(headBitmap);
			FileOutputStream fileOutputStream = null;
			File file = new File(headPicPath);
			String url = headPicPath;
			try {

				fileOutputStream = new FileOutputStream(file);
				headBitmap.compress(Bitmap.CompressFormat.JPEG, 100,
						fileOutputStream);
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} finally {
				if (fileOutputStream != null) {
					try {
						fileOutputStream.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
					if (headBitmap != null && !headBitmap.isRecycled()) {
						headBitmap.recycle();
					}
				}

			}
			// The upload happens only when the JPEG file was written; otherwise the path is
			// cleared.
			if (file.exists() && file.isFile()) { // 这时候已经compress的bitmap已经存在文件里
				ImageLoader.getInstance().displayImage("file://" + url,
						circleImageView);
				UploadIMG();
			} else {
				headPicPath = null;
			}
		} else if (requestCode == CAMERA_QUERY_CODE) {
			headPicPath = null;
		}

		// 相冊
		if (PHOTOS_QUERY_CODE == requestCode && resultCode == RESULT_OK
				&& data != null) {
			// Resolves the picked content URI to a file path through the MediaStore DATA column.
			// If the cursor is null or empty, or lacks that column, picturePath stays null and
			// nothing is uploaded.
			Uri selectedImage = data.getData();
			String[] filePathColumns = { MediaStore.Images.Media.DATA };
			Cursor c = getContentResolver().query(selectedImage,
					filePathColumns, null, null, null);
			String picturePath = null;
			if (c != null) {
				int columnIndex = c.getColumnIndex(filePathColumns[0]);
				if (c.moveToFirst() && columnIndex >= 0) {
					picturePath = c.getString(columnIndex);
				}
				c.close();
			}
			if (picturePath != null) {
				// 先直接设置头像吧
				ImageLoader.getInstance().displayImage("file://" + picturePath,
						circleImageView);
				// 然后把它传到网络
				headPicPath = picturePath;
				UploadIMG();
			} else {
				headPicPath = null;
			}
		} else if (PHOTOS_QUERY_CODE == requestCode) {
			headPicPath = null;
		}

		// 修改名称
		if (7 == requestCode && data != null
				&& resultCode == 14) {
			tv_name.setText(data.getStringExtra("name"));
			bean.setName(data.getStringExtra("name"));
		}
		// 选择生日
		if (8 == requestCode && data != null
				&& resultCode == 16) {
			tv_age.setText(data.getStringExtra("age"));
			bean.setBirthday(data.getStringExtra("age"));
		}
		// 选择性别
		if (9 == requestCode && data != null) {
			if (resultCode == 18) {
				tv_sex.setText(data.getStringExtra("sex"));
				bean.setSex("" + (data.getIntExtra("NUM", -1) + 1));
			}
			NUM = data.getIntExtra("NUM", -1);
		}
	}

	/**
	 * Loads the profile for the stored user ID, sending "-1" when no ID is stored, and handles the
	 * reply in handler.
	 */
	private void OpenToServer() {
		progressDialog = ProgressDialog.show(this, "稍后", "正在提交信息,请稍后...");
		progressDialog.setCancelable(true);
		progressDialog.show();
		handler = new Handler(new Handler.Callback() {

			@Override
			public boolean handleMessage(Message msg) {
				// The dialog is dismissed before the result is checked, so it closes on both
				// success and error.
				progressDialog.dismiss();
				switch (msg.what) {
				// 用户信息返回
				case VolleyUtil.RESULT_OK:
					String json = String.valueOf(msg.obj);
					// 解析结果
					if (msg.obj != null && !TextUtils.isEmpty(msg.obj
							.toString())) {
						tv_phone.setText(SharedPreferencesUtils.getInstance(
								InfoActivity.this).getData("MOBILE", ""));
						bean = new GzBean();
						// InfoChooseActivity closes itself when it gets no bean, so the sex button
						// works only after this reply has been parsed.
						bean = gson.fromJson(json, GzBean.class);
						tv_name.setText(bean.getName());
						// 性别
						if (bean.getSex().equals("0")) {
							tv_sex.setText("");
						} else if (bean.getSex().equals("1")) {
							tv_sex.setText("男");
						} else if (bean.getSex().equals("2")) {
							tv_sex.setText("女");
						}
						tv_age.setText(bean.getBirthday());
						// 头像
						ImageLoader.getInstance().displayImage(HouseKeepingURLs.HouseKeepingUrl
								+ bean.getAvatar(), circleImageView);
					}
					break;
				case VolleyUtil.RESULT_ERR:
					ToastAlone.showToast(InfoActivity.this,
							msg.obj.toString(), Toast.LENGTH_SHORT);
					break;
				}
				return false;
			}
		});

		params = new HashMap<String, String>();
		try {
			// 这里应该去拿sharedPreferences里的东西
			params.put("userID", SharedPreferencesUtils.getInstance(
					InfoActivity.this).getData("ID", "-1"));
			VolleyUtil.getInitVolleyUtil(InfoActivity.this).volleyPost(
					HouseKeepingURLs.Get_BASE_INFO_POST,
					params, handler);
		} catch (Exception e) {
		}
	}

	/**
	 * Runs on its own thread because Android does not allow network calls on the main thread.
	 * headPicPath is read when the thread runs, and nothing is reported back to the screen.
	 */
	private void UploadIMG() {
		new Thread() {
			public void run() {
				String BOUNDARY = UUID.randomUUID().toString(); // 边界标识 随机生成
				String PREFIX = "--", LINE_END = "\r\n";
				String CONTENT_TYPE = "multipart/form-data"; // 内容类型

				String RequestURL = HouseKeepingURLs.UploadAvatar + "&UserID="
						+ SharedPreferencesUtils.getInstance(InfoActivity.this)
								.getData("ID", "");
				int TIME_OUT = 10000; // 超时时间

				File file = new File(headPicPath);
				try {
					URL url = new URL(RequestURL);
					HttpURLConnection conn = (HttpURLConnection) url
							.openConnection();
					conn.setReadTimeout(TIME_OUT);
					conn.setConnectTimeout(TIME_OUT);
					conn.setDoInput(true); // 允许输入流
					conn.setDoOutput(true); // 允许输出流
					conn.setUseCaches(false); // 不允许使用缓存
					conn.setRequestMethod("POST"); // 请求方式
					conn.setRequestProperty("Charset", "utf-8");// 设置编码
					conn.setRequestProperty("connection", "keep-alive");
					// The boundary in this header must match the separators written into the body
					// below.
					conn.setRequestProperty("Content-Type", CONTENT_TYPE + ";boundary=" + BOUNDARY);

					/**
					 * 当文件不为空，把文件包装并且上传
					 */
					OutputStream outputSteam = null;
					DataOutputStream dos = null;
					if (file != null) {
						/**
						 * 这里重点注意： name里面的值为服务器端需要key值 只有这个key才可以得到对应的文件
						 * filename是文件的名字，包含后缀名的
						 */
						outputSteam = conn.getOutputStream();
						dos = new DataOutputStream(outputSteam);

						StringBuffer sb = new StringBuffer();
						// The body is written as --BOUNDARY CRLF, the part headers, a blank line,
						// the file bytes, CRLF, and then --BOUNDARY-- CRLF to close the form.
						sb.append(PREFIX);
						sb.append(BOUNDARY);
						sb.append(LINE_END);
						sb.append("Content-Disposition: form-data; name=\"img\"; filename=\""
								+ file.getName() + "\"" + LINE_END);
						sb.append("Content-Type: application/image; charset=utf-8" + LINE_END);
						sb.append(LINE_END);
						dos.write(sb.toString().getBytes());
						InputStream is = new FileInputStream(file);
						byte[] bytes = new byte[1024];
						int len = 0;
						while ((len = is.read(bytes)) != -1) {
							dos.write(bytes, 0, len);
						}
						is.close();
						dos.write(LINE_END.getBytes());
						byte[] end_data = (PREFIX + BOUNDARY + PREFIX + LINE_END)
								.getBytes();
						dos.write(end_data);
						dos.flush();
						/**
						 * 获取响应码 200=成功
						 */
						int res = conn.getResponseCode();
						if (res == 200) {
							conn.getResponseMessage();
						}
					}
				} catch (MalformedURLException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}.start();
	}

}
