/*
 * Callbacks the channel SDK raises to its host; pay results arrive as text, with no code.
 */
package com.cyvatix.sdk;

import com.cyvatix.sdk.inner.base.LoginResult;

/**
 * 渠道SDK回调
 */
public interface CyvaTixChannelListener {
	void onResult(int code, String msg);

	void onInit();

	void onLoginResult(LoginResult info);

	void onIDVerification();

	void onLogout();

	void onPayResult(String result);

	void onEnterGameResult();
}
