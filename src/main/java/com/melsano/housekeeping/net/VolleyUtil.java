/*
 * Wraps one shared Volley request queue and turns each HTTP call into a single Message sent to the
 * caller's Handler, with what set to RESULT_OK or RESULT_ERR and obj holding the payload or a
 * localized error string. getInitVolleyUtil has to run first, because it fills the static context,
 * resources and queue that every request method reads. Each request method checks network status
 * first and reports no network without queuing anything; otherwise it builds a StringRequest with
 * a timeout and one retry, tags it with the stored context and adds it to the queue. Only
 * volleyPost parses a JSON reply envelope.
 */
package com.melsano.housekeeping.net;

import android.content.Context;
import android.content.res.Resources;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.melsano.housekeeping.R;
import com.melsano.housekeeping.bean.JsonStatusBean;
import com.melsano.housekeeping.utils.Utils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 使用volley请求网络的封装 提供post请求 提供get请求
 *
 */
public class VolleyUtil {
	/**
	 * Shared by every caller: one instance, one queue, and the last context handed to
	 * getInitVolleyUtil, which the network check and the request tags use.
	 */
	private static VolleyUtil volleyUtil = null;
	private static RequestQueue requestQueue = null;
	private static Context contextUtil = null;
	private static Resources resources = null;
	/**连接超时时间**/
	private final int TIME_OUT= 10000;
	/**
	 * Message.what codes sent to the caller's handler; obj then holds either the payload or a
	 * display string for the error.
	 */
	public static final int RESULT_OK = 17;
	public static final int RESULT_ERR = 18;
	/**
	 * Compared with the trimmed code field of a volleyPost reply, and only this value counts as
	 * success.
	 */
	public static final String STATUS_SUCCESS = "1";
	public static final String STATUS_ERROR = "0";

	/**
	 * 初始化volleyUtil 该方法必走
	 * 
	 * @param context
	 * @return
	 */
	public static VolleyUtil getInitVolleyUtil(Context context) {
		// Replaced on every call, before the null check, so later calls retarget tags and network
		// checks while the queue stays the one built on the first call.
		contextUtil = context;
		if (volleyUtil == null || requestQueue == null) {
			synchronized (VolleyUtil.class) {
				// Resources are refreshed only while the instance or the queue is still missing,
				// so later calls keep the first Resources.
				resources = context.getResources();
				if (volleyUtil == null) {
					volleyUtil = new VolleyUtil();
				}
				if (requestQueue == null) {
					requestQueue = Volley.newRequestQueue(context);
				}
			}
		}
		return volleyUtil;
	}

	/**
	 * 执行get请求
	 * 
	 * @param url
	 * @param handler
	 */
	public void volleyGet(String url, final Handler handler) {
		/*
		 * 没有网络的时候提示没有网络否则执行网络请求
		 */
		final Message message = new Message();
		// The message starts as an error and only the success callback switches it, so each path
		// sends exactly one message.
		message.what = RESULT_ERR;
		// A status of 0 is treated as no network: the handler is told at once and nothing is
		// queued.
		if (Utils.getNetWorkStatus(contextUtil) == 0) {
			message.obj = resources.getString(R.string.string_no_network);
			handler.sendMessage(message);
		} else {
			StringRequest stringRequest = new StringRequest(
					Request.Method.GET, url,
					new Response.Listener<String>() {
						@Override
						public void onResponse(String response) {
							Log.e("MyInfo", response);
							// GET hands the raw body to the handler without any JSON parsing.
							message.what = RESULT_OK;
							message.obj = response;
							handler.sendMessage(message);
						}
					}, new Response.ErrorListener() {
						@Override
						public void onErrorResponse(VolleyError error) {
							Log.e("TAG", "==================================" +error.getMessage(), error);
							// Timeouts are recognised only by text: a Volley TimeoutError prints
							// with a class name containing Timeout and so matches, while every
							// other error gets the generic request-exception string.
							if (error != null
									&& ((error.toString().contains(
											"timed out")) || error
											.toString().contains("Timeout"))) {
								message.obj = resources
										.getString(R.string.string_time_out);
							} else {
								message.obj = resources
										.getString(R.string.string_request_exception);
							}
							handler.sendMessage(message);
						}
					}) {
				// 添加请求头
				public Map<String, String> getHeaders()
						throws AuthFailureError {
					Map<String, String> headMap = new HashMap<String, String>();
					headMap.put("accept", "*/*");
					headMap.put("connection", "Keep-Alive");
					headMap.put("accept-encoding", "");
					headMap.put("user-agent",
							"Mozilla/4.0 (compatible; MSIE 8.0; Windows NT 5.1;SV1)");
					return headMap;
				}
			};
			stringRequest.setShouldCache(true);
			// 10000 ms for the first attempt plus one retry; with a backoff multiplier of 1.0
			// Volley grows the timeout by its own size, so the retry waits 20000 ms, about 30 s in
			// all.
			stringRequest.setRetryPolicy(new DefaultRetryPolicy(TIME_OUT, 1, 1.0f));
			// Tagged with the context current at send time, so cancleAllVollyRequest must receive
			// that same context to cancel it.
			stringRequest.setTag(contextUtil);
			requestQueue.add(stringRequest);
			// Volley's start stops and then restarts the dispatchers, so each request also revives
			// a queue halted by stopVolleyRequest.
			requestQueue.start();
		}
	}

