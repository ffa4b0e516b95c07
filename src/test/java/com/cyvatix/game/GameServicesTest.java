/*
 * Robolectric tests for the SDK's game-facing services: role upload, the exit dialog, the GdtUtil
 * action helper and the phone-state permission flow. Each test drives the sdk facade or a helper
 * directly, then checks the roles recorded by the server, the callback events, the dialogs or the
 * GDTAction lists. The phone permission is denied or granted through the application shadow before
 * the code under test reads it, so the order of those calls within a test matters.
 */
package com.cyvatix.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;

import com.cyvatix.SdkTestBase;
import com.cyvatix.mergeSdk.merge.SdkConfig;
import com.cyvatix.mergeSdk.merge.param.UserExtraData;
import com.cyvatix.mergeSdk.merge.permission.PermissionCallback;
import com.cyvatix.mergeSdk.merge.permission.PermissionChecker;
import com.cyvatix.mergeSdk.merge.permission.PermissionFragment;
import com.cyvatix.mergeSdk.merge.utils.GdtUtil;
import com.qq.gdt.action.GDTAction;

import java.security.Permission;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

public class GameServicesTest extends SdkTestBase {
    /**
     * One permission array is reused for denying, granting and faking request results, so every
     * check refers to the same permission string.
     */
    private static final String[] PHONE = {Manifest.permission.READ_PHONE_STATE};

    /**
     * All seven fields set here are asserted as one space-joined string in roleUploadStoresRole,
     * so changing a value means changing that expected string too.
     */
    private UserExtraData role() {
        UserExtraData data = new UserExtraData();
        data.setDataType(2);
        data.setServerID(7);
        data.setServerName("七区");
        data.setRoleID("r1");
        data.setRoleName("勇者");
        data.setRoleLevel("10");
        data.setPayLevel("3");
        return data;
    }

    private void denyPhone() {
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(PHONE);
    }

    @Test
    public void roleUploadStoresRole() throws Exception {
        loggedIn();
        sdk.wdSubmitExtraData(role());
        // The upload finishes off the test thread, so the test waits for the server to hold a role
        // before reading index 0.
        waitUntil(() -> !server.roles.isEmpty());
        JSONObject role = server.roles.get(0);
        // Joining the fields lets one assertion show every wrong value at once; the order follows
        // the setters in role().
        assertEquals("2 7 七区 r1 勇者 10 3", role.getString("dataType") + " " + role.getString("serverId") + " "
                + role.getString("serverName") + " " + role.getString("roleId") + " " + role.getString("roleName")
                + " " + role.getString("roleLevel") + " " + role.getString("payLevel"));
        // The uid is not set in role(), so it must come from the logged-in session.
        assertEquals("1000", role.getString("uid"));
    }

    @Test
    public void failedRoleUploadReportsError() {
        init();
        // This is set after init, so initialisation still reaches the normal server and only the
        // role upload goes to a port where nothing listens, which gives the -5 event.
        System.setProperty("cyvatix.api.url", "http://127.0.0.1:1");
        sdk.wdSubmitExtraData(role());
        waitFor("-5 上传游戏角色信息时出错");
    }

