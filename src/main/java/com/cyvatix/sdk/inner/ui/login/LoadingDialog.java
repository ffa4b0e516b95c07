/*
 * Holds one static spinner dialog, which create replaces and ControlUI.hideLoading dismisses.
 */
package com.cyvatix.sdk.inner.ui.login;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;
import android.widget.ProgressBar;

/**
 * The one spinner shown while an order is made.
 */
public class LoadingDialog {
	private static Dialog dialog;

	public static void create(Context context) {
		// Each create drops the previous dialog reference without dismissing it.
		dialog = new Dialog(context);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(new ProgressBar(context));
		// Back cannot close it; hideLoading does.
		dialog.setCancelable(false);
	}

	public static Dialog getDialog() {
		return dialog;
	}
}
