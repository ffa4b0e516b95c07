/*
 * Runs Alipay's pay call on a new thread, because payV2 blocks until the user finishes in the
 * Alipay app. The outcome is then posted back to the main thread through PlatformManager, where
 * the loading spinner is hidden and the listener hears either the paid order id or an error.
 */
package com.cyvatix.sdk.inner.core;

import android.app.Activity;

import com.alipay.sdk.app.PayTask;
import com.cyvatix.sdk.inner.base.PayResult;
import com.cyvatix.sdk.inner.platform.ControlUI;
import com.cyvatix.sdk.inner.platform.PlatformManager;

/**
 * Hands the server's pay data to the Alipay app and reports the outcome for the session's order.
 */
public class PayDispatcher {
	private static PayDispatcher instance;

	public static PayDispatcher getInstance() {
		if (instance == null) {
			instance = new PayDispatcher();
		}
		return instance;
	}

	public void dispatch(final String payData) {
		final PlatformManager manager = PlatformManager.getInstance();
		new Thread(new Runnable() {
			@Override
			public void run() {
				// PayTask needs an Activity, so the stored context must be one or the cast throws.
				PayResult payResult = new PayResult(new PayTask((Activity) manager.getContext()).payV2(payData, true));
				payResult.parse();
				// Only the status "9000" counts as paid; any other status reports error -3 with an
				// empty message.
				final boolean paid = "9000".equals(payResult.getResultStatus());
				manager.runOnUi(new Runnable() {
					@Override
					public void run() {
						ControlUI.getInstance().hideLoading();
						if (paid) {
							// The order id is read from the session when the result arrives, not
							// when dispatch was called.
							manager.startPay(manager.getSession().order.getOrderId());
						} else {
							manager.showError(-3, "");
						}
					}
				});
			}
		}).start();
	}
}
