/*
 * The process-wide entry point, made lazily, of the channel SDK; its state lives in
 * PlatformManager's shared SdkInfo and AccountSession. wdSetListener should come first and
 * wdInital next, because wdInital calls onInit directly and stores the context that login and role
 * upload use. wdPay stores the order in the session and submits it. onActivityResume later checks
 * a web payment's order state when the host resumes.
 */
package com.cyvatix.sdk;

import android.content.Context;
import android.content.Intent;
import android.provider.Settings;

import com.cyvatix.sdk.inner.base.AccountSession;
import com.cyvatix.sdk.inner.base.ExtraData;
import com.cyvatix.sdk.inner.base.PayParam;
import com.cyvatix.sdk.inner.base.SdkInfo;
import com.cyvatix.sdk.inner.base.UserAccount;
import com.cyvatix.sdk.inner.core.CheckTimers;
import com.cyvatix.sdk.inner.net.ApiResponse;
import com.cyvatix.sdk.inner.platform.ControlUI;
import com.cyvatix.sdk.inner.platform.PlatformManager;
import com.cyvatix.sdk.inner.request.AsyncRequestTask;
import com.cyvatix.sdk.inner.request.PayOrderSubmitter;
import com.cyvatix.sdk.inner.request.RoleInfoUploader;
import com.cyvatix.sdk.inner.request.TaskCallback;
import com.cyvatix.sdk.inner.service.OrderService;
import com.cyvatix.sdk.inner.utils.SdkUtils;

import java.util.List;

/**
 * 渠道SDK对外接口
 */
public class CyvaTixChannelSDK {
	private static CyvaTixChannelSDK instance;
	/**
	 * Null until wdInital runs; wdLogin and wdSubExtraData pass it on.
	 */
	private Context context;

	public static CyvaTixChannelSDK getInstance() {
		if (instance == null) {
			instance = new CyvaTixChannelSDK();
		}
		return instance;
	}

	public void wdSetListener(CyvaTixChannelListener listener) {
		PlatformManager.getInstance().setListener(listener);
	}

	public void wdInital(Context context, String appid, String appkey) {
		this.context = context;
		PlatformManager manager = PlatformManager.getInstance();
		manager.setContext(context);
		SdkInfo info = manager.getSdkInfo();
		info.appId = appid;
		info.appSecret = appkey;
		// The device's Android id, kept in SdkInfo next to the app id and secret.
		info.androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
		// onInit fires on the calling thread before wdInital returns, so a listener that logs in
		// from onInit runs wdLogin inside this call.
		manager.getListener().onInit();
	}

	/**
	 * The saved account of the stored mobile logs in by itself; otherwise the phone login shows.
	 */
	public void wdLogin() {
		AccountSession session = PlatformManager.getInstance().getSession();
		// Saved accounts are reloaded on every login and replace the session's list.
		session.accounts = SdkUtils.loadAccounts(context);
		String mobile = SdkUtils.getString(context, "mobile");
		for (UserAccount account : session.accounts) {
			// The first saved account whose mobile equals the stored mobile is used; with no
			// match, the phone login dialog shows instead.
			if (account.mobile.equals(mobile)) {
				// putAccount moves that account to the end of the list and makes it current,
				// keeping its saved password.
				session.putAccount(account.mobile, account.password);
				ControlUI.getInstance().showDialog(context, ControlUI.LOGIN_TYPE.LOGIN_LOADING);
				return;
			}
		}
		ControlUI.getInstance().showDialog(context, ControlUI.LOGIN_TYPE.REG_PHONE);
	}

	/**
	 * Ends the session; the saved accounts stay.
	 */
	public void wdLogout() {
		SdkInfo info = PlatformManager.getInstance().getSdkInfo();
		List<UserAccount> accounts = info.session.accounts;
		// The account list carries over to the fresh session, while uid, session id, the current
		// order and the web-pay flag are dropped.
		info.session = new AccountSession();
		info.session.accounts = accounts;
		PlatformManager.getInstance().getListener().onLogout();
	}

	public void wdPay(String amount, String serverName, String serverId, String roleName, String roleId,
			String roleLevel, String productName, String productId, String orderInfo, String extension) {
		PayParam payParam = new PayParam();
		payParam.amount = amount;
		payParam.serverName = serverName;
		payParam.serverId = serverId;
		payParam.roleName = roleName;
		payParam.roleId = roleId;
		payParam.roleLevel = roleLevel;
		payParam.productName = productName;
		payParam.productId = productId;
		// The game's own order reference travels as cpOrderId.
		payParam.cpOrderId = orderInfo;
		payParam.extension = extension;
		// Stored before submission, so onActivityResume can find this order later.
		PlatformManager.getInstance().getSession().order = payParam;
		new PayOrderSubmitter().submitOrder(payParam);
	}

	public void wdSubExtraData(String dataType, String serverId, String serverName, String roleId, String roleName,
			String roleLevel, String payLevel, String extension) {
		ExtraData extraData = new ExtraData();
		extraData.dataType = dataType;
		extraData.serverId = serverId;
		extraData.serverName = serverName;
		extraData.roleId = roleId;
		extraData.roleName = roleName;
		extraData.roleLevel = roleLevel;
		extraData.payLevel = payLevel;
		extraData.extension = extension;
		new RoleInfoUploader(context).uploadRoleInfo(extraData);
	}

	/**
	 * Back from the browser after a web pay: the order's state decides the pay result.
	 */
	public void onActivityResume() {
		final PlatformManager manager = PlatformManager.getInstance();
		if (!manager.getSession().webPayStarted) {
			return;
		}
		// Cleared first, so later resumes skip the query until another web payment sets the flag
		// again.
		manager.getSession().webPayStarted = false;
		// The order that wdPay saved; its id is the one the query uses.
		final String orderId = manager.getSession().order.getOrderId();
		new AsyncRequestTask(new TaskCallback() {
			@Override
			public ApiResponse doRequest() {
				return new OrderService().queryOrderState(orderId);
			}

			@Override
			public void onStart() {
			}

			@Override
			public void onProgress(int progress) {
			}

			@Override
			public void onResult(ApiResponse apiResponse) {
				// The order counts as paid only when the head's code is 1 and the body's status is
				// the text 1. For example, status 0 or a missing head leads to showError with -3.
				if (apiResponse.head != null && apiResponse.head.optInt("code") == 1
						&& "1".equals(apiResponse.body.optString("status"))) {
					manager.startPay(orderId);
				} else {
					manager.showError(-3, "支付未完成");
				}
			}
		}).execute();
	}

	public void onActivityPause() {
	}

	public void onActivityDestroy() {
		CheckTimers.stop();
	}

	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {
	}
}
