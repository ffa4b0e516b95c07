/*
 * Queries the device's OAID through MdidSdkHelper. init starts the SDK with this object as
 * listener and records on CyvaTixApplication whether OAID is supported, judged only from the
 * return code. The identifier itself comes back through OnSupport, which reads it, shuts the
 * supplier down and hands the string to the callback.
 */
package com.cyvatix.mergeSdk.merge.utils;

import android.content.Context;

import com.bun.miitmdid.core.IIdentifierListener;
import com.bun.miitmdid.core.MdidSdkHelper;
import com.bun.miitmdid.supplier.IdSupplier;
import com.cyvatix.mergeSdk.CyvaTixApplication;
import com.cyvatix.mergeSdk.merge.log.LogUtil;

public class OaidListener implements IIdentifierListener {


    public OaidListener(OaidCallback callback) {
        this.callback = callback;
    }

    /**
     * Null is allowed; OnSupport then still reads the value and shuts down the supplier, but
     * reports nothing.
     */
    private OaidCallback callback;



    private   int initOaidSdk( Context context) {
        // The listener passed is this object, so the SDK result lands in OnSupport.
        return  MdidSdkHelper.InitSdk(context, true, this);
    }


    public interface OaidCallback {
        void onOaidObtained(String newOaid);
    }


    @Override
    public void OnSupport(boolean isSupport, IdSupplier idSupplier) {
        // A null supplier ends the call silently, so the callback is never invoked; isSupport
        // itself is not consulted.
        if (idSupplier != null) {
            String oaid = idSupplier.getOAID();
            idSupplier.shutDown();
            if (callback != null) {
                callback.onOaidObtained(oaid);
            }
        }
    }

    public void init(Context context) {
        LogUtil.e("chushihua");
     int errCode=   initOaidSdk(  context);
        // The four error codes logged below mark OAID as unsupported. Every other return value,
        // INIT_ERROR_RESULT_DELAY too, marks it supported, and the identifier itself may only
        // arrive later through OnSupport.
        if (errCode == 1008612){

            LogUtil.d("INIT_ERROR_DEVICE_NOSUPPORT");
            CyvaTixApplication.setIsSupportOaid(false);
        }else if (errCode == 1008613){
            LogUtil.d("INIT_ERROR_LOAD_CONFIGFILE");
            CyvaTixApplication.setIsSupportOaid(false);
        }else if (errCode == 1008611){
            LogUtil.d("INIT_ERROR_MANUFACTURER_NOSUPPORT");
            CyvaTixApplication.setIsSupportOaid(false);
        }else  if(errCode == 1008614){
            LogUtil.d("INIT_ERROR_RESULT_DELAY");
            CyvaTixApplication.setIsSupportOaid(true);
        }else if (errCode == 1008615){
            LogUtil.d("INIT_HELPER_CALL_ERROR");
            CyvaTixApplication.setIsSupportOaid(false);
        }else {
            LogUtil.d("setIsSupportOaid:" + errCode);
            CyvaTixApplication.setIsSupportOaid(true);
        }
    }


}