	/**
	 * 执行post请求
	 * 
	 * @param url
	 * @param handler
	 * @param params
	 */
	public void volleyPost(String url, final Map<String, String> params,
			final Handler handler) {
		final Message message = new Message();
		message.what = RESULT_ERR;
		if (Utils.getNetWorkStatus(contextUtil) == 0) {
			message.obj = resources.getString(R.string.string_no_network);
			handler.sendMessage(message);
		} else {
			StringRequest stringRequest = new StringRequest(
					Request.Method.POST, url,
					new Response.Listener<String>() {
						@Override
						public void onResponse(String response) {
							/*
							 * 执行请求成功操作，正常情况下，将返回内容封装成json
							 * ，如果解析json失败，那么返回错误信息
							 */
							Log.e("TAG", response);
							try {
								JSONObject jsonObject = new JSONObject(
										response);
								JsonStatusBean bean = new JsonStatusBean();
								// The reply must be a JSON object with code, message and data; for
								// example code " 1 " trims to 1 and yields RESULT_OK with data as
								// obj, while code "0" with an empty message yields the
								// request-exception string.
								bean.setCode(jsonObject
										.optString("code"));
								bean.setMessage(jsonObject.optString("message"));
								// opt returns the raw value, so obj may be a JSONObject, a
								// JSONArray, a plain value or null when data is absent, and the
								// handler must check its type.
								bean.setData(jsonObject.opt("data"));
								// A missing code reads as an empty string through optString and is
								// treated as failure.
								if (TextUtils.isEmpty(bean.getCode())
										|| !STATUS_SUCCESS
												.equals(bean.getCode().trim())) {

									if (bean.getMessage() == null
											|| TextUtils.isEmpty(bean
													.getMessage())) {
										message.obj = resources
												.getString(R.string.string_request_exception);
									} else {
										message.obj = bean.getMessage();
									}
								} else {
									message.what = RESULT_OK;
									message.obj = bean.getData();
								}
							} catch (Exception e) {
								// A body that is not a JSON object lands here and becomes the
								// generic request-exception string.
								e.printStackTrace();
								message.obj = resources
										.getString(R.string.string_request_exception);
							} finally {
								System.gc();
							}
							// Sent after the finally block, so every response, parsed or not,
							// produces one message.
							handler.sendMessage(message);
						}
					}, new Response.ErrorListener() {
						@Override
						public void onErrorResponse(VolleyError error) {
							Log.e("TAG", "State=onErrorResponse!");
							if (error != null
									&& ((error.toString().contains(
											"timed out")) || error
											.toString().contains("Timeout"))) {
								message.obj = resources
										.getString(R.string.string_time_out);
							} else {
								message.obj = resources
										.getString(R.string.string_request_exception);
							}
							handler.sendMessage(message);
						}
					}) {
				// 添加请求头
				public Map<String, String> getHeaders()
						throws AuthFailureError {
					Map<String, String> headMap = new HashMap<String, String>();
					headMap.put("accept", "*/*");
					headMap.put("connection", "Keep-Alive");
					headMap.put("accept-encoding", "");
					headMap.put("user-agent",
							"Mozilla/4.0 (compatible; MSIE 8.0; Windows NT 5.1;SV1)");
					return headMap;
				}

				// 添加实体参数
				@Override
				protected Map<String, String> getParams() throws AuthFailureError {
					// Volley form-encodes this map as the request body each time the body is
					// built.
					return params;
				}
			};
			stringRequest.setShouldCache(true);
			stringRequest.setRetryPolicy(new DefaultRetryPolicy(TIME_OUT, 1, 1.0f));
			stringRequest.setTag(contextUtil);
			requestQueue.add(stringRequest);
			requestQueue.start();
		}
	}

	/**
	 * 执行put请求
	 * 
	 * @param url
	 * @param handler
	 * @param params
	 */
	public void volleyPut(String url, final Map<String, String> params,
			final Handler handler) {
		final Message message = new Message();
		message.what = RESULT_ERR;
		if (Utils.getNetWorkStatus(contextUtil) == 0) {
			message.obj = resources.getString(R.string.string_no_network);
			handler.sendMessage(message);
		} else {
			StringRequest stringRequest = new StringRequest(
					Request.Method.PUT, url,
					new Response.Listener<String>() {
						@Override
						public void onResponse(String response) {
							Log.e("TAG", "1111111111111111111");
							// PUT, like GET, passes the raw body through unparsed.
							message.obj = response;
							message.what = RESULT_OK;
							handler.sendMessage(message);
						}
					}, new Response.ErrorListener() {
						@Override
						public void onErrorResponse(VolleyError error) {
							Log.e("TAG", error.getMessage(), error);
							if (error != null
									&& ((error.toString().contains(
											"timed out")) || error
											.toString().contains("Timeout"))) {
								message.obj = resources
										.getString(R.string.string_time_out);
							} else {
								message.obj = resources
										.getString(R.string.string_request_exception);
							}
							handler.sendMessage(message);
						}
					}) {
				// 添加请求头
				public Map<String, String> getHeaders()
						throws AuthFailureError {
					Map<String, String> headMap = new HashMap<String, String>();
					headMap.put("accept", "*/*");
					headMap.put("connection", "Keep-Alive");
					headMap.put("accept-encoding", "");
					headMap.put("user-agent",
							"Mozilla/4.0 (compatible; MSIE 8.0; Windows NT 5.1;SV1)");
					return headMap;
				}

				// 添加实体参数
				@Override
				protected Map<String, String> getParams() throws AuthFailureError {
					return params;
				}
			};
			stringRequest.setShouldCache(true);
			stringRequest.setRetryPolicy(new DefaultRetryPolicy(TIME_OUT, 1, 1.0f));
			stringRequest.setTag(contextUtil);
			requestQueue.add(stringRequest);
			requestQueue.start();
		}
	}

