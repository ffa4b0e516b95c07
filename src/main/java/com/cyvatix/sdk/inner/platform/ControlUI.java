/*
 * Tracks at most one SDK dialog in current: each showDialog or openWeb call first dismisses the
 * previous one, so opening a step replaces the step that was up. showDialog maps a LOGIN_TYPE to
 * its dialog class, and a type with no case, such as REG_PHONE, falls to the phone login dialog.
 * openWeb puts the order's cashier page in a plain Dialog and exposes PayBridge to its JavaScript.
 * Popups and the browser intent use PlatformManager's context and are not stored in current, so
 * closeDialog leaves them alone.
 */
package com.cyvatix.sdk.inner.platform;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.webkit.DownloadListener;
import android.webkit.JavascriptInterface;
import android.webkit.URLUtil;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.cyvatix.sdk.inner.base.UserAccount;
import com.cyvatix.sdk.inner.request.AlipayPaymentTask;
import com.cyvatix.sdk.inner.request.AlipayWebPayment;
import com.cyvatix.sdk.inner.request.OrderCreator;
import com.cyvatix.sdk.inner.request.PayDataHandler;
import com.cyvatix.sdk.inner.ui.DownloadDialog;
import com.cyvatix.sdk.inner.ui.login.BindingDialog;
import com.cyvatix.sdk.inner.ui.login.LoadingDialog;
import com.cyvatix.sdk.inner.ui.login.LoginLoadingDialog;
import com.cyvatix.sdk.inner.ui.login.PhoneLoginDialog;
import com.cyvatix.sdk.inner.ui.realname.BindTipDialog;
import com.cyvatix.sdk.inner.ui.realname.CertificationDialog;
import com.cyvatix.sdk.inner.ui.realname.RealNameAgreementDialog;

/**
 * Which SDK dialog or web view is up; one at a time.
 */
public class ControlUI {
	public enum LOGIN_TYPE {
		REG_PHONE, LOGIN_LOADING, BINDING, BIND_TIP, REALNAME_AGREEMENT, CERTIFICATION
	}

	public enum WEB_TYPE {
		PAY
	}

	private static ControlUI instance;
	/**
	 * The tracked dialog, null when none is up; popups, download prompts and the loading spinner
	 * are never stored here.
	 */
	private Dialog current;

	public static ControlUI getInstance() {
		if (instance == null) {
			instance = new ControlUI();
		}
		return instance;
	}

	public void showDialog(Context context, LOGIN_TYPE type) {
		closeDialog();
		switch (type) {
			case LOGIN_LOADING:
				// A new login attempt clears the bind-tip and real-name flags, so those steps can
				// run again once this login succeeds.
				PlatformManager.getInstance().resetPending();
				// currentAccount must be non-null here, or reading its mobile throws.
				UserAccount account = PlatformManager.getInstance().getSession().currentAccount;
				current = new LoginLoadingDialog(context, account.mobile, account.password);
				break;
			case BINDING:
				current = new BindingDialog(context);
				break;
			case BIND_TIP:
				current = new BindTipDialog(context);
				break;
			case REALNAME_AGREEMENT:
				current = new RealNameAgreementDialog(context);
				break;
			case CERTIFICATION:
				current = new CertificationDialog(context);
				break;
			default:
				current = new PhoneLoginDialog(context);
				break;
		}
		// The dialog classes built above set their layout in onCreate, which runs during this show
		// call.
		current.show();
	}

	public void closeDialog() {
		if (current != null) {
			current.dismiss();
			current = null;
		}
	}

	/**
	 * Back to the game: the SDK's dialog closes.
	 */
	public void showMainPanel() {
		closeDialog();
	}

	public void onRealNameAgreementBack() {
		// Opens the certification form in place of whatever dialog is current.
		showDialog(PlatformManager.getInstance().getContext(), LOGIN_TYPE.CERTIFICATION);
	}

