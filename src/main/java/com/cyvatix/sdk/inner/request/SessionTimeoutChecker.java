/*
 * Sends a token to the server to query login-timeout state and reacts on the UI thread. On code 1
 * it saves login_time_out in the session, and the value "1" stops the shared CheckTimers poller
 * and shows the login-timeout screen. Other codes show a timeout popup when the body's popupWindow
 * has a title, and a plain message otherwise. Any exception, including one from a null response,
 * is only printed.
 */
package com.cyvatix.sdk.inner.request;

import android.content.Context;
import android.text.TextUtils;

import com.cyvatix.sdk.inner.net.ApiResponse;
import com.cyvatix.sdk.inner.core.CheckTimers;
import com.cyvatix.sdk.inner.platform.ControlUI;
import com.cyvatix.sdk.inner.platform.PlatformManager;
import com.cyvatix.sdk.inner.service.RealNameService;

import org.json.JSONObject;

public class SessionTimeoutChecker {
	private Context context;

	public SessionTimeoutChecker(Context context) {
		this.context = context;
	}

	public void checkLoginTimeout(final String token) {
		AsyncRequestTask task = new AsyncRequestTask(new TaskCallback() {
			@Override
			public void onStart() {
			}

			@Override
			public void onProgress(int i) {
			}

			@Override
			public void onResult(final ApiResponse apiResponse) {
				try {
					int code = apiResponse.head.getInt("code");
					final String msg = apiResponse.head.getString("msg");
					if (code == 1) {
						final String loginTimeout = apiResponse.body.getString("login_time_out");
						PlatformManager.getInstance().getSession().loginTimeout = loginTimeout;
						// The poller is stopped before the screen is shown, so no further minute
						// ticks start new queries.
						if (loginTimeout.equals("1")) {
							CheckTimers.stop();
							PlatformManager.getInstance().runOnUi(new Runnable() {
								@Override
								public void run() {
									ControlUI.getInstance().showLoginTimeout();
								}
							});
						}
					} else {
						// title is never reassigned, so the Runnable below can capture it.
						String title = new JSONObject(apiResponse.body.optString("popupWindow", "{}")).optString("title");
						PlatformManager.getInstance().runOnUi(new Runnable() {
							@Override
							public void run() {
								if (!TextUtils.isEmpty(title)) {
									ControlUI.getInstance().showTimeoutPopup(title, msg);
								} else {
									PlatformManager.getInstance().showMessage(msg);
								}
							}
						});
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			@Override
			public ApiResponse doRequest() {
				return new RealNameService().queryRealNameTiming(token);
			}
		});
		task.execute();
	}
}
