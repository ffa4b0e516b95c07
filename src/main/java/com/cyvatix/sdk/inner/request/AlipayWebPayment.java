/*
 * Starts a browser-based Alipay payment. The server creates a web order for bodyInfo, and on
 * success ControlUI opens its payURL and the session is flagged with webPayStarted. The returned
 * order_id is stored in the session before the URL check, so it is kept even when payURL is empty.
 * The constructor casts the context to Activity, so a non-Activity context fails at construction.
 */
package com.cyvatix.sdk.inner.request;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.cyvatix.sdk.inner.net.ApiResponse;
import com.cyvatix.sdk.inner.platform.ControlUI;
import com.cyvatix.sdk.inner.platform.PlatformManager;
import com.cyvatix.sdk.inner.service.OrderService;

public class AlipayWebPayment {
	private Activity activity;

	public AlipayWebPayment(Context context) {
		this.activity = (Activity) context;
	}

	public void openPayUrl(final String bodyInfo) {
		AsyncRequestTask task = new AsyncRequestTask(new TaskCallback() {
			@Override
			public void onStart() {

			}

			@Override
			public void onProgress(int progress) {

			}

			@Override
			public void onResult(final ApiResponse apiResponse) {
				if (apiResponse == null) {
					PlatformManager.getInstance().showError(-3, "");
					return;
				}
				try {
					int code = apiResponse.head.optInt("code");
					String msg = apiResponse.head.optString("msg");

					// Only code 1 counts as success; any other code shows the server's msg under
					// error -3, and a thrown error shows a fixed start-failure message.
					if (1 == code) {
						String payURL = apiResponse.body.optString("payURL");
						String order_id = apiResponse.body.optString("order_id");
						/** 订单号 */
						PlatformManager.getInstance().getSession().order.setOrderId(order_id);
						if (TextUtils.isEmpty(payURL)) {
							PlatformManager.getInstance().showError(-3, "支付宝支付payURL为空");
						} else {
							ControlUI.getInstance().openWebUrl(payURL);
							PlatformManager.getInstance().getSession().webPayStarted = true;
						}

					} else {
						PlatformManager.getInstance().showError(-3, msg);
					}
				} catch (Throwable t) {
					t.printStackTrace();
					PlatformManager.getInstance().showError(-3, "启动支付宝支付出错");
				}
			}

			@Override
			public ApiResponse doRequest() {
				return new OrderService().requestWebOrder(bodyInfo);
			}
		});
		task.execute();
	}

}
