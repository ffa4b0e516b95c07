/*
 * Submits a real-name check and drives the shared periodic check kept in CheckTimers. On success
 * the session is marked verified. If adult is "0", a timer runs checkAdultStatus at once and then
 * every 60000 ms; otherwise the timer stops. checkAdultStatus queries login timeout only while the
 * true-name type is "4" and stops the timer for any other type. The token passed to verifyRealName
 * is kept in a field for later timer runs.
 */
package com.cyvatix.sdk.inner.request;

import android.content.Context;
import android.text.TextUtils;

import com.cyvatix.sdk.inner.net.ApiResponse;
import com.cyvatix.sdk.inner.base.AccountSession;
import com.cyvatix.sdk.inner.core.CheckTimers;
import com.cyvatix.sdk.inner.platform.ControlUI;
import com.cyvatix.sdk.inner.platform.PlatformManager;
import com.cyvatix.sdk.inner.service.RealNameService;

import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

public class RealNameVerifier {
	private Context context;
	private String token;

	public RealNameVerifier(Context context) {
		this.context = context;
	}

	public void checkAdultStatus() {
		// Each timer tick starts one remote timeout query with the token saved by verifyRealName.
		if ("4".equals(PlatformManager.getInstance().getSession().loginResult.getTrueNameType())) {
			SessionTimeoutChecker checker = new SessionTimeoutChecker(context);
			checker.checkLoginTimeout(token);
		} else {
			CheckTimers.stop();
		}
	}

	public void verifyRealName(final String name, final String idcard, final String token) {
		this.token = token;

		AsyncRequestTask task = new AsyncRequestTask(new TaskCallback() {
			@Override
			public void onStart() {

			}

			@Override
			public void onProgress(int i) {
			}

			@Override
			public void onResult(final ApiResponse apiResponse) {
				AccountSession session = PlatformManager.getInstance().getSession();
				try {
					// A null response throws here and ends in the catch, which shows the generic
					// real-name error.
					int code = apiResponse.head.getInt("code");
					String msg = apiResponse.head.getString("msg");
					if (code == 1) {
						session.loginResult.setTrueName(true);
						String adult = apiResponse.body.getString("adult");
						if (adult.equals("0")) {
							// Checking both timer fields for null keeps a repeated verification
							// from scheduling a second poller while one exists.
							if (CheckTimers.timer == null && CheckTimers.timerTask == null) {
								CheckTimers.timer = new Timer();
								CheckTimers.timerTask = new TimerTask() {
									@Override
									public void run() {
										checkAdultStatus();
									}
								};
								// 每分钟检查一次
								CheckTimers.timer.schedule(CheckTimers.timerTask, 0, 60000);
							}
						} else {
							CheckTimers.stop();
						}
						PlatformManager.getInstance().onRealNameVerified();
						ControlUI.getInstance().showMainPanel();
					} else {
						// popupWindow is a JSON string inside the body; a missing one parses as an
						// empty object and gives an empty title.
						String title = new JSONObject(apiResponse.body.optString("popupWindow", "{}")).optString("title");
						if (!TextUtils.isEmpty(title)) {
							ControlUI.getInstance().showPopup(title, msg);
						} else {
							PlatformManager.getInstance().resetPending();
							PlatformManager.getInstance().showMessage(msg);
							if (CheckTimers.timer == null && CheckTimers.timerTask == null) {
								CheckTimers.timer = new Timer();
								CheckTimers.timerTask = new TimerTask() {
									@Override
									public void run() {
										checkAdultStatus();
									}
								};
								// 每分钟检查一次
								CheckTimers.timer.schedule(CheckTimers.timerTask, 0, 60000);
							}
						}
						PlatformManager.getInstance().showError(-6, msg);
					}
				} catch (Exception e) {
					e.printStackTrace();
					PlatformManager.getInstance().showMessage("实名认证异常");
					PlatformManager.getInstance().showError(-6, "实名认证异常");
				}
			}

			@Override
			public ApiResponse doRequest() {
				return new RealNameService().submitRealName(name, idcard, token);
			}
		});
		task.execute();
	}

}
