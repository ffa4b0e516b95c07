/*
 * Public entry point of the merge SDK. One lazily created instance holds the SdkCore singleton,
 * and each wd method hands its arguments straight to the matching SdkCore method and returns its
 * result, if it has one. No other state is kept here, and no method checks its arguments or the
 * order of calls.
 */
package com.cyvatix.mergeSdk;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.cyvatix.mergeSdk.merge.core.SdkCore;
import com.cyvatix.mergeSdk.merge.log.LogUtil;
import com.cyvatix.mergeSdk.merge.param.PayParams;
import com.cyvatix.mergeSdk.merge.param.ShareParams;
import com.cyvatix.mergeSdk.merge.param.UserExtraData;

/*
 *
 * 聚合SDK对外接口
 * */
public class CyvaTixSDK {
	private SdkCore sdk;
	/**
	 * Created on the first getInstance call; every later call returns the same object, wrapping
	 * the same SdkCore.
	 */
	private static  CyvaTixSDK instance = null;

	private CyvaTixSDK() {
		this.sdk = SdkCore.getInstance();
	}

	public static CyvaTixSDK getInstance() {
		if (instance == null){
            instance = new CyvaTixSDK();
		}
		return instance;
	}

	public void wdExit() {
		this.sdk.exit();
	}

	/**
	 * Returns whatever SdkCore.getOrder gives for these parameters, unchanged.
	 */
	public String wdGetOrder(PayParams payParams) {
		return this.sdk.getOrder(payParams);
	}

	public void wdInitPlg(Activity activity) {
		this.sdk.initPlg(activity);
	}

	/**
	 * flag, appId and appKey pass through unchanged; only a log line is added.
	 */
	public void wdInital(Activity activity, Boolean flag, String appId, String appKey) {
		LogUtil.e("初始化111");
		this.sdk.init(activity, flag, appId, appKey);
	}

	public void wdLogin() {
		this.sdk.login();
	}

    /**
     * Overload that hands customData to SdkCore's login; the form above calls the no-argument
     * login.
     */
    public void wdLogin(String customData) {
        this.sdk.login(customData);
    }

	public void wdLogout() {
		this.sdk.logout();
	}

	public void wdPay(PayParams payParams, boolean flag) {
		this.sdk.pay(payParams, flag);
	}

	public void wdPostGiftCode(String code) {
		this.sdk.postGiftCode(code);
	}

	public void wdQueryAntiAddiction() {
		this.sdk.queryAntiAddiction();
	}

	public void wdRealName() {
		this.sdk.realNameRegister();
	}

	public void wdRunOnMainThread(Runnable runnable) {
		this.sdk.runOnMainThread(runnable);
	}

	public void wdSetSdkListener(CyvaTixListener listener) {
		this.sdk.setSdkListener(listener);
	}

	public void wdShare(ShareParams shareParams) {this.sdk.share(shareParams);}

	public void wdSubmitExtraData(UserExtraData extraData) {
		this.sdk.submitExtraData(extraData);
	}

	public void wdSwitchAcc() {
		this.sdk.switchAccount();
	}

	/**
	 * Each wdon method relays the Activity callback of the same name to SdkCore.
	 */
	public void wdonActivityResult(int requestCode, int resultCode, Intent data) {
		sdk.onActivityResult(requestCode, resultCode, data);
	}

	public void wdonConfigurationChanged(Configuration configuration) {
		this.sdk.onConfigurationChanged(configuration);
	}

	public void wdonCreate(Activity activity) {
		this.sdk.onCreate(activity);
	}

	public void wdonDestroy(Activity activity) {
		this.sdk.onDestroy(activity);
	}

	public void wdonNewIntent(Intent intent) {
		this.sdk.onNewIntent(intent);
	}

	public void wdonPause(Activity activity) {
		this.sdk.onPause(activity);
	}

	public void wdonRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		sdk.onRequestPermissionsResult(requestCode, permissions, grantResults);
	}

	public void wdonRestart(Activity activity) {
		this.sdk.onRestart(activity);
	}

	public void wdonResume(Activity activity) {
		LogUtil.d("wdonResume");
		this.sdk.onResume(activity);
	}

	public void wdonSaveInstanceState(Bundle bundle) {
		this.sdk.onSaveInstanceState(bundle);
	}

	public void wdonStart(Activity activity) {
		this.sdk.onStart(activity);
	}

	public void wdonStop(Activity activity) {
		this.sdk.onStop(activity);
	}
}
