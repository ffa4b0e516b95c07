package com.cyvatix.sdk.inner.platform;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.cyvatix.sdk.CyvaTixChannelListener;
import com.cyvatix.sdk.inner.base.AccountSession;
import com.cyvatix.sdk.inner.base.LoginResult;
import com.cyvatix.sdk.inner.base.SdkInfo;
import com.cyvatix.sdk.inner.service.LoginService;

/**
 * The channel SDK's state (context, keys, session) and the way its results reach the listener.
 */
public class PlatformManager {
	private static PlatformManager instance;
	private Context context;
	private CyvaTixChannelListener listener;
	private final SdkInfo sdkInfo = new SdkInfo();
	private final LoginService api = new LoginService();
	private final Handler mainHandler = new Handler(Looper.getMainLooper());
	/** Steps of the login under way that already ran: bind tip shown, real-name step opened. */
	private boolean bindTipShown;
	private boolean realNamePending;

	public static PlatformManager getInstance() {
		if (instance == null) {
			instance = new PlatformManager();
		}
		return instance;
	}

	public Context getContext() {
		return context;
	}

	public void setContext(Context context) {
		this.context = context;
	}

	public CyvaTixChannelListener getListener() {
		return listener;
	}

	public void setListener(CyvaTixChannelListener listener) {
		this.listener = listener;
	}

	public SdkInfo getSdkInfo() {
		return sdkInfo;
	}

	public AccountSession getSession() {
		return sdkInfo.session;
	}

	public LoginService getApi() {
		return api;
	}

	public void showError(int code, String msg) {
		listener.onResult(code, msg);
	}

	public void onLoginFailed(int code, String msg) {
		listener.onResult(code, msg);
	}

	/**
	 * An unbound account that has not turned the tip off gets the bind tip first (once per
	 * login); then the login is reported, then the real-name step when its switch is on and no
	 * real name is on file.
	 */
	public void onLoginSuccess(LoginResult loginResult) {
		AccountSession session = getSession();
		if (!session.bindMobile && !bindTipShown && session.currentAccount != null && !session.currentAccount.tip) {
			bindTipShown = true;
			ControlUI.getInstance().showDialog(context, ControlUI.LOGIN_TYPE.BIND_TIP);
			return;
		}
		listener.onLoginResult(loginResult);
		if (loginResult.isTrueNameSwitch() && !loginResult.isTrueName() && !realNamePending) {
			realNamePending = true;
			ControlUI.getInstance().showDialog(context, ControlUI.LOGIN_TYPE.REALNAME_AGREEMENT);
		}
	}

	/**
	 * Forgets the login steps that ran, so that they run again on the next login success.
	 */
	public void resetPending() {
		bindTipShown = false;
		realNamePending = false;
	}

	public void onRealNameVerified() {
		listener.onIDVerification();
	}

	public void onRoleInfoUploaded() {
		listener.onEnterGameResult();
	}

	/**
	 * The order is paid.
	 */
	public void startPay(String orderId) {
		listener.onPayResult(orderId);
	}

	public void runOnUi(Runnable runnable) {
		mainHandler.post(runnable);
	}

	public void showMessage(String msg) {
		showToast(msg);
	}

	public void showToast(final String msg) {
		runOnUi(new Runnable() {
			@Override
			public void run() {
				Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
			}
		});
	}
}
