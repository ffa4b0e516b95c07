/*
 * A process-wide relay, made lazily, between channel callbacks and the game's CyvaTixListener.
 * Most callbacks pass straight through on the calling thread. A login is first checked with the
 * merge server on a worker thread. The game then hears the outcome on the main thread, as either
 * onResult with CODE_VERIFY_FAIL or onLoginResult with the verified token. The relay also keeps
 * the channel info text that SdkCore fetches at init.
 */
package com.cyvatix.mergeSdk.merge;

import android.app.Activity;

import com.cyvatix.mergeSdk.CyvaTixListener;
import com.cyvatix.mergeSdk.merge.core.SdkCore;
import com.cyvatix.mergeSdk.merge.param.ReturnCode;
import com.cyvatix.mergeSdk.merge.utils.GdtUtil;
import com.cyvatix.mergeSdk.merge.verify.SDKToken;

import org.json.JSONObject;

/**
 * Channel callbacks come back here and go on to the game's listener; the login extension is
 * verified with the merge server first.
 */
public class absImpl {
	private static absImpl instance;
	/**
	 * Must be set before any callback arrives, because each forwarder calls it with no null check.
	 */
	private CyvaTixListener listener;
	/**
	 * The raw reply of the channel info request, or null when that request failed or has not
	 * finished yet.
	 */
	private String channelInfo;

	public static absImpl getInstance() {
		if (instance == null) {
			instance = new absImpl();
		}
		return instance;
	}

	public void setListener(CyvaTixListener listener) {
		this.listener = listener;
	}

	public String getChannelInfo() {
		return channelInfo;
	}

	public void setChannelInfo(String channelInfo) {
		this.channelInfo = channelInfo;
	}

	public void onResult(int code, String msg) {
		listener.onResult(code, msg);
	}

	public void onInit() {
		listener.onInit();
	}

	public void onIDVerification() {
		listener.onIDVerification();
	}

	public void onLogout() {
		listener.onLogout();
	}

	public void onPayResult(String result, int code) {
		listener.onPayResult(result, code);
	}

	/**
	 * Does the network check off the caller's thread, then hops back through SdkCore's main-thread
	 * handler, so both outcomes reach the listener on the main thread.
	 */
	public void onLoginResult(final String extension) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				final SDKToken token = verify(extension);
				SdkCore.getInstance().runOnMainThread(new Runnable() {
					@Override
					public void run() {
						if (!token.isSuc()) {
							onResult(ReturnCode.CODE_VERIFY_FAIL, token.getErrorMsg());
							return;
						}
						// The flags are stored before GdtUtil.init and the game's callback run, so
						// both already see this login's values.
						SdkConfig.getInstance().setIsReg(token.getIsReg());
						SdkConfig.getInstance().setIsNextDayLogin(token.getIsNextDayLogin());
						Activity activity = SdkCore.getInstance().getActivity();
						// Meta-data keys missing from the manifest arrive here as empty strings.
						GdtUtil.getInstance().init(activity, SDKTools.getMetaData(activity, "GDTActionSetId"),
								SDKTools.getMetaData(activity, "GDTSecretKey"));
						listener.onLoginResult(token);
					}
				});
			}
		}).start();
	}

	private SDKToken verify(String extension) {
		try {
			JSONObject data = new JSONObject();
			data.put("extension", extension);
			JSONObject json = new JSONObject(SdkCore.getInstance().request("merge.user.verify", data));
			// Any code other than 1 yields a failure token carrying the server's msg, or an empty
			// message when msg is absent.
			if (json.getInt("code") != 1) {
				return new SDKToken(json.optString("msg"));
			}
			JSONObject d = json.getJSONObject("data");
			// getString and getInt throw on a missing field, so a reply lacking any of these nine
			// lands in the catch; only extension is optional.
			return new SDKToken(d.getString("userID"), d.getString("sdkUserID"), d.getString("username"),
					d.getString("sdkUsername"), d.getString("token"), d.getInt("loginTime"), d.getInt("regTime"),
					d.getInt("isReg"), d.getInt("isNextDayLogin"), d.optString("extension"));
		} catch (Exception e) {
			// Any exception, such as a null or malformed reply, gives the same generic failure
			// token.
			e.printStackTrace();
			return new SDKToken("登录验证失败");
		}
	}
}
