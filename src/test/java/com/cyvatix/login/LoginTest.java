/*
 * Robolectric tests of the login flow as the game sees it: first login and registration,
 * wrong-password and empty-field refusals, auto-login with a stored mobile, account switching,
 * login notices, logout and token verification. Tests drive the sdk facade or the login dialogs by
 * view tag, then check callback events, the saved preferences and account list, and the session
 * held by PlatformManager.
 */
package com.cyvatix.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;

import com.cyvatix.SdkTestBase;
import com.cyvatix.mergeSdk.merge.verify.SDKToken;
import com.cyvatix.sdk.inner.base.LoginResult;
import com.cyvatix.sdk.inner.platform.PlatformManager;
import com.cyvatix.sdk.inner.ui.login.LoginLoadingDialog;
import com.cyvatix.sdk.inner.utils.SdkUtils;
import com.cyvatix.sdk.inner.utils.notice.NoticeStore;
import com.qq.gdt.action.GDTAction;

import java.time.Duration;
import java.util.Collections;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

public class LoginTest extends SdkTestBase {

    @Test
    public void firstLoginSavesAccountAndGivesGameVerifiedToken() throws Exception {
        loggedIn();
        assertTrue(token.isSuc());
        assertEquals(1, token.getIsReg());
        // The token's userID joins the app id 1001 and the platform uid 1000 with an underscore.
        assertEquals("1001_1000", new JSONObject(token.toString()).getString("userID"));
        assertEquals(MOBILE, SdkUtils.getString(activity, "mobile"));
        assertEquals(MOBILE, SdkUtils.loadAccounts(activity).get(0).mobile);
        assertTrue(GDTAction.actions.contains("REGISTER"));
    }

    @Test
    public void wrongPasswordShowsPopupAndPhoneLoginAgain() {
        loggedIn();
        // Clearing the stored mobile stops the next login from running by itself, so the typed
        // wrong password is what gets sent.
        SdkUtils.saveString(activity, "mobile", "");
        login(MOBILE, "wrong");
        waitFor("-30 密码错误");
        AlertDialog popup = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("登录失败", shadowOf(popup).getTitle().toString());
        // After the failure popup, the phone login dialog is shown again with its login button.
        assertNotNull(view(dialogWith("com_hg6kw_et_login_mobile"), "com_hg6kw_bt_login"));
    }

    @Test
    public void refusalWithoutPopupWindowReportsServerMessage() {
        init();
        // An empty password is refused with the server's message but no popup, and the login
        // dialog stays open.
        login(MOBILE, "");
        waitFor("-30 手机号和密码不能为空");
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        dialogWith("com_hg6kw_et_login_mobile");
    }

    @Test
    public void storedMobileLogsInByItself() {
        loggedIn();
        // Reset so the wait below only sees the token from this second login.
        token = null;
        // Null credentials type nothing, so the saved mobile drives the login; the bind tip still
        // appears and is dismissed.
        login(null, null);
        tap("com_hg6kw_bt_bind_tip_ignore_now");
        waitUntil(() -> token != null);
        // isReg is 0 because the account was registered by the first login.
        assertEquals(0, token.getIsReg());
    }

    @Test
    public void switchAccountCancelsAutoLogin() {
        loggedIn();
        // The first login's events are cleared so only this attempt's events are checked.
        events.clear();
        sdk.wdLogin();
        tap("switchAcc");
        // Five seconds of main-looper time lets any delayed auto-login step fire, so a missing
        // login event shows the switch cancelled it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        waitFor("-30 取消自动登录");
        assertEquals("", SdkUtils.getString(activity, "token"));
        assertEquals("", SdkUtils.getString(activity, "mobile"));
        dialogWith("com_hg6kw_et_login_mobile");
        assertFalse(events.contains("login"));
    }

    @Test
    public void switchAccountWhileLoginRunsDropsItsResult() throws Exception {
        loggedIn();
        events.clear();
        // The switch happens while this thread holds the server object's lock, which the test
        // relies on to keep the login request from finishing first.
        synchronized (server) {
            sdk.wdLogin();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
            tap("switchAcc");
        }
        // Every LoginTask thread is joined so its late result has been handled before the events
        // are checked.
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            if (thread instanceof LoginLoadingDialog.LoginTask) {
                thread.join();
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
        // Only the cancellation event is present: the finished login's result never reached the
        // game.
        assertEquals(Collections.singletonList("-30 取消自动登录"), events);
        assertEquals("", SdkUtils.getString(activity, "mobile"));
        dialogWith("com_hg6kw_et_login_mobile");
    }

    @Test
    public void loginNoticeIsStoredAndShown() {
        // The notice is set before login so the login reply carries it.
        server.setNotice("n1", "<b>维护公告</b>");
        loggedIn();
        AlertDialog shown = ShadowAlertDialog.getLatestAlertDialog();
        // The dialog shows the text without its markup, while the store below keeps the raw HTML.
        assertEquals("维护公告", shadowOf(shown).getMessage().toString());
        NoticeStore store = NoticeStore.getInstance(activity);
        // The store is opened before the query and closed after it.
        store.open();
        assertEquals("<b>维护公告</b>", store.query("n1").getContent());
        store.close();
    }

    @Test
    public void logoutReachesGame() {
        loggedIn();
        sdk.wdLogout();
        assertTrue(events.contains("logout"));
        assertEquals(null, PlatformManager.getInstance().getSession().loginResult);
    }

    @Test
    public void refusedVerifyReportsVerifyFail() throws Exception {
        init();
        LoginResult forged = new LoginResult();
        // A login result with an sid the server does not accept, handed straight to the listener
        // as if a login had succeeded.
        forged.setExtension("{\"data\":{\"sid\":\"nobody\",\"uid\":\"1\"}}");
        PlatformManager.getInstance().getListener().onLoginResult(forged);
        waitFor("-60 登录校验失败");
        // A token built from the string "bad" reports suc as false and has no userID.
        JSONObject failed = new JSONObject(new SDKToken("bad").toString());
        assertFalse(failed.getBoolean("suc"));
        assertFalse(failed.has("userID"));
    }
}
