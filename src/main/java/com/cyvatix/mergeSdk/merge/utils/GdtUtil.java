/*
 * Wraps the GDT action-reporting SDK as a lazily created singleton. init stores the context and
 * credentials and, when both are non-empty, initializes the SDK directly below API 23. From API 23
 * it initializes only if READ_PHONE_STATE is already granted; otherwise it requests that
 * permission with code 1024 and leaves the SDK uninitialized. Every reporting method except
 * logStartApp does nothing until initialization has set the initialized flag.
 */
package com.cyvatix.mergeSdk.merge.utils;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;
import android.util.Log;

import com.cyvatix.mergeSdk.merge.SDKTools;
import com.cyvatix.mergeSdk.merge.SdkConfig;
import com.cyvatix.mergeSdk.merge.log.LogUtil;
import com.qq.gdt.action.ActionUtils;
import com.qq.gdt.action.GDTAction;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class GdtUtil {

    private Context context;
    private String appId;
    private String appKey;
    private static GdtUtil instance;
    private boolean initialized = false;

    public static GdtUtil getInstance() {
        if (instance == null) {
            instance = new GdtUtil();
        }
        return instance;
    }

    public void checkoutAction(String outorder_id, String out_product_id,
                               String out_product_name, int cost, String currency,
                               boolean succ) {
        // No-op before initialization; the currency argument is forwarded along with a fixed true
        // flag and the fixed string CNY.
        if (initialized) {

            ActionUtils.onCheckout(outorder_id, out_product_id,
                    out_product_name, cost, true, currency,
                    "CNY", succ);
        }
    }

    public void logRegister() {
        if (initialized) {
            GDTAction.logAction("REGISTER");
        }

    }

    public void logPurchase(String value, String payType) {
        if (!initialized) {
            return;
        }
        JSONObject params = new JSONObject();
        // If a put fails, the exception is only printed and the PURCHASE action is still logged
        // with whatever params were set.
        try {
            params.put("value", value);
            params.put("outer_action_id", payType);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        LogUtil.e("payAction=====>" + value);
        GDTAction.logAction("PURCHASE", params);
    }

    public void updateLevel(int level) {
        if (initialized) {
            ActionUtils.onUpdateLevel(level);
        }

    }

    private void initSdk() {
        if (!initialized) {
            LogUtil.e("GDTUtilinitActionSDK=====>" + appId);
            GDTAction.init(context, appId, appKey);
            // The flag is set before the follow-up reports because logRegister and
            // logStartAppWithDetails return early while it is false.
            initialized = true;
            // Each follow-up report fires only if SdkConfig holds 1 at the moment initialization
            // runs; a later change to SdkConfig does not trigger it from here.
            if (SdkConfig.getInstance().getIsReg() == 1) {
                LogUtil.e("GDTActionReg=====>" + SdkConfig.getInstance().getIsReg());
                logRegister();
            }
            if (SdkConfig.getInstance().getIsNextDayLogin() == 1) {
                LogUtil.e("GDTActionNextDayLogin=====>" + SdkConfig.getInstance().getIsNextDayLogin());
                logStartAppWithDetails();
            }
        }

    }

    public   void logStartAppWithDetails() {
        if (!initialized) {
            return;
        }
        JSONObject params = new JSONObject();
        try {
            params.put("length_of_stay", 1);
            // The id is the lowercase MD5 of the UUID from SDKTools, so the same UUID always
            // yields the same id.
            params.put("outer_action_id", Md5Helper.md5(SDKTools.creatUUID(context)).toLowerCase());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        LogUtil.e("START_APP=====>" + SDKTools.creatUUID(context));
        GDTAction.logAction("START_APP", params);
    }

    public void logStartApp() {
        // Unlike the other reporting methods, this one is not gated on initialized.
        GDTAction.logAction("START_APP");
    }

    public void init(Context context, String appId, String appKey) {
        Log.d("GDTUtil", "init");
        this.context = context;
        this.appId = appId;
        this.appKey = appKey;
        // An empty app id or key is only logged; the SDK stays uninitialized and every gated
        // report stays a no-op.
        if (TextUtils.isEmpty(this.appId)) {
            Log.d("GDTUtil", "GDTActionSetId is null");
        } else if (TextUtils.isEmpty(this.appKey)) {
            Log.d("GDTUtil", "GDTSecretKey is null");
        } else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
                checkPermissionAndInit();
            else
                initSdk();
        }
    }

    @TargetApi(Build.VERSION_CODES.M)
    private void checkPermissionAndInit() {
        List<String> permissionsNeeded = new ArrayList<>();
        // Only READ_PHONE_STATE is checked, so the list holds zero or one entry.
        if(context.checkSelfPermission(Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED){
            permissionsNeeded.add(Manifest.permission.READ_PHONE_STATE);
        }
        if(permissionsNeeded.size() == 0){
            initSdk();
        }else{
            LogUtil.e("GDTUtil>\u7f3a\u5c11\u6743\u9650");
            String[] strings = new String[permissionsNeeded.size()];
            permissionsNeeded.toArray(strings);
            // The cast requires the context passed to init to be an Activity. Nothing in this
            // class calls initSdk after the request, so initialization waits for another init call
            // once the permission is granted.
            ActivityCompat.requestPermissions((Activity) context, strings, 1024);
        }
    }

    public void createRole(String loginName) {
        if (initialized) {
            ActionUtils.onCreateRole(loginName);
        }
    }

}
