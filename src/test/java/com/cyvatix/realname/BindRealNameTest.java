/*
 * Robolectric tests of the bind-mobile tip and the real-name certification shown after login.
 * certification() turns on the server's real-name switch, logs in, leaves the agreement view and
 * returns the certification dialog, and certify() fills its two fields and confirms. Results are
 * checked through events, toasts, popups, the session's loginTimeout and CheckTimers.timer, which
 * is set when play-time checks start.
 */
package com.cyvatix.realname;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;

import com.cyvatix.SdkTestBase;
import com.cyvatix.sdk.inner.core.CheckTimers;
import com.cyvatix.sdk.inner.platform.PlatformManager;
import com.cyvatix.sdk.inner.utils.SdkUtils;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.Timer;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

public class BindRealNameTest extends SdkTestBase {

    private static String idBornYearsAgo(int years) {
        // Builds an 18-character ID whose birth date is the given number of years before today in
        // yyyyMMdd form, so age-based tests hold on any day they run.
        return "110101" + LocalDate.now().minusYears(years).format(DateTimeFormatter.BASIC_ISO_DATE) + "1234";
    }

    /** A login whose reply asks for a real name, past the bind tip, up to the certification dialog. */
    private Dialog certification() {
        // Must be set before login so the login reply asks for a real name.
        server.realNameSwitch = true;
        loggedIn();
        tap("com_hg6kw_iv_realname_agreement_back");
        return dialogWith("com_hg6kw_et_certification_id");
    }

    private void certify(String name, String idCard) {
        Dialog dialog = dialogWith("com_hg6kw_et_certification_id");
        type(dialog, "com_hg6kw_et_certification_name", name);
        type(dialog, "com_hg6kw_et_certification_id", idCard);
        tap("com_hg6kw_iv_certification_confirm");
    }

    @Test
    public void ignoreAlwaysSavesTipAndNextLoginSkipsPrompt() {
        init();
        login(MOBILE, "pw");
        // Ignoring always saves tip as true on the stored account, so the second login below
        // reports login without any tap.
        tap("com_hg6kw_bt_bind_tip_ignore_always");
        waitFor("login");
        assertTrue(SdkUtils.loadAccounts(activity).get(0).tip);
        // Cleared so the second wait only matches the second login.
        events.clear();
        login(null, null);
        waitFor("login");
    }

    @Test
    public void bindingReportsLoginOnceBound() {
        init();
        login(MOBILE, "pw");
        tap("com_hg6kw_iv_bind_tip_bind");
        type(dialogWith("com_hg6kw_et_binding_mobile"), "com_hg6kw_et_binding_mobile", "13900000002");
        tap("com_hg6kw_bt_binding");
        waitFor("login");
        assertTrue(PlatformManager.getInstance().getSession().bindMobile);
    }

    @Test
    public void adultIdIsVerified() {
        Dialog dialog = certification();
        certify("张三", idBornYearsAgo(30));
        waitFor("verified");
        // A successful certification closes the dialog.
        assertFalse(dialog.isShowing());
    }

    @Test
    public void emptyFieldOnlyToasts() {
        certification();
        // A whitespace-only ID counts as empty: only a toast appears and no verified event
        // follows.
        certify("张三", "  ");
        waitUntil(() -> "名字或者身份证都不能为空！".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(events.contains("verified"));
    }

    @Test
    public void minorStartsMinuteChecks() {
        certification();
        certify("李四", idBornYearsAgo(10));
        waitFor("verified");
        // A minor's successful certification also starts the timer checks.
        assertNotNull(CheckTimers.timer);
    }

    @Test
    public void malformedIdShowsPopupTitle() {
        certification();
        certify("张三", "12345");
        waitFor("-6 身份证号码格式错误");
        AlertDialog popup = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("实名认证失败", shadowOf(popup).getTitle().toString());
        // A malformed ID fails before any checks start.
        assertNull(CheckTimers.timer);
    }

    @Test
    public void refusalWithoutTitleShowsMessageAndStartsChecks() {
        certification();
        // An ID the server refuses with a message but no popup title; the message is shown as a
        // toast and the checks still start.
        certify("张三", "110101" + "20011345" + "1234");
        waitFor("-6 姓名或出生日期无效");
        waitUntil(() -> "姓名或出生日期无效".equals(ShadowToast.getTextOfLatestToast()));
        assertNotNull(CheckTimers.timer);
    }

    @Test
    public void minorAfterTimeoutGetsNewChecks() {
        // With zero play minutes the refusal below sets loginTimeout to "1".
        server.playMinutes = 0;
        certification();
        certify("张三", "110101" + "20011345" + "1234");
        waitUntil(() -> "1".equals(PlatformManager.getInstance().getSession().loginTimeout));
        // The old timer is kept to prove the next certification replaces it.
        Timer cancelled = CheckTimers.timer;
        // With play time back, the minor's certification starts a new Timer instead of keeping the
        // old one.
        server.playMinutes = 90;
        certify("李四", idBornYearsAgo(10));
        waitFor("verified");
        assertNotNull(CheckTimers.timer);
        assertNotSame(cancelled, CheckTimers.timer);
    }

    @Test
    public void networkFailureReportsError() {
        certification();
        // Set after login, so only the certification request goes to the port where nothing
        // listens.
        System.setProperty("cyvatix.api.url", "http://127.0.0.1:1");
        certify("张三", idBornYearsAgo(30));
        waitFor("-6 实名认证异常");
    }

    @Test
    public void backWithTypeFourChecksLoginTimeout() {
        // With zero minutes left, leaving certification shows the anti-addiction popup and sets
        // loginTimeout to "1".
        server.playMinutes = 0;
        certification();
        tap("com_hg6kw_iv_certification_back");
        waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && "防沉迷提示".equals(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString()));
        assertEquals("1", PlatformManager.getInstance().getSession().loginTimeout);
    }
}
