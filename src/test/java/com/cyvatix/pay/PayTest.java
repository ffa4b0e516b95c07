/*
 * Robolectric tests of payment: wdPay opens a web cashier dialog whose JavaScript bridge starts
 * each pay path (Alipay app, Alipay in the browser, pay data, order creation), and results reach
 * the game as events. cashier() is the shared setup: it logs in, pays with params() and returns
 * the bridge once the WebView is present, while order() reads the order kept in the
 * PlatformManager session. Other tests cover merge order ids and installing an APK downloaded from
 * the cashier.
 */
package com.cyvatix.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.DownloadManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.alipay.sdk.app.PayTask;
import com.cyvatix.SdkTestBase;
import com.cyvatix.mergeSdk.merge.param.PayParams;
import com.cyvatix.sdk.inner.base.PayParam;
import com.cyvatix.sdk.inner.platform.ControlUI;
import com.cyvatix.sdk.inner.platform.PlatformManager;
import com.cyvatix.sdk.inner.service.InstallApkReceiver;
import com.cyvatix.sdk.inner.ui.DownloadDialog;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

public class PayTest extends SdkTestBase {
    /**
     * MIME type used both to start the fake download and to check the install intent.
     */
    private static final String APK = "application/vnd.android.package-archive";
    /**
     * Assigned inside the waitUntil lambda in cashier(), so it only holds a WebView after that
     * wait returns.
     */
    private WebView web;

    private PayParams params() {
        PayParams params = new PayParams();
        // Two items at price 6, so the order amount becomes 12.
        params.setBuyNum(2);
        params.setPrice(6);
        params.setProductID("gem60");
        params.setProductName("60钻石");
        params.setRoleID("r1");
        params.setServerName("一区");
        return params;
    }

    private PayParam order() {
        // Null until wdPay has created an order, which flaggedPayTakesMergeOrderId checks before
        // reading the id.
        return PlatformManager.getInstance().getSession().order;
    }

    /** Logs in, pays, and returns the web cashier's JS bridge once the cashier is up. */
    private ControlUI.PayBridge cashier() {
        loggedIn();
        sdk.wdPay(params(), false);
        waitUntil(() -> {
            // The cashier WebView is the first child of the latest dialog's content view; the
            // lambda stores it in web as it checks, and the wait ends once it exists.
            View content = ShadowDialog.getLatestDialog().findViewById(android.R.id.content);
            View child = content instanceof ViewGroup ? ((ViewGroup) content).getChildAt(0) : null;
            return (web = child instanceof WebView ? (WebView) child : null) != null;
        });
        // The cashier page must be loaded for this order's id.
        assertTrue(shadowOf(web).getLastLoadedUrl().endsWith("/cashier?order_id=" + order().getOrderId()));
        // The bridge object the page reaches under the name CyvaTixPay.
        return (ControlUI.PayBridge) shadowOf(web).getJavascriptInterface("CyvaTixPay");
    }

    @Test
    public void payOpensCashierForCountTimesPrice() {
        cashier();
        // Amount is buy count times price, 2 × 6 = 12, kept as a string.
        assertEquals("12", order().amount);
        assertEquals("gem60", order().productId);
    }

    @Test
    public void alipayAppUnpaidFails() {
        // PayTask is not set to paid here, so the app path ends with a -50 event and no paid
        // event.
        cashier().alipay(order().getOrderId());
        waitFor("-50 ");
        assertFalse(events.contains("paid"));
    }

    @Test
    public void alipayAppPaidReportsPayResult() {
        PayTask.setPaid(true);
        cashier().alipay(order().getOrderId());
        waitFor("paid");
    }

    @Test
    public void alipayWebIsCheckedOnResume() {
        cashier().alipayWeb(order().getOrderId());
        // webPayStarted marks a pending browser payment that the next wdonResume checks.
        waitUntil(() -> PlatformManager.getInstance().getSession().webPayStarted);
        Intent browser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertTrue(browser.getDataString().endsWith("/alipay?order_id=" + order().getOrderId()));
        // Resuming before the server has the order paid reports the payment as not completed.
        sdk.wdonResume(activity);
        waitFor("-50 支付未完成");
        cashier().alipayWeb(order().getOrderId());
        waitUntil(() -> PlatformManager.getInstance().getSession().webPayStarted);
        // Marking the order paid on the server before resuming makes the same check report paid.
        server.setPaid(order().getOrderId());
        sdk.wdonResume(activity);
        waitFor("paid");
    }

    @Test
    public void unknownOrderFailsEachPayPath() {
        ControlUI.PayBridge bridge = cashier();
        // An unknown id on the browser path fails with the order-not-found message.
        bridge.alipayWeb("nope");
        waitFor("-50 订单不存在");
        // Cleared so the next wait only matches the failure from createOrder.
        events.clear();
        bridge.createOrder("nope");
        waitFor("-50 ");
    }

    @Test
    public void payDataGoesToDispatcher() {
        cashier().payData(order().getOrderId());
        waitFor("-50 ");
    }

    @Test
    public void orderCreatorStartsPayOnCodeOne() {
        ControlUI.PayBridge bridge = cashier();
        // For a known order the server's reply lets the order creator go on to pay, ending in the
        // paid event.
        bridge.createOrderStrict(order().getOrderId());
        waitFor("paid");
    }

    @Test
    public void flaggedPayTakesMergeOrderId() {
        loggedIn();
        PayParams params = params();
        // With the flag set, params gets a merge order id starting with P, and the order keeps it
        // as cpOrderId.
        sdk.wdPay(params, true);
        waitUntil(() -> order() != null && order().getOrderId() != null);
        assertTrue(params.getOrderID().startsWith("P"));
        assertEquals(params.getOrderID(), order().cpOrderId);
    }

    @Test
    public void getOrderGivesNewMergeOrderIdEachCall() {
        init();
        String first = sdk.wdGetOrder(params());
        assertFalse(first.isEmpty());
        // Two calls with equal params still give different ids.
        assertNotEquals(first, sdk.wdGetOrder(params()));
    }

    @Test
    public void cashierDownloadIsInstalledWhenDone() {
        cashier();
        // Simulates the cashier page starting an APK download; the confirm dialog's positive
        // button then starts it.
        shadowOf(web).getDownloadListener().onDownloadStart("http://127.0.0.1/game.apk", "", "", APK, 10);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // downloadNames maps each download id to its file name; its only entry is the download
        // just started.
        long id = DownloadDialog.downloadNames.keySet().iterator().next();
        assertEquals("game.apk", DownloadDialog.downloadNames.get(id));
        Context app = RuntimeEnvironment.getApplication();
        Intent done = new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE);
        // The receiver must be registered for DOWNLOAD_COMPLETE, not only callable directly.
        assertEquals(InstallApkReceiver.class.getName(),
                app.getPackageManager().queryBroadcastReceivers(done, 0).get(0).activityInfo.name);
        // An id missing from downloadNames starts no activity.
        new InstallApkReceiver().onReceive(app, new Intent(done).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id + 1));
        assertNull(shadowOf((Application) app).getNextStartedActivity());
        // The matching id launches an APK install for the file in the download folder and removes
        // the entry.
        new InstallApkReceiver().onReceive(app, new Intent(done).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id));
        Intent install = shadowOf((Application) app).getNextStartedActivity();
        assertEquals(APK, install.getType());
        assertTrue(install.getData().getPath().endsWith("/download/game.apk"));
        assertTrue(DownloadDialog.downloadNames.isEmpty());
    }
}