	public void hideLoading() {
		// The spinner is skipped when LoadingDialog.create has not run; dismissing one that is not
		// showing has no effect.
		if (LoadingDialog.getDialog() != null) {
			LoadingDialog.getDialog().dismiss();
		}
	}

	/**
	 * Opens the url in the browser.
	 */
	public void openWebUrl(String url) {
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
		// NEW_TASK lets startActivity work when the stored context is not an Activity.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		PlatformManager.getInstance().getContext().startActivity(intent);
	}

	/**
	 * The web cashier for the session's order, in a dialog; the page pays through the
	 * CyvaTixPay bridge and its downloads open DownloadDialog.
	 */
	public void openWeb(final Context context, WEB_TYPE type, String payType) {
		closeDialog();
		WebView webView = new WebView(context);
		// JavaScript must be on for the page to call the CyvaTixPay object.
		webView.getSettings().setJavaScriptEnabled(true);
		// A plain WebViewClient keeps link navigation inside this WebView rather than handing it
		// to the browser.
		webView.setWebViewClient(new WebViewClient());
		webView.addJavascriptInterface(new PayBridge(context), "CyvaTixPay");
		webView.setDownloadListener(new DownloadListener() {
			@Override
			public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype,
					long contentLength) {
				// The file name is guessed from the url, the Content-Disposition header and the
				// MIME type; nothing downloads until the user confirms the prompt.
				new DownloadDialog(context, url, URLUtil.guessFileName(url, contentDisposition, mimetype)).show();
			}
		});
		// The session must already hold an order, or reading its pay url throws.
		webView.loadUrl(PlatformManager.getInstance().getSession().order.getPayUrl());
		// The cashier dialog becomes current, so a later closeDialog or showDialog removes it too.
		current = new Dialog(context);
		current.setContentView(webView);
		current.show();
	}

	public void showPopup(String title, String msg) {
		// A standard alert, so back or a touch outside also dismisses it.
		new AlertDialog.Builder(PlatformManager.getInstance().getContext()).setTitle(title).setMessage(msg)
				.setPositiveButton("确定", null).show();
	}

	public void showTimeoutPopup(String title, String msg) {
		// Not cancelable, so only the button closes it.
		new AlertDialog.Builder(PlatformManager.getInstance().getContext()).setTitle(title).setMessage(msg)
				.setCancelable(false).setPositiveButton("确定", null).show();
	}

	public void showLoginTimeout() {
		showTimeoutPopup("防沉迷提示", "您今日的游戏时间已用完，请注意休息。");
	}

	/**
	 * What the cashier page calls; each call goes on on the main thread.
	 */
	public static class PayBridge {
		private final Context context;

		PayBridge(Context context) {
			this.context = context;
		}

		/**
		 * JavaScript interface calls arrive on a WebView background thread, so each one is posted
		 * to the main looper before it touches dialogs or starts a request.
		 */
		private void onUi(Runnable runnable) {
			PlatformManager.getInstance().runOnUi(runnable);
		}

		/**
		 * Each bridge method passes the page's string on unchanged and builds a fresh handler for
		 * that call.
		 */
		@JavascriptInterface
		public void alipay(final String orderId) {
			onUi(new Runnable() {
				public void run() {
					new AlipayPaymentTask(context).pay(orderId);
				}
			});
		}

		@JavascriptInterface
		public void alipayWeb(final String orderId) {
			onUi(new Runnable() {
				public void run() {
					new AlipayWebPayment(context).openPayUrl(orderId);
				}
			});
		}

		@JavascriptInterface
		public void payData(final String orderId) {
			onUi(new Runnable() {
				public void run() {
					new PayDataHandler(context).handlePayData(orderId);
				}
			});
		}

		@JavascriptInterface
		public void createOrder(final String orderId) {
			onUi(new Runnable() {
				public void run() {
					new OrderCreator(context).createOrder(orderId);
				}
			});
		}

		@JavascriptInterface
		public void createOrderStrict(final String orderId) {
			onUi(new Runnable() {
				public void run() {
					new OrderCreator(context).createOrderStrict(orderId);
				}
			});
		}
	}
}
