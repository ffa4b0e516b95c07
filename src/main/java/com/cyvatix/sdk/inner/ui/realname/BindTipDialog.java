/*
 * Asks a freshly logged-in user to bind a phone number. Every tap first closes the current dialog.
 * The bind image then opens the binding dialog. Either ignore button completes the login through
 * onLoginSuccess and then shows the notice. The ignore-always button first calls setTip on the
 * current account and saves the account list.
 */
package com.cyvatix.sdk.inner.ui.realname;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;

import com.cyvatix.sdk.inner.base.AccountSession;
import com.cyvatix.sdk.inner.utils.SdkUtils;
import com.cyvatix.sdk.inner.utils.notice.NoticeStore;
import com.cyvatix.sdk.inner.platform.ControlUI;
import com.cyvatix.sdk.inner.platform.PlatformManager;
import com.cyvatix.sdk.inner.ui.uiUtils;

public class BindTipDialog extends Dialog implements View.OnClickListener
{
	private Button ignoreNowButton;
	private Button ignoreAlwaysButton;
	private ImageView bindImage;
	private Context context;
	
	public BindTipDialog(Context context) 
	{
		super(context);
		this.context = context;
		this.getWindow().requestFeature(Window.FEATURE_NO_TITLE);   
        this.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
 	}
	
	@Override
	public void onClick(View v)
	{
		ControlUI.getInstance().closeDialog();
		AccountSession session = PlatformManager.getInstance().getSession();
		// The bind path neither reports login success nor shows the notice here; that is left to
		// the binding dialog.
		if (v == bindImage)
		{
			ControlUI.getInstance().showDialog(context, ControlUI.LOGIN_TYPE.BINDING);
		}
		else
		{
			if (v == ignoreNowButton)
			{
				PlatformManager.getInstance().onLoginSuccess(session.loginResult);
			}
			else if (v == ignoreAlwaysButton)
			{
				// currentAccount must be non-null here. The change is persisted with the full
				// account list right away.
				session.currentAccount.setTip();
				SdkUtils.saveAccounts(context, session.accounts);
				PlatformManager.getInstance().onLoginSuccess(session.loginResult);
			}
			NoticeStore.getInstance(context).showNotice();
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{   
        super.onCreate(savedInstanceState);
        setContentView(uiUtils.getResId("com_6kwsdk_ui_bind_tip", "layout"));
        bindImage = findViewById(uiUtils.getResId("com_hg6kw_iv_bind_tip_bind", "id"));
        ignoreNowButton = findViewById(uiUtils.getResId("com_hg6kw_bt_bind_tip_ignore_now", "id"));
        ignoreAlwaysButton = findViewById(uiUtils.getResId("com_hg6kw_bt_bind_tip_ignore_always", "id"));

        bindImage.setOnClickListener(this);
        ignoreNowButton.setOnClickListener(this);
        ignoreAlwaysButton.setOnClickListener(this);
        // Not cancelable, so the dialog leaves only through one of the three choices, and each one
        // reaches onClick.
        this.setCancelable(false);

	}
}
