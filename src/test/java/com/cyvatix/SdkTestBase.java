/*
 * Base for Robolectric tests of the SDK. Before each test it clears the SDK's singletons and
 * static state, starts SdkStubServer and points the HTTP layer at it through the cyvatix.api.url
 * property. It also builds an Activity and installs a listener that records each callback as a
 * string in events. Tests drive the flow with init, login, loggedIn and tap, and block on waitFor
 * or waitUntil, which pump the main looper while background requests run. After each test the
 * check timer and the server are stopped.
 */
package com.cyvatix;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.cyvatix.mergeSdk.CyvaTixListener;
import com.cyvatix.mergeSdk.CyvaTixSDK;
import com.cyvatix.mergeSdk.merge.verify.SDKToken;
import com.cyvatix.sdk.inner.core.CheckTimers;
import com.cyvatix.sdk.inner.ui.DownloadDialog;
import com.cyvatix.sdk.inner.ui.uiUtils;
import com.cyvatix.stub.SdkStubServer;
import com.qq.gdt.action.GDTAction;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * Starts the stand-in server and a game activity, and records what the game's listener hears.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class SdkTestBase {
    protected static final String MOBILE = "13800000001";
    protected SdkStubServer server;
    protected Activity activity;
    protected final CyvaTixSDK sdk = sdkFresh();
    /**
     * A CopyOnWriteArrayList, so reads in waitUntil stay consistent if a callback adds an event
     * from another thread.
     */
    protected final List<String> events = new CopyOnWriteArrayList<>();
    protected SDKToken token;

    private static CyvaTixSDK sdkFresh() {
        // Each listed class must declare a static field named instance; a missing class or field
        // throws and fails the test's construction.
        for (String name : new String[]{"com.cyvatix.mergeSdk.CyvaTixSDK", "com.cyvatix.mergeSdk.merge.core.SdkCore",
                "com.cyvatix.mergeSdk.merge.absImpl", "com.cyvatix.mergeSdk.merge.SdkConfig",
                "com.cyvatix.mergeSdk.merge.utils.GdtUtil", "com.cyvatix.channel.cyvatix.Channel_6kwanSDK",
                "com.cyvatix.sdk.CyvaTixChannelSDK", "com.cyvatix.sdk.inner.platform.PlatformManager",
                "com.cyvatix.sdk.inner.platform.ControlUI", "com.cyvatix.sdk.inner.utils.notice.NoticeStore"}) {
            try {
                Field field = Class.forName(name).getDeclaredField("instance");
                field.setAccessible(true);
                // A null instance makes the next getInstance build a new object, so no state
                // carries over from an earlier test.
                field.set(null, null);
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
        }
        return CyvaTixSDK.getInstance();
    }

    @Before
    public void startGame() throws Exception {
        // Stops any timer left over from an earlier test before this one starts.
        CheckTimers.stop();
        DownloadDialog.downloadNames.clear();
        GDTAction.actions.clear();
        PayTask.setPaid(false);
        server = SdkStubServer.start();
        // The first id and key pair is the one that init passes to wdInital.
        server.addApp("1001", "merge-key", "6001", "cp-key");
        // HttpUtility reads this property on every request, so each request through it goes to the
        // stub server.
        System.setProperty("cyvatix.api.url", server.url());
        // Granted before the activity starts, so code that checks READ_PHONE_STATE finds it
        // granted.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        sdk.wdSetSdkListener(new CyvaTixListener() {
            public void onInit() {
                events.add("init");
            }

            public void onResult(int code, String msg) {
                // Recorded as the code and message joined by a space, so tests match on that exact
                // string.
                events.add(code + " " + msg);
            }

            public void onLoginResult(SDKToken sdkToken) {
                // The token is stored before the event is added, so a test that waits for "login"
                // can read it.
                token = sdkToken;
                events.add("login");
            }

            public void onIDVerification() {
                events.add("verified");
            }

            public void onLogout() {
                events.add("logout");
            }

            public void onPayResult(String result, int code) {
                events.add("paid");
            }
        });
    }

    @After
    public void stopServer() {
        CheckTimers.stop();
        server.stop();
    }

    /** Runs the main looper until the condition holds (background work goes on meanwhile). */
    protected void waitUntil(BooleanSupplier condition) {
        // At most 1000 rounds of idling plus a 10 ms sleep, about 10 s, before the final assert.
        for (int i = 0; i < 1000 && !condition.getAsBoolean(); i++) {
            // Idling runs tasks posted to the main thread, such as the results that background
            // requests post back.
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
        // The message lists the events seen so far, which shows where the flow stopped.
        assertTrue("timed out; events " + events, condition.getAsBoolean());
    }

    protected void waitFor(String event) {
        waitUntil(() -> events.contains(event));
    }

    protected void init() {
        sdk.wdInitPlg(activity);
        sdk.wdInital(activity, false, "1001", "merge-key");
        waitFor("init");
    }

    /** The SDK's dialog on top, once it shows. */
    protected Dialog dialog() {
        // Only the latest dialog counts; an earlier one still showing beneath it is ignored.
        waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        return ShadowDialog.getLatestDialog();
    }

    /** The newest showing dialog that holds the view of that id, once there is one. */
    protected Dialog dialogWith(String id) {
        // A one-element array lets the lambda hand its match out.
        Dialog[] found = new Dialog[1];
        waitUntil(() -> {
            // A later match in the shown list overwrites found, so the newest matching dialog
            // wins.
            for (Dialog dialog : ShadowDialog.getShownDialogs()) {
                if (dialog.isShowing() && view(dialog, id) != null) {
                    found[0] = dialog;
                }
            }
            return found[0] != null;
        });
        return found[0];
    }

    protected View view(Dialog dialog, String id) {
        // Ids are resolved by name through uiUtils, the same way the SDK's dialogs resolve them.
        return dialog.findViewById(uiUtils.getResId(id, "id"));
    }

    protected void type(Dialog dialog, String id, String text) {
        ((TextView) view(dialog, id)).setText(text);
    }

    /** wdLogin, the phone dialog if it shows, then the loading dialog's 3 s wait. */
    protected void login(String mobile, String password) {
        sdk.wdLogin();
        Dialog dialog = dialog();
        // When the top dialog has no mobile field, typing and the click are skipped and the login
        // goes on with whatever dialog is up.
        if (view(dialog, "com_hg6kw_et_login_mobile") != null) {
            type(dialog, "com_hg6kw_et_login_mobile", mobile);
            type(dialog, "com_hg6kw_et_login_password", password);
            view(dialog, "com_hg6kw_bt_login").performClick();
        }
        // Eight idles of 500 ms move the main looper's clock 4 s ahead, past the loading dialog's
        // 3 s wait.
        for (int i = 0; i < 8; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        }
    }

    /** Init, then a first login past the bind tip. */
    protected void loggedIn() {
        init();
        login(MOBILE, "pw");
        // For an account with no bound mobile, the first login stops at the bind tip, so its
        // ignore button must be tapped before the login event arrives.
        tap("com_hg6kw_bt_bind_tip_ignore_now");
        waitFor("login");
    }

    /** Taps a view of the SDK's dialog on top. */
    protected void tap(String id) {
        // dialogWith waits until a showing dialog holds the view, so tap also waits for that step
        // to appear.
        view(dialogWith(id), id).performClick();
    }
}