	/**
	 * 执行post请求 返回String
	 * 
	 * @param url
	 * @param handler
	 * @param params
	 */
	public void volleyPostReturnString(String url,
			final Map<String, String> params, final Handler handler) {
		final Message message = new Message();
		if (Utils.getNetWorkStatus(contextUtil) == 0) {
			message.what = RESULT_ERR;
			message.obj = resources.getString(R.string.string_no_network);
			handler.sendMessage(message);
		} else {
			// Unlike the methods above, this request adds no custom headers, and the raw body goes
			// to the handler unparsed.
			StringRequest stringRequest = new StringRequest(
					Request.Method.POST, url,
					new Response.Listener<String>() {
						@Override
						public void onResponse(String response) {
							message.what = RESULT_OK;
							message.obj = response;
							handler.sendMessage(message);
						}
					}, new Response.ErrorListener() {
						@Override
						public void onErrorResponse(VolleyError error) {
							message.what = RESULT_ERR;
							if (error != null
									&& ((error.toString().contains(
											"timed out")) || error
											.toString().contains("Timeout"))) {
								message.obj = resources
										.getString(R.string.string_time_out);
							} else {
								message.obj = resources
										.getString(R.string.string_request_exception);
							}
							handler.sendMessage(message);
						}
					}) {
				// 添加实体参数
				@Override
				protected Map<String, String> getParams() throws AuthFailureError {
					return params;
				}
			};
			stringRequest.setShouldCache(true);
			stringRequest.setRetryPolicy(new DefaultRetryPolicy(TIME_OUT, 1, 1.0f));
			stringRequest.setTag(contextUtil);
			requestQueue.add(stringRequest);
			requestQueue.start();
		}
	}

	/**
	 * 执行请求（以POST方式发送，不带参数） 返回String
	 * 
	 * @param url
	 * @param handler
	 */
	public void volleyGetReturnString(String url, final Handler handler) {
		final Message message = new Message();
		if (Utils.getNetWorkStatus(contextUtil) == 0) {
			message.what = RESULT_ERR;
			message.obj = resources.getString(R.string.string_no_network);
			handler.sendMessage(message);
		} else {
			// Despite the method name this sends a POST with no parameters and no custom headers,
			// and returns the raw body.
			StringRequest stringRequest = new StringRequest(
					Request.Method.POST, url,
					new Response.Listener<String>() {
						@Override
						public void onResponse(String response) {
							message.what = RESULT_OK;
							message.obj = response;
							handler.sendMessage(message);
						}
					}, new Response.ErrorListener() {
						@Override
						public void onErrorResponse(VolleyError error) {
							message.what = RESULT_ERR;
							if (error != null
									&& ((error.toString().contains(
											"timed out")) || error
											.toString().contains("Timeout"))) {
								message.obj = resources
										.getString(R.string.string_time_out);
							} else {
								message.obj = resources
										.getString(R.string.string_request_exception);
							}
							handler.sendMessage(message);
						}
					});
			stringRequest.setShouldCache(true);
			stringRequest.setRetryPolicy(new DefaultRetryPolicy(TIME_OUT, 1, 1.0f));
			stringRequest.setTag(contextUtil);
			requestQueue.add(stringRequest);
			requestQueue.start();
		}
	}

	/**
	 * 停止所有的网络请求 如果强制退出应用只需要执行一次该方法
	 */
	public void stopVolleyRequest() {
		// Halts the queue's dispatchers; the next call to any request method or to
		// startVlleyRequest starts them again, since each request calls start.
		requestQueue.stop();
	}

	/**
	 * 开启所有的网络请求
	 */
	public void startVlleyRequest() {
		requestQueue.start();
	}

	/**
	 * 取消请求 如果哪个界面取消了网络请求必须在destroy里面执行一次该方法
	 * 
	 * @param context
	 */
	public void cancleAllVollyRequest(Context context) {
		// Cancels only requests whose tag equals this context; cancelled requests get no callback,
		// so their handlers receive no message.
		requestQueue.cancelAll(context);
	}
}
