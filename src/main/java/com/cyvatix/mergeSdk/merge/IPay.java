/*
 * Channel pay plug-in; SdkCore.pay hands it the final params.
 */
package com.cyvatix.mergeSdk.merge;

import com.cyvatix.mergeSdk.merge.param.PayParams;

/**
 * 渠道支付插件
 */
public interface IPay {
	void pay(PayParams payParams);
}
