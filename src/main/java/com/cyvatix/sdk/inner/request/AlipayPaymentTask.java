/*
 * Runs an in-app Alipay payment in two stages. First, an AsyncRequestTask fetches order data from
 * OrderService and saves the returned order_id in the shared session order. Then a worker thread
 * passes payData to the Alipay SDK's PayTask and posts the result map to the handler as message
 * what 1, where the status chooses between the platform's startPay and error -3. The context must
 * be an Activity because PayTask is built from it.
 */
package com.cyvatix.sdk.inner.request;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.alipay.sdk.app.PayTask;
import com.cyvatix.sdk.inner.log.Logger;
import com.cyvatix.sdk.inner.net.ApiResponse;
import com.cyvatix.sdk.inner.base.PayResult;
import com.cyvatix.sdk.inner.platform.ControlUI;
import com.cyvatix.sdk.inner.platform.PlatformManager;
import com.cyvatix.sdk.inner.service.OrderService;

import java.util.Map;

public class AlipayPaymentTask {
	private Context context;

	/**
	 * A no-argument Handler binds to the Looper of the thread that creates this object, so
	 * construct the task on the main thread for the UI calls in handleMessage.
	 */
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				ControlUI.getInstance().hideLoading();
				PayResult payResult = new PayResult((Map<String, String>) msg.obj);
				payResult.parse();				
				String resultStatus = payResult.getResultStatus();
				// 判断resultStatus 为9000则代表支付成功
				if (TextUtils.equals(resultStatus, "9000")) {
					// The order id is read back from the session, where onResult stored the
					// server's order_id before the payment thread started.
					PlatformManager.getInstance().startPay(
							PlatformManager.getInstance().getSession().order.getOrderId());
				} else {
					// Every status other than 9000 reports -3; only 6002 carries a network-error
					// message, while 6001 and any other status carry an empty one.
					if(TextUtils.equals(resultStatus, "6001")){
						PlatformManager.getInstance().showError(-3, "");
					}else if(TextUtils.equals(resultStatus, "6002")){
						PlatformManager.getInstance().showError(-3, "网络连接出错");
					}else{
						PlatformManager.getInstance().showError(-3, "");
					}
				}
				break;
			}

		}
	};

	public AlipayPaymentTask(Context context) {
		this.context = context;
	}

	public void pay(String order_id) {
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
					ControlUI.getInstance().hideLoading();
					PlatformManager.getInstance().showError(-3, "");
					return;
				}
				try {
					int code = apiResponse.head.optInt("code");
					String msg = apiResponse.head.optString("msg");

					if (1 == code) {
						final String payData = apiResponse.body.optString("payData");

						/** 订单号 */
						PlatformManager.getInstance().getSession().order.setOrderId(apiResponse.body.optString("order_id"));
						// payV2 blocks until the payment flow ends, so it runs on its own thread
						// and posts its result instead of returning it.
						Runnable payRunnable = new Runnable() {

							@Override
							public void run() {
								// 构造PayTask 对象
								PayTask alipay = new PayTask((Activity) context);
								// 调用支付接口，获取支付结果
								Map<String, String> result = alipay.payV2(payData, true);
								Logger.i(result.toString());
								Message msg = new Message();
								msg.what = 1;
								msg.obj = result;
								handler.sendMessage(msg);
							}
						};

						Thread payThread = new Thread(payRunnable);
						payThread.start();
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
