/*
 * Shows a one-field form and, on the button, sends the typed mobile with the session uid to the
 * bind service on a background task. On success the session is marked bound, the dialog closes and
 * the login success path runs again with the stored result; that now passes the bind-tip check and
 * reaches the listener. On failure a toast shows the reason and the dialog stays open.
 */
package com.cyvatix.sdk.inner.ui.login;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.EditText;

import com.cyvatix.sdk.inner.base.AccountSession;
import com.cyvatix.sdk.inner.net.ApiResponse;
import com.cyvatix.sdk.inner.platform.ControlUI;
import com.cyvatix.sdk.inner.platform.PlatformManager;
import com.cyvatix.sdk.inner.request.AsyncRequestTask;
import com.cyvatix.sdk.inner.request.TaskCallback;
import com.cyvatix.sdk.inner.ui.uiUtils;

/**
 * 绑定手机: binds a mobile to the logged-in account, then the login is reported.
 */
public class BindingDialog extends Dialog implements View.OnClickListener {
	private EditText mobileEdit;

	public BindingDialog(Context context) {
		super(context);
		// The no-title feature must be requested before content is set, so it is done in the
		// constructor ahead of onCreate.
		getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(uiUtils.getResId("com_6kwsdk_ui_binding", "layout"));
		mobileEdit = findViewById(uiUtils.getResId("com_hg6kw_et_binding_mobile", "id"));
		findViewById(uiUtils.getResId("com_hg6kw_bt_binding", "id")).setOnClickListener(this);
		// Back does not dismiss it.
		setCancelable(false);
	}

	@Override
	public void onClick(View v) {
		// The text is trimmed but not checked, so an empty mobile is still sent.
		final String mobile = mobileEdit.getText().toString().trim();
		final PlatformManager manager = PlatformManager.getInstance();
		new AsyncRequestTask(new TaskCallback() {
			@Override
			public ApiResponse doRequest() {
				try {
					return manager.getApi().bindMobile(manager.getSession().uid, mobile);
				} catch (Exception e) {
					// A JSON error yields an empty response, which onResult treats as a failed
					// bind.
					return new ApiResponse();
				}
			}

			@Override
			public void onStart() {
			}

			@Override
			public void onProgress(int progress) {
			}

			@Override
			public void onResult(ApiResponse apiResponse) {
				// Success needs a state code of exactly 1; with no state at all, the fixed failure
				// text shows instead of the server's msg.
				if (apiResponse.head == null || apiResponse.head.optInt("code") != 1) {
					manager.showMessage(apiResponse.head == null ? "绑定失败" : apiResponse.head.optString("msg"));
					return;
				}
				AccountSession session = manager.getSession();
				session.bindMobile = true;
				// Closed before onLoginSuccess, so a real-name dialog opened by that call is not
				// dismissed by this close.
				ControlUI.getInstance().closeDialog();
				manager.onLoginSuccess(session.loginResult);
			}
		}).execute();
	}
}
