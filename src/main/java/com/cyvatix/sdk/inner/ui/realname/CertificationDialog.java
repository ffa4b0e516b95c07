/*
 * Collects a real name and an ID number and submits them through RealNameVerifier for the
 * logged-in user. onCreate reads the username from the session's loginResult, so a login result
 * must exist before the dialog is shown. Back dismisses the dialog. When trueNameType is "4", it
 * first starts a repeating login-timeout check every 60000 ms. Confirm rejects empty input with a
 * toast and otherwise submits.
 */
package com.cyvatix.sdk.inner.ui.realname;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;

import com.cyvatix.sdk.inner.core.CheckTimers;
import com.cyvatix.sdk.inner.platform.PlatformManager;
import com.cyvatix.sdk.inner.request.RealNameVerifier;
import com.cyvatix.sdk.inner.request.SessionTimeoutChecker;
import com.cyvatix.sdk.inner.ui.uiUtils;

import java.util.Timer;
import java.util.TimerTask;

public class CertificationDialog extends Dialog implements View.OnClickListener {

    private ImageView backButton;
    private ImageView confirmButton;
    private EditText nameEdit;
    private EditText idEdit;
    private String username;
    private Context context;

    public CertificationDialog(@NonNull Context context) {
        super(context);
        this.context = context;
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    private void submitCertification(String name, String idNumber) {
        // username is the value captured in onCreate, not re-read from the session at submit time.
        new RealNameVerifier(context).verifyRealName(name, idNumber, username);
    }

    @Override
    public void onClick(View v)
    {
        if (v == backButton)
        {
            if ("4".equals(PlatformManager.getInstance().getSession().loginResult.getTrueNameType()))
            {
                // The Timer and TimerTask are kept in CheckTimers' static fields. schedule(task,
                // 0, 60000) runs the first check at once, then once a minute on the timer's own
                // thread.
                CheckTimers.timer = new Timer();
                CheckTimers.timerTask = new TimerTask()
                {
                    @Override
                    public void run()
                    {
                        new SessionTimeoutChecker(context).checkLoginTimeout(username);
                    }
                };
                CheckTimers.timer.schedule(CheckTimers.timerTask, 0, 60000);
            }
            // Dismisses for any trueNameType; only type "4" also starts the checks.
            this.dismiss();
        }
        else if (v == confirmButton)
        {
            // Trimming makes input of only spaces count as empty in the check below.
            String name = nameEdit.getText().toString().trim();
            String id = idEdit.getText().toString().trim();
            if (TextUtils.isEmpty(name) || TextUtils.isEmpty(id))
            {
                PlatformManager.getInstance().showToast("名字或者身份证都不能为空！");
            }
            else
            {
                // The dialog is not dismissed here, so it stays open while the verification
                // request runs.
                submitCertification(name, id);
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(uiUtils.getResId("com_6kwsdk_ui_certification", "layout"));
        backButton = findViewById(uiUtils.getResId("com_hg6kw_iv_certification_back", "id"));
        confirmButton = findViewById(uiUtils.getResId("com_hg6kw_iv_certification_confirm", "id"));
        nameEdit = findViewById(uiUtils.getResId("com_hg6kw_et_certification_name", "id"));
        idEdit = findViewById(uiUtils.getResId("com_hg6kw_et_certification_id", "id"));

        backButton.setOnClickListener(this);
        confirmButton.setOnClickListener(this);
        username = PlatformManager.getInstance().getSession().loginResult.getUsername();
        setCancelable(false);
    }
}
