/*
 * A process-wide core, made lazily, that owns the channel's user and pay plug-ins and the
 * connection to the merge server. initPlg must run before any account, pay or lifecycle call,
 * since those forward straight to the plug-ins. init records the app id and key that sign every
 * request and asks for READ_PHONE_STATE. It then fetches channel info on a worker thread and calls
 * the user plug-in's init back on the main thread. Network calls go through request, which returns
 * null instead of throwing; pay may first create a merge order through getOrder.
 */
package com.cyvatix.mergeSdk.merge.core;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.cyvatix.channel.cyvatix.Channel_6kwanPay;
import com.cyvatix.channel.cyvatix.Channel_6kwanUser;
import com.cyvatix.mergeSdk.CyvaTixListener;
import com.cyvatix.mergeSdk.merge.IPay;
import com.cyvatix.mergeSdk.merge.IUser;
import com.cyvatix.mergeSdk.merge.absImpl;
import com.cyvatix.mergeSdk.merge.log.LogUtil;
import com.cyvatix.mergeSdk.merge.param.PayParams;
import com.cyvatix.mergeSdk.merge.param.ReturnCode;
import com.cyvatix.mergeSdk.merge.param.ShareParams;
import com.cyvatix.mergeSdk.merge.param.UserExtraData;
import com.cyvatix.mergeSdk.merge.permission.PermissionCallback;
import com.cyvatix.mergeSdk.merge.permission.PermissionChecker;
import com.cyvatix.sdk.inner.net.HttpUtility;
import com.cyvatix.sdk.inner.utils.CommonUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;

import org.json.JSONObject;

/**
 * 聚合SDK核心：holds the channel plug-ins and talks to the merge server.
 */
public class SdkCore {
	private static final String MERGE_URL = "https://sdk-api.example";
	private static SdkCore instance;
	/**
	 * The last activity given to initPlg or init; absImpl reads it after a login is verified.
	 */
	private Activity activity;
	/**
	 * Empty until init runs; request signs with whatever values are held here at call time.
	 */
	private String appId = "";
	private String appKey = "";
	private IUser user;
	private IPay pay;
	/**
	 * Bound to the main looper when the core is built, so runOnMainThread reaches the UI thread
	 * from any thread.
	 */
	private final Handler mainHandler = new Handler(Looper.getMainLooper());

	public static SdkCore getInstance() {
		if (instance == null) {
			instance = new SdkCore();
		}
		return instance;
	}

	public Activity getActivity() {
		return activity;
	}

	public void setSdkListener(CyvaTixListener listener) {
		absImpl.getInstance().setListener(listener);
	}

	public void initPlg(Activity activity) {
		this.activity = activity;
		// Both plug-ins are made fresh on every call and replace the earlier ones.
		this.user = new Channel_6kwanUser(activity);
		this.pay = new Channel_6kwanPay(activity);
	}

	/**
	 * Asks for READ_PHONE_STATE, then, whatever the answer, fetches the channel info off the main
	 * thread and initialises the channel on the main thread.
	 */
	public void init(final Activity activity, Boolean flag, String appId, String appKey) {
		this.activity = activity;
		this.appId = appId;
		this.appKey = appKey;
		// Every outcome leads to the same fetch, so a denied permission does not stop
		// initialisation.
		PermissionChecker.requestPermissions(activity, new String[]{Manifest.permission.READ_PHONE_STATE},
				new PermissionCallback() {
					public void onAllGranted() {
						fetchChannelInfo();
					}

					public void onDenied() {
						fetchChannelInfo();
					}

					public void onDeniedForever() {
						fetchChannelInfo();
					}
				});
	}

