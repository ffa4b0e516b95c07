package com.cyvatix.channel.cyvatix;

import android.app.Activity;

import com.cyvatix.mergeSdk.merge.IPay;
import com.cyvatix.mergeSdk.merge.param.PayParams;

/**
 * 渠道支付类：hands the merge layer's pay call to the shared channel instance.
 */
public class Channel_6kwanPay implements IPay {
	private Channel_6kwanSDK sdk;

	public Channel_6kwanPay(Activity context) {
		this.sdk = Channel_6kwanSDK.getInstance();
	}

	@Override
	public void pay(PayParams payParams) {
		this.sdk.pay(payParams);
	}
}
