/*
 * Fetches pay data for an order from OrderService, stores the returned order_id in the session
 * order, and passes the payData string to PayDispatcher's dispatch. A null response or a non-1
 * code hides the loading UI and shows error -3 with a message.
 */
package com.cyvatix.sdk.inner.request;

import android.content.Context;

import com.cyvatix.sdk.inner.log.Logger;
import com.cyvatix.sdk.inner.net.ApiResponse;
import com.cyvatix.sdk.inner.core.PayDispatcher;
import com.cyvatix.sdk.inner.platform.ControlUI;
import com.cyvatix.sdk.inner.platform.PlatformManager;
import com.cyvatix.sdk.inner.service.OrderService;

public class PayDataHandler {
	private Context context;

	public PayDataHandler(Context context) {
		this.context = context;
	}

	public void handlePayData(String order_id) {
		AsyncRequestTask task = new AsyncRequestTask(new TaskCallback() {
			@Override
			public void onStart() {
			}

			@Override
			public void onProgress(int progress) {
			}

			@Override
			public void onResult(ApiResponse apiResponse) {
				if (apiResponse == null) {
					ControlUI.getInstance().hideLoading();
					PlatformManager.getInstance().showError(-3, "订单返回为空");
					return;
				}
				try {
					int code = apiResponse.head.optInt("code");
					String msg = apiResponse.head.optString("msg");

					// Code and msg are read with optInt and optString, so a missing code reads as
					// 0 and takes the failure branch.
					if (1 == code) {
						String payData = apiResponse.body.optString("payData");
						Logger.d("Now");
						/** 订单号 */
						PlatformManager.getInstance().getSession().order.setOrderId(apiResponse.body.optString("order_id"));
						// The order id is saved before dispatch, so the session already holds it
						// when dispatch runs.
						PayDispatcher.getInstance().dispatch(payData);

					} else {
						ControlUI.getInstance().hideLoading();
						PlatformManager.getInstance().showError(-3, msg);
					}
				} catch (Exception e) {
					e.printStackTrace();
					PlatformManager.getInstance().showError(-3, "");
				}
			}

			@Override
			public ApiResponse doRequest() {
				return new OrderService().requestOrder(order_id);
			}
		});

		task.execute();
	}

}
