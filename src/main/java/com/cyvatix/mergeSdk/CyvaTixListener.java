package com.cyvatix.mergeSdk;

import com.cyvatix.mergeSdk.merge.verify.SDKToken;

/**
 * 游戏回调：the game's side of the aggregate SDK.
 */
public interface CyvaTixListener {
	void onInit();

	void onResult(int code, String msg);

	void onLoginResult(SDKToken token);

	void onIDVerification();

	void onLogout();

	void onPayResult(String result, int code);
}
