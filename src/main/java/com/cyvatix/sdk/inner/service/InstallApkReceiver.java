/*
 * Installs a downloaded APK once the system reports its download finished. It looks up the
 * broadcast's download ID in the map shared with DownloadDialog and installs the file saved under
 * that name in the external storage download folder.
 */
package com.cyvatix.sdk.inner.service;

import android.annotation.TargetApi;
import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Environment;

import com.cyvatix.sdk.inner.ui.DownloadDialog;
import com.cyvatix.sdk.inner.utils.CommonUtils;

import java.io.File;

public class InstallApkReceiver extends BroadcastReceiver {

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    @Override
    public void onReceive(Context context, Intent intent) {
        // A broadcast without the extra gives -1, which goes on only if the map happens to hold
        // that key.
        long downloadId = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);
        if(DownloadDialog.downloadNames.keySet().contains(downloadId)){
            String apkName = DownloadDialog.downloadNames.get(downloadId);
            //自动安装
            CommonUtils.installApk(new File(Environment.getExternalStorageDirectory() + "/download/" + apkName), context);
            // Dropping the entry means a repeated broadcast for the same ID does not install the
            // APK again.
            DownloadDialog.downloadNames.remove(downloadId);
        }
    }

}
