/*
 * Submits a PayParam order. On success it stores the returned order id and payment URL in the
 * session order and opens the pay web view through ControlUI with the platform context. A null
 * response shows an empty-order message, and a failure code shows the server's msg, both under
 * error -3.
 */
package com.cyvatix.sdk.inner.request;

import com.cyvatix.sdk.inner.base.PayParam;
import com.cyvatix.sdk.inner.net.ApiResponse;
import com.cyvatix.sdk.inner.platform.ControlUI;
import com.cyvatix.sdk.inner.platform.PlatformManager;
import com.cyvatix.sdk.inner.service.OrderService;

public class PayOrderSubmitter {
	public void submitOrder(final PayParam payParam) {
		AsyncRequestTask task = new AsyncRequestTask(new TaskCallback() {

			@Override
			public void onProgress(int i) {

			}

			@Override
			public ApiResponse doRequest() {
				// Exceptions from requestOrder are caught here, so onResult receives null and
				// shows the empty-order error.
				ApiResponse apiResponse = null;
				try {
					apiResponse = new OrderService().requestOrder(payParam);
				} catch (Exception e) {
					e.printStackTrace();
				}
				return apiResponse;
			}

			@Override
			public void onResult(ApiResponse apiResponse) {
				if (apiResponse == null) {
					PlatformManager.getInstance().showError(-3, "订单返回为空");
					return;
				}
				try {

					int code = apiResponse.head.getInt("code");
					String msg = "";
					if (code == 1) {
						// getString throws if order_id or pay_url is missing, so both must be
						// present before anything is written to the session.
						String orderId = apiResponse.body.getString("order_id");
						String payUrl = apiResponse.body.getString("pay_url");

						/** 订单号 */
						PlatformManager.getInstance().getSession().order.setOrderId(orderId);
						PlatformManager.getInstance().getSession().order.setPayUrl(payUrl);
						ControlUI.getInstance().openWeb(PlatformManager.getInstance().getContext(), ControlUI.WEB_TYPE.PAY,
								"6");
					} else {
						msg = apiResponse.head.optString("msg");
						PlatformManager.getInstance().showError(-3, msg);
					}
				} catch (Exception e) {
					e.printStackTrace();
					PlatformManager.getInstance().showError(-3, "");
				}
			}

			@Override
			public void onStart() {

			}
		});
		task.execute();
	}
}
