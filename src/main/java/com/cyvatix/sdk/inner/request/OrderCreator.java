/*
 * Creates an order on the server for bodyInfo and, on success, passes its order id to the
 * platform's startPay. onStart shows a loading dialog on the UI thread. The result handler first
 * hides ControlUI's loading indicator and then dismisses the dialog after either branch. The two
 * methods differ only in how order_id is read from the response body.
 */
package com.cyvatix.sdk.inner.request;

import android.content.Context;

import com.cyvatix.sdk.inner.net.ApiResponse;
import com.cyvatix.sdk.inner.platform.ControlUI;
import com.cyvatix.sdk.inner.platform.PlatformManager;
import com.cyvatix.sdk.inner.service.OrderService;
import com.cyvatix.sdk.inner.ui.login.LoadingDialog;

public class OrderCreator {
	private Context context;

	public OrderCreator(Context context) {
		this.context = context;
	}

	public void createOrder(final String bodyInfo) {

		AsyncRequestTask task = new AsyncRequestTask(new TaskCallback() {
			@Override
			public void onStart() {
				LoadingDialog.create(context);
				LoadingDialog.getDialog().show();
			}

			@Override
			public void onProgress(int progress) {

			}

			@Override
			public void onResult(final ApiResponse apiResponse) {
				ControlUI.getInstance().hideLoading();
				if (apiResponse == null) {
					PlatformManager.getInstance().showError(-3, "");
					return;
				}
				try {
					// getInt throws when code is absent, which lands in the catch and reports
					// error -3.
					int code = apiResponse.head.getInt("code");
					if (code == 1) {
						/** 订单号 */
						PlatformManager.getInstance().getSession().order.setOrderId(apiResponse.body.optString("order_id"));
						// The id is stored in the session first and then read back from it, so
						// startPay receives exactly what the session now holds.
						PlatformManager.getInstance().startPay(PlatformManager.getInstance().getSession().order.getOrderId());
					} else {
						PlatformManager.getInstance().showError(-3, "");
					}
					LoadingDialog.getDialog().dismiss();

				} catch (Exception e) {
					e.printStackTrace();
					PlatformManager.getInstance().showError(-3, "");
				}
			}

			@Override
			public ApiResponse doRequest() {
				return new OrderService().requestOrder(bodyInfo);
			}
		});
		task.execute();
	}

	/**
	 * Same flow as createOrder, but getString throws on a missing order_id, so such a response
	 * reports error -3 instead of starting payment.
	 */
	public void createOrderStrict(final String bodyInfo) {
		AsyncRequestTask task = new AsyncRequestTask(new TaskCallback() {

			@Override
			public void onStart() {
				LoadingDialog.create(context);
				LoadingDialog.getDialog().show();
			}

			@Override
			public void onProgress(int progress) {

			}

			@Override
			public void onResult(final ApiResponse apiResponse) {
				ControlUI.getInstance().hideLoading();
				if (apiResponse == null) {
					PlatformManager.getInstance().showError(-3, "");
					return;
				}
				try {
					int code = apiResponse.head.getInt("code");
					if (code == 1) {
						/** 订单号 */
						PlatformManager.getInstance().getSession().order.setOrderId(apiResponse.body.getString("order_id"));
						PlatformManager.getInstance().startPay(PlatformManager.getInstance().getSession().order.getOrderId());
					} else {
						PlatformManager.getInstance().showError(-3, "");
					}
					LoadingDialog.getDialog().dismiss();
				} catch (Exception e) {
					e.printStackTrace();
					PlatformManager.getInstance().showError(-3, "");
				}
			}

			@Override
			public ApiResponse doRequest() {
				return new OrderService().requestOrder(bodyInfo);
			}
		});
		task.execute();
	}
}
