/*
 * Channel user plug-in that SdkCore builds in initPlg. SdkCore forwards account calls and Activity
 * lifecycle events to it without changing them.
 */
package com.cyvatix.mergeSdk.merge;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.cyvatix.mergeSdk.merge.param.UserExtraData;

/**
 * 渠道用户插件：account and lifecycle calls that the merge layer hands to the channel.
 */
public interface IUser {
	/**
	 * SdkCore calls this on the main thread once the channel info request has finished.
	 */
	void init(Activity context);

	void login();

	/**
	 * Reached through SdkCore.login when it is given custom data.
	 */
	void loginCustom(String customData);

	/**
	 * Reached through SdkCore.switchAccount.
	 */
	void switchLogin();

	boolean showAccountCenter();

	void logout();

	void submitExtraData(UserExtraData extraData);

	void exit();

	void postGiftCode(String code);

	void realNameRegister();

	void queryAntiAddiction();

	void onActivityResult(int requestCode, int resultCode, Intent data);

	void onCreate(Activity activity);

	void onStart(Activity activity);

	void onPause(Activity activity);

	void onResume(Activity activity);

	/**
	 * Takes only the intent, unlike the lifecycle hooks around it.
	 */
	void onNewIntent(Intent newIntent);

	void onStop(Activity activity);

	void onDestroy(Activity activity);

	void onRestart(Activity activity);

	void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);

	void onSaveInstanceState(Bundle bundle);

	void onConfigurationChanged(Configuration newConfig);

	void submitEvent(String strEventId, String strPlayerId, String strAreaId, String strPlayerLevel);
}
