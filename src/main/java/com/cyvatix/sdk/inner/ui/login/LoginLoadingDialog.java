/*
 * Shows a spinning loading view while it logs in automatically with a stored mobile number and
 * password, then passes the outcome to the platform's login callbacks. onCreate starts an endless
 * rotation, and its start callback waits three seconds before it launches a LoginTask thread,
 * unless switch account was tapped first. The thread calls the mobile login API. On success it
 * fills the shared AccountSession and LoginResult and posts message 1; a refusal from the server
 * posts 2, and an exception posts 3. The worker writes errorMessage and popupJson before it posts,
 * and the handler reads them afterwards.
 */
package com.cyvatix.sdk.inner.ui.login;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyvatix.sdk.inner.base.AccountSession;
import com.cyvatix.sdk.inner.base.LoginResult;
import com.cyvatix.sdk.inner.net.ApiResponse;
import com.cyvatix.sdk.inner.utils.SdkUtils;
import com.cyvatix.sdk.inner.utils.notice.Notice;
import com.cyvatix.sdk.inner.utils.notice.NoticeStore;
import com.cyvatix.sdk.inner.platform.ControlUI;
import com.cyvatix.sdk.inner.platform.PlatformManager;
import com.cyvatix.sdk.inner.ui.uiUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginLoadingDialog extends Dialog {

    private ImageView loadingIcon, switchAccountView;
    protected NoticeStore noticeStore;
    private long startTime;

    private TextView loadingText;
    private String errorMessage = "";
    private String popupJson = "";
    private String password;
    private String mobile;
    private Context context;
    private final int retryLimit = 3;
    /**
     * Set to 1 on the UI thread by the switch-account tap and read by the delayed runnable and the
     * worker thread; volatile makes that write visible to the worker.
     */
    private volatile int cancelled = 0;
    private String userName = "";
    private String trueNameType = "";
    private boolean hasTrueName = false;
    private boolean adult = false;
    /**
     * Built with no looper argument, so it binds to the looper of the thread that constructs the
     * dialog, and every result is handled on that thread.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        @TargetApi(Build.VERSION_CODES.HONEYCOMB)
        public void handleMessage(Message msg) {

            // The dialog ControlUI currently shows is closed for every outcome before the next
            // screen is chosen.
            ControlUI.getInstance().closeDialog();
            if (msg.what == 1) {
                NoticeStore.getInstance(context).showNotice();
                // Reads the loginResult that LoginTask stored in the session before it sent
                // message 1.
                PlatformManager.getInstance().onLoginSuccess(PlatformManager.getInstance().getSession().loginResult);
            } else if (msg.what == 2) {
                ControlUI.getInstance().showDialog(context, ControlUI.LOGIN_TYPE.REG_PHONE);
                // Failure code -2 is used for every failed outcome, and the server's message text
                // is passed along.
                PlatformManager.getInstance().onLoginFailed(-2, errorMessage);
                JSONObject json = null;
                try {
                    json = new JSONObject(popupJson);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // the popup data may be missing or not valid JSON
                if (json != null) {
                    String title = json.optString("title");
                    if (!TextUtils.isEmpty(title)) {
                        ControlUI.getInstance().showPopup(title, errorMessage);
                    }
                }
            } else {
                // Message 3 covers both a switch-account tap and a login exception, and both clear
                // the saved token and mobile.
                SdkUtils.saveString(context, "token", "");
                SdkUtils.saveString(context, "mobile", "");
                // errorMessage is still empty after a plain switch-account tap, which gives the
                // cancel text; after an exception it holds the exception text.
                if (
                        TextUtils.isEmpty(errorMessage)) {
                    ControlUI.getInstance().showDialog(context, ControlUI.LOGIN_TYPE.REG_PHONE);
                    PlatformManager.getInstance().onLoginFailed(-2, "取消自动登录");
                } else {
                    ControlUI.getInstance().showDialog(context, ControlUI.LOGIN_TYPE.REG_PHONE);
                    PlatformManager.getInstance().onLoginFailed(-2, errorMessage);
                }
            }

        }
    };

    public LoginLoadingDialog(Context context, String mobile, String password) {
        super(context);
        this.context = context;
        this.password = password;
        this.mobile = mobile;
        // Window features must be requested before content is set, so this runs in the constructor
        // ahead of setContentView in onCreate.
        this.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        this.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        startTime = System.currentTimeMillis();
        this.setContentView(uiUtils.getResId("com_6kwsdk_ui_loading_phone", "layout"));
        loadingIcon = findViewById(uiUtils.getResId("com_hg6kw_loading", "id"));
        loadingText = findViewById(uiUtils.getResId("text_loading", "id"));
        switchAccountView = findViewById(uiUtils.getResId("switchAcc", "id"));
        // Pivots at 0.5 relative to the icon on both axes, so it turns about its centre, with one
        // linear turn every 3000 ms, repeated forever.
        final RotateAnimation animation = new RotateAnimation(0f, 360f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        animation.setDuration(3000);                        //设置动画持续时间
        animation.setInterpolator(new LinearInterpolator());        //不停顿
        animation.setRepeatCount(Animation.INFINITE);                //重复次数
        loadingIcon.startAnimation(animation);
        // With INFINITE repeats, later cycles call onAnimationRepeat and not onAnimationStart, so
        // the login below is scheduled once.
        animation.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
                loadingText.setText("自动登录中…");

                // Waits 3000 ms before logging in; the cancelled check stops a login from starting
                // if switch account was tapped during that wait.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (cancelled == 1) return;
                        new LoginTask(context, mobile, password)
                                .start();
                    }
                }, 3000);

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
            }
        });

        switchAccountView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Posts 3 while errorMessage is still empty, so the handler reports a cancel and
                // reopens the phone dialog.
                handler.sendEmptyMessage(3);
                cancelled = 1;
            }
        });
    }

    /**
     * Holds its own copies of mobile, password and context, but writes the outer dialog's result
     * fields and handler.
     */
    public class LoginTask extends Thread {

        private String mobile;
        private String password;
        private Context context;

        public LoginTask(Context context, String mobile, String password) {
            this.mobile = mobile;
            this.password = password;
            this.context = context;
        }

        @Override
        public void run() {
            try {
                // A blocking network call, which is why it runs on this worker thread and not on
                // the UI thread; mobile is passed for both of the first two arguments.
                ApiResponse apiResponse = PlatformManager.getInstance().getApi()
                        .mobileLogin(mobile, mobile, password);
                // A switch-account tap while the request ran has already reported the cancel.
                if (cancelled == 1) return;

                JSONObject json = apiResponse.head;
                // code 1 means success. getInt and getString throw if a key is missing, which ends
                // in the outer catch and message 3.
                int code = json.getInt("code");
                String msg = json.getString("msg");
                if (code == 1) {
                    AccountSession session = PlatformManager.getInstance().getSession();
                    session.sessionId = apiResponse.body.getString("sid");
                    session.uid = apiResponse.body.getString("uid");
                    session.nickName = apiResponse.body.getString("nick_name");
                    // Any value other than "0", including an empty string, counts as bound.
                    session.bindMobile = !TextUtils.equals(
                            apiResponse.body.getString("isBindMobile"), "0");

                    LoginResult loginResult = new LoginResult();
                    loginResult.setUuid(apiResponse.body.getString("uid"));
                    loginResult.setNickname(apiResponse.body.getString("nick_name"));
                    loginResult.setUsername(apiResponse.body.getString("user_name"));
                    userName = apiResponse.body.getString("user_name");
                    loginResult.setSessionId(apiResponse.body.getString("sid"));
                    loginResult.setTrueNameType(apiResponse.body.getString("trueNameType"));
                    trueNameType = apiResponse.body.getString("trueNameType");
                    String token = apiResponse.body.getString("token");
                    SdkUtils.saveString(context, "token", token);
                    SdkUtils.saveString(context, "mobile", mobile);

                    // A non-empty trueName marks the account as verified; trueNameSwitch is on for
                    // any value but "0", and isOldUser and adult are true when nonzero.
                    hasTrueName = !TextUtils.isEmpty(apiResponse.body.getString("trueName"));
                    loginResult.setTrueName(hasTrueName);
                    Boolean trueNameSwitch = !"0".equals(apiResponse.body.getString("trueNameSwitch"));
                    loginResult.setTrueNameSwitch(trueNameSwitch);
                    Boolean oldUserFlag = apiResponse.body.getInt("isOldUser") != 0;
                    loginResult.setOldUser(oldUserFlag);
                    adult = apiResponse.body.getInt("adult") != 0;
                    loginResult.setAdult(adult);
                    loginResult.setExtension(apiResponse.toString());
                    session.loginResult = loginResult;
//                    刷新公告界面

                    try {
                        // Only entry "0" of noticeHtml is used, inside its own try, so a bad
                        // notice never blocks the login success below.
                        if (apiResponse.body.optJSONObject("noticeHtml") != null &&
                                apiResponse.body.optJSONObject("noticeHtml").optJSONObject("0") != null) {
                            JSONObject notice = apiResponse.body.optJSONObject("noticeHtml").optJSONObject("0");
                            String noticeContent = notice.getString("sContent");
                            String id = notice.getString("sId");
                            noticeStore = NoticeStore.getInstance(context);
                            noticeStore.open();
                            Notice storedNotice = noticeStore.query(id);
//        如果是一个新的公告
                            if (storedNotice == null) {
                                Notice newNotice = new Notice();
                                newNotice.setId(id);
                                newNotice.setContent(noticeContent);
                                noticeStore.clear();
                                noticeStore.insert(newNotice);
                            }
                            noticeStore.close();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // The last account in the list becomes currentAccount; an empty list leaves
                    // currentAccount as it was.
                    SdkUtils.saveAccounts(context, session.accounts);
                    if (!session.accounts.isEmpty()) {
                        session.currentAccount = session.accounts.get(session.accounts.size() - 1);
                    }
                    // Sent only after every session field is set, so the handler sees a complete
                    // loginResult.
                    handler.sendEmptyMessage(1);

                } else {

                    // A missing popupWindow leaves popupJson empty, so what 2 shows no popup.
                    popupJson = apiResponse.body.optString("popupWindow");
                    // Written before the message is sent so the handler reads this call's text.
                    errorMessage = msg;
                    handler.sendEmptyMessage(2);

                }

            } catch (Exception e) {
                e.printStackTrace();
                // Any failure, from network to a missing JSON key, is reported with this generic
                // text through message 3.
                errorMessage = "登录异常";
                handler.sendEmptyMessage(3);
            }

        }
    }
}