    @Test
    public void exitDialogStaysOrLeaves() {
        init();
        sdk.wdExit();
        AlertDialog stay = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("退出确认", shadowOf(stay).getTitle().toString());
        // The positive button only dismisses the dialog; the activity must keep running.
        stay.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(stay.isShowing());
        assertFalse(activity.isFinishing());
        // A second exit dialog is opened to test the neutral button, which leaves the app.
        sdk.wdExit();
        SecurityManager old = System.getSecurityManager();
        // System.exit is turned into a SecurityException carrying the status, so the test process
        // survives and can check the code; checkPermission is overridden empty so installing the
        // manager does not block anything else.
        System.setSecurityManager(new SecurityManager() {
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }

            public void checkPermission(Permission perm) {
            }
        });
        try {
            ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            // Reached only if the click never called System.exit.
            fail("the process should end");
        } catch (SecurityException e) {
            assertEquals("exit 0", e.getMessage());
        } finally {
            // The old manager is restored even when an assertion fails, so later tests are not
            // affected.
            System.setSecurityManager(old);
        }
        // The exception stopped the click handler at the exit call, so the activity must already
        // be finishing by then.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void gdtStartsOnlyWithIdsAndPhonePermission() {
        GdtUtil gdt = GdtUtil.getInstance();
        gdt.init(activity, "", "key");
        gdt.logStartApp();
        denyPhone();
        gdt.init(activity, "id", "key");
        // A non-empty id with the permission denied makes init request it with code 1024.
        assertEquals(1024, shadowOf(activity).getLastRequestedPermission().requestCode);
        gdt.updateLevel(3);
        // Up to here exactly one START_APP is recorded; the updateLevel made while the permission
        // is denied adds nothing.
        assertEquals(Arrays.asList("START_APP"), GDTAction.actions);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PHONE);
        // These flags make the next init record REGISTER and then START_APP with length_of_stay 1,
        // at indexes 1 and 2.
        SdkConfig.getInstance().setIsReg(1);
        SdkConfig.getInstance().setIsNextDayLogin(1);
        gdt.init(activity, "id", "key");
        // A second init with other ids adds nothing: the last recorded init stays id:key and the
        // count of seven below holds.
        gdt.init(activity, "id2", "key2");
        gdt.logPurchase("6", "alipay");
        gdt.checkoutAction("o1", "gem", "钻石", 6, "CNY", true);
        gdt.updateLevel(3);
        gdt.createRole("勇者");
        assertEquals("id:key", GDTAction.inits.get(GDTAction.inits.size() - 1));
        List<String> actions = GDTAction.actions;
        // Seven is the early START_APP, then REGISTER and START_APP from the granted init, then
        // one each for purchase, checkout, level and role.
        assertEquals(7, actions.size());
        assertEquals("REGISTER", actions.get(1));
        assertTrue(actions.get(2).startsWith("START_APP {\"length_of_stay\":1"));
        assertEquals("PURCHASE {\"value\":\"6\",\"outer_action_id\":\"alipay\"}", actions.get(3));
        assertEquals(Arrays.asList("CHECKOUT o1 6 true", "UPDATE_LEVEL 3", "CREATE_ROLE 勇者"), actions.subList(4, 7));
    }

    @Test
    public void initGoesOnAfterPhonePermissionIsDenied() {
        denyPhone();
        sdk.wdInitPlg(activity);
        sdk.wdInital(activity, false, "1001", "merge-key");
        // With the phone permission denied, init starts the permission screen for result with
        // request code 66.
        assertEquals(66, shadowOf(activity).getNextStartedActivityForResult().requestCode);
        PermissionFragment fragment = (PermissionFragment) activity.getFragmentManager().findFragmentByTag("PermissionFragment");
        // -1 is PERMISSION_DENIED; a denial must still let init finish with the init event.
        fragment.onRequestPermissionsResult(66, PHONE, new int[]{-1});
        waitFor("init");
    }

    @Test
    public void permissionFragmentReportsCode66Results() {
        denyPhone();
        List<String> heard = new ArrayList<>();
        // The callback names are collected in order, so the final assertion checks both which
        // callbacks fire and their sequence.
        PermissionChecker.requestPermissions(activity, PHONE, new PermissionCallback() {
            public void onAllGranted() {
                heard.add("granted");
            }

            public void onDenied() {
                heard.add("denied");
            }

            public void onDeniedForever() {
                heard.add("forever");
            }
        });
        PermissionFragment fragment = (PermissionFragment) activity.getFragmentManager().findFragmentByTag("PermissionFragment");
        // 1024 is not the fragment's request code, so this result reports nothing; five calls
        // yield four entries.
        fragment.onRequestPermissionsResult(1024, PHONE, new int[]{-1});
        // A denial with no rationale to show is reported as denied forever.
        fragment.onRequestPermissionsResult(66, PHONE, new int[]{-1});
        // Once the rationale would be shown, the same denial becomes a plain denied.
        shadowOf(activity.getPackageManager()).setShouldShowRequestPermissionRationale(PHONE[0], true);
        fragment.onRequestPermissionsResult(66, PHONE, new int[]{-1});
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        // One denial among the results is enough for denied, even with the camera permission
        // granted.
        fragment.onRequestPermissionsResult(66, new String[]{PHONE[0], Manifest.permission.CAMERA}, new int[]{-1, 0});
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PHONE);
        // 0 is PERMISSION_GRANTED; with every result granted, onAllGranted fires.
        fragment.onRequestPermissionsResult(66, PHONE, new int[]{0});
        assertEquals(Arrays.asList("forever", "denied", "denied", "granted"), heard);
    }
}
