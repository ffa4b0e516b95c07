/*
 * Collects a mobile and password, stores them in the session through putAccount, then asks
 * ControlUI for LOGIN_LOADING. That case replaces this dialog with a LoginLoadingDialog built from
 * the session's current account.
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

import com.cyvatix.sdk.inner.platform.ControlUI;
import com.cyvatix.sdk.inner.platform.PlatformManager;
import com.cyvatix.sdk.inner.ui.uiUtils;

/**
 * 手机号登录: mobile and password; the login itself runs in LoginLoadingDialog.
 */
public class PhoneLoginDialog extends Dialog implements View.OnClickListener {
	private EditText mobileEdit;
	private EditText passwordEdit;
	private Context context;

	public PhoneLoginDialog(Context context) {
		super(context);
		// Kept so that the next dialog opens on the same context.
		this.context = context;
		getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(uiUtils.getResId("com_6kwsdk_ui_login_phone", "layout"));
		mobileEdit = findViewById(uiUtils.getResId("com_hg6kw_et_login_mobile", "id"));
		passwordEdit = findViewById(uiUtils.getResId("com_hg6kw_et_login_password", "id"));
		findViewById(uiUtils.getResId("com_hg6kw_bt_login", "id")).setOnClickListener(this);
		// Not cancelable, so back cannot leave the login.
		setCancelable(false);
	}

	@Override
	public void onClick(View v) {
		// The mobile is trimmed but the password is kept exactly as typed, spaces included;
		// neither is checked for being empty.
		PlatformManager.getInstance().getSession().putAccount(mobileEdit.getText().toString().trim(),
				passwordEdit.getText().toString());
		// showDialog closes the tracked dialog first, which dismisses this one when it is current.
		ControlUI.getInstance().showDialog(context, ControlUI.LOGIN_TYPE.LOGIN_LOADING);
	}
}
