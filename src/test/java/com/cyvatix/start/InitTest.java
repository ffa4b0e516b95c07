/*
 * Robolectric tests of start-up and initialisation: the Application's onCreate reading manifest
 * values and the OAID, wdInital fetching channel info and parsing its keys into SdkInfo, the
 * failure events of that fetch, and the lifecycle relays, unsupported features and main-thread
 * helper of the sdk facade. Each test checks events, PlatformManager's SdkInfo, GDTAction.inits or
 * CyvaTixApplication's OAID state.
 */
package com.cyvatix.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Looper;

import com.cyvatix.SdkTestBase;
import com.cyvatix.mergeSdk.CyvaTixApplication;
import com.cyvatix.mergeSdk.merge.param.ShareParams;
import com.cyvatix.sdk.inner.base.SdkInfo;
import com.cyvatix.sdk.inner.core.CheckTimers;
import com.cyvatix.sdk.inner.platform.PlatformManager;
import com.qq.gdt.action.GDTAction;

import java.util.Collections;
import java.util.Timer;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowDialog;

public class InitTest extends SdkTestBase {

    /** Runs the Application's onCreate again with the OAID forgotten. */
    private void restartApp() {
        // Clearing the OAID and its support flag means the checks see only what this onCreate
        // sets.
        CyvaTixApplication.oaid = "";
        CyvaTixApplication.setIsSupportOaid(false);
        RuntimeEnvironment.getApplication().onCreate();
    }

    @Test
    public void appStartReadsManifestAndGetsOaid() {
        restartApp();
        // The last GDT init must use the ids read from the manifest at app start.
        assertEquals("1110000001:gdt-secret-key", GDTAction.inits.get(GDTAction.inits.size() - 1));
        // The OAID arrives through main-looper work, so the looper is idled before reading it.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(CyvaTixApplication.getOaid().isEmpty());
        assertTrue(CyvaTixApplication.isSupportOaid());
    }

    @Test
    public void huaweiLooksOaidUpOnItsOwnThread() {
        // With this manufacturer the lookup runs on another thread, so the test waits rather than
        // idling the looper.
        ShadowBuild.setManufacturer("huawei");
        restartApp();
        waitUntil(() -> !CyvaTixApplication.getOaid().isEmpty());
    }

    @Test
    public void initGivesChannelSdkTheParsedKeys() {
        init();
        SdkInfo info = PlatformManager.getInstance().getSdkInfo();
        // appId and appSecret are parsed from the extension the server returned for app 1001.
        assertEquals("6001", info.appId);
        assertEquals("cp-key", info.appSecret);
        // Init emits exactly one event.
        assertEquals(Collections.singletonList("init"), events);
    }

    @Test
    public void extensionEntryWithoutColonIsSkipped() {
        // The extension entry uses a comma instead of a colon and is skipped, yet init still
        // completes and appId comes from the other field.
        server.addApp("1002", "merge-key", "6002", "cp,key");
        sdk.wdInitPlg(activity);
        sdk.wdInital(activity, false, "1002", "merge-key");
        waitFor("init");
        assertEquals("6002", PlatformManager.getInstance().getSdkInfo().appId);
    }

    @Test
    public void refusedChannelInfoReportsServerMessage() {
        sdk.wdInitPlg(activity);
        // A wrong merge key is refused and the server's message follows MSG: in the event.
        sdk.wdInital(activity, false, "1001", "wrong-key");
        waitFor("-10 初始化时获取渠道信息失败,MSG:签名错误");
    }

    @Test
    public void missingChannelInfoReportsFailure() {
        // Nothing listens at the API URL, so the failure event carries no server message.
        System.setProperty("cyvatix.api.url", "http://127.0.0.1:1");
        sdk.wdInitPlg(activity);
        sdk.wdInital(activity, false, "1001", "merge-key");
        waitFor("-10 初始化时获取渠道信息失败");
    }

    @Test
    public void shareFails() {
        sdk.wdShare(new ShareParams());
        // Share fails at once, even without init, and its event is the first one.
        assertEquals("-80 当前渠道不支持分享", events.get(0));
    }

    @Test
    public void relaysAndMissingFeaturesPassThroughAndDestroyStopsTimers() {
        init();
        // Setting a timer lets the test check that wdonDestroy clears it.
        CheckTimers.timer = new Timer();
        sdk.wdonCreate(activity);
        sdk.wdonStart(activity);
        sdk.wdonRestart(activity);
        sdk.wdonResume(activity);
        sdk.wdonPause(activity);
        sdk.wdonStop(activity);
        sdk.wdonNewIntent(new Intent());
        sdk.wdonSaveInstanceState(new Bundle());
        sdk.wdonConfigurationChanged(new Configuration());
        sdk.wdonRequestPermissionsResult(1, new String[0], new int[0]);
        sdk.wdonActivityResult(1, 0, null);
        // None of the relays or unsupported calls may add an event or open a dialog, which the
        // checks after idling confirm.
        sdk.wdSwitchAcc();
        sdk.wdPostGiftCode("gift");
        sdk.wdQueryAntiAddiction();
        sdk.wdRealName();
        sdk.wdLogin("custom");
        sdk.wdonDestroy(activity);
        assertNull(CheckTimers.timer);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Collections.singletonList("init"), events);
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void runOnMainThreadFromWorker() throws Exception {
        // A one-element array lets the lambda write back which looper it ran on.
        Looper[] ran = new Looper[1];
        // Called from a worker thread, the runnable must still run on the main looper.
        Thread worker = new Thread(() -> sdk.wdRunOnMainThread(() -> ran[0] = Looper.myLooper()));
        worker.start();
        worker.join();
        // The runnable is posted and runs later, so the test waits for it.
        waitUntil(() -> ran[0] != null);
        assertEquals(Looper.getMainLooper(), ran[0]);
    }
}