	private void fetchChannelInfo() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				// Stored even when null, which marks a failed fetch.
				absImpl.getInstance().setChannelInfo(request("merge.channel.info", new JSONObject()));
				runOnMainThread(new Runnable() {
					@Override
					public void run() {
						// Runs only after the fetch has finished, so the channel info is already
						// stored when user.init starts.
						user.init(activity);
					}
				});
			}
		}).start();
	}

	/**
	 * Signed form request to the merge server; null when it cannot be reached.
	 */
	public String request(String service, JSONObject data) {
		// Form fields: the service name, the app id, the data as JSON text, and a sign built from
		// service, app id, app key and data.
		Map<String, String> params = new HashMap<String, String>();
		params.put("service", service);
		params.put("appid", appId);
		params.put("data", data.toString());
		params.put("sign", CommonUtils.makeSign(service, appId, appKey, data));
		try {
			return HttpUtility.getInstance().request(MERGE_URL, params);
		} catch (Exception e) {
			// Every failure is logged and turned into null, so callers must cope with a null
			// reply.
			LogUtil.e("merge request " + service + " failed: " + e);
			return null;
		}
	}

	/**
	 * The merge server's order id for these params ("" on failure). The request runs on its own
	 * thread, so the game may call this from the main thread.
	 */
	public String getOrder(final PayParams payParams) {
		// Only product id and name, price, count, server id, role id and extension are sent. The
		// reply must hold data.order_id; for example, a reply whose data object has order_id A1
		// returns A1.
		FutureTask<String> task = new FutureTask<String>(new Callable<String>() {
			@Override
			public String call() throws Exception {
				JSONObject data = new JSONObject();
				data.put("productID", payParams.getProductID());
				data.put("productName", payParams.getProductName());
				data.put("price", payParams.getPrice());
				data.put("buyNum", payParams.getBuyNum());
				data.put("serverID", payParams.getServerID());
				data.put("roleID", payParams.getRoleID());
				data.put("extension", payParams.getExtension());
				return new JSONObject(request("merge.order.create", data)).getJSONObject("data").getString("order_id");
			}
		});
		new Thread(task).start();
		try {
			// get waits for the worker to finish. An exception inside call, such as a null reply
			// or a missing order_id, surfaces here and gives the empty string.
			return task.get();
		} catch (Exception e) {
			LogUtil.e("getOrder failed: " + e);
			return "";
		}
	}

	/**
	 * With flag true the merge server's order id goes to the channel as the order id.
	 */
	public void pay(PayParams payParams, boolean flag) {
		// With flag false, the params go to the channel exactly as the game filled them, its order
		// id included.
		if (flag) {
			String orderId = getOrder(payParams);
			// An empty id stops the payment: the game gets CODE_PAY_FAIL and the channel is never
			// called.
			if (orderId.isEmpty()) {
				absImpl.getInstance().onResult(ReturnCode.CODE_PAY_FAIL, "获取订单号失败");
				return;
			}
			// Overwrites any order id that the game set.
			payParams.setOrderID(orderId);
		}
		this.pay.pay(payParams);
	}

	public void share(ShareParams shareParams) {
		// Every share request fails at once through the game's onResult.
		absImpl.getInstance().onResult(ReturnCode.CODE_SHARE_FAIL, "当前渠道不支持分享");
	}

	public void runOnMainThread(Runnable runnable) {
		// post returns at once, and the runnable runs on a later pass of the main looper.
		mainHandler.post(runnable);
	}

	public void exit() {
		this.user.exit();
	}

	public void login() {
		this.user.login();
	}

	public void login(String customData) {
		this.user.loginCustom(customData);
	}

	public void logout() {
		this.user.logout();
	}

	/**
	 * Maps to the plug-in's switchLogin.
	 */
	public void switchAccount() {
		this.user.switchLogin();
	}

	public void postGiftCode(String code) {
		this.user.postGiftCode(code);
	}

	public void queryAntiAddiction() {
		this.user.queryAntiAddiction();
	}

	public void realNameRegister() {
		this.user.realNameRegister();
	}

	public void submitExtraData(UserExtraData extraData) {
		this.user.submitExtraData(extraData);
	}

	/**
	 * This and the hooks below pass straight to the user plug-in, so each needs initPlg to have
	 * run first.
	 */
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		this.user.onActivityResult(requestCode, resultCode, data);
	}

	public void onConfigurationChanged(Configuration configuration) {
		this.user.onConfigurationChanged(configuration);
	}

	public void onCreate(Activity activity) {
		this.user.onCreate(activity);
	}

	public void onDestroy(Activity activity) {
		this.user.onDestroy(activity);
	}

	public void onNewIntent(Intent intent) {
		this.user.onNewIntent(intent);
	}

	public void onPause(Activity activity) {
		this.user.onPause(activity);
	}

	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		this.user.onRequestPermissionsResult(requestCode, permissions, grantResults);
	}

	public void onRestart(Activity activity) {
		this.user.onRestart(activity);
	}

	public void onResume(Activity activity) {
		this.user.onResume(activity);
	}

	public void onSaveInstanceState(Bundle bundle) {
		this.user.onSaveInstanceState(bundle);
	}

	public void onStart(Activity activity) {
		this.user.onStart(activity);
	}

	public void onStop(Activity activity) {
		this.user.onStop(activity);
	}
}
