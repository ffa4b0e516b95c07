/*
 * Implements IUser by passing login, logout, data submission, exit, and the pause, resume,
 * destroy, permission and activity-result hooks to the shared Channel_6kwanSDK instance. The other
 * hooks have empty bodies, and showAccountCenter returns false.
 */
package com.cyvatix.channel.cyvatix;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.cyvatix.mergeSdk.merge.IUser;
import com.cyvatix.mergeSdk.merge.param.UserExtraData;

/**
 * 渠道接入类
 */
public class Channel_6kwanUser implements IUser {

	private Channel_6kwanSDK sdk;

	/**
	 * The activity given here is not kept; the channel gets its context only through init, which
	 * exit depends on.
	 */
	public Channel_6kwanUser(Activity context) {
		this.sdk = Channel_6kwanSDK.getInstance();
	}

    @Override
    public void init(Activity context) {
        this.sdk.init(context);
    }

	public void login() { this.sdk.login();	}

    @Override
    public void loginCustom(String customData) {

    }

	public void switchLogin() {}

	public boolean showAccountCenter() { return false; }

	public void logout() { this.sdk.logout();	}

	public void submitExtraData(UserExtraData extraData) { this.sdk.submitExtendData(extraData);	}

	public void exit() { this.sdk.exit(); }

	public void postGiftCode(String code) {}

	public void realNameRegister(){}
	
    public void queryAntiAddiction() {}

	public void onActivityResult(int requestCode, int resultCode, Intent data){
	    this.sdk.onActivityResult(requestCode,resultCode,data);
    }

	@Override
	public void onCreate(Activity activity) {
		
	}

	@Override
	public void onStart(Activity activity) {
		
	}

	@Override
	public void onPause(Activity activity) {
	    // Of the lifecycle hooks, only pause, resume and destroy reach the channel SDK.
	    this.sdk.onPause();
	}

	@Override
	public void onResume(Activity activity) {
	    this.sdk.onResume();
	}

	@Override
	public void onNewIntent(Intent newIntent) {
		
	}
	@Override
	public void onStop(Activity activity) {
		
	}
	@Override
	public void onDestroy(Activity activity) {
	    this.sdk.onDestroy();
	}

	@Override
	public void onRestart(Activity activity) {
		
	}

	@Override
	public void onRequestPermissionsResult(int requestCode , String[] permissions, int[] grantResults) {
		this.sdk.onRequestPermissionsResult(requestCode, permissions, grantResults);
	}

	@Override
	public void onSaveInstanceState(Bundle bundle) {
		
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		
	}

	@Override
	public void submitEvent(String strEventId, String strPlayerId, String strAreaId, String strPlayerLevel) {
		
	}
}
