/*
 * A minimal host activity that registers a listener printing each SDK callback, sets up the
 * plug-ins and initialises the SDK with the fixed app id and key. Login is started from inside
 * onInit, so it runs only after initialisation has reported back.
 */
package com.cyvatix.example;

import android.app.Activity;
import android.os.Bundle;

import com.cyvatix.mergeSdk.CyvaTixListener;
import com.cyvatix.mergeSdk.CyvaTixSDK;
import com.cyvatix.mergeSdk.merge.verify.SDKToken;

/**
 * A game's part only: it prints every SDK callback, initialises the SDK and logs in once it is up.
 */
public class GameActivity extends Activity {
	public static final String APP_ID = "1001";
	public static final String APP_KEY = "merge-key-1001";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		final CyvaTixSDK sdk = CyvaTixSDK.getInstance();
		// The listener is set first, so callbacks raised during the init calls below already reach
		// it.
		sdk.wdSetSdkListener(new CyvaTixListener() {
			public void onInit() {
				System.out.println("game: onInit");
				sdk.wdLogin();
			}

			public void onResult(int code, String msg) {
				System.out.println("game: onResult " + code + " " + msg);
			}

			public void onLoginResult(SDKToken token) {
				System.out.println("game: onLoginResult " + token);
			}

			public void onIDVerification() {
				System.out.println("game: onIDVerification");
			}

			public void onLogout() {
				System.out.println("game: onLogout");
			}

			public void onPayResult(String result, int code) {
				System.out.println("game: onPayResult " + result + " " + code);
			}
		});
		// Plug-ins are set up before initialisation begins.
		sdk.wdInitPlg(this);
		sdk.wdInital(this, false, APP_ID, APP_KEY);
	}
}
