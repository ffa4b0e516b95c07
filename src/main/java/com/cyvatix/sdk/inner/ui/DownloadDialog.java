package com.cyvatix.sdk.inner.ui;

import android.app.AlertDialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.DialogInterface;
import android.net.Uri;
import android.os.Environment;

import java.util.HashMap;
import java.util.Map;

/**
 * Asks before downloading an apk into download/; InstallApkReceiver installs it when done.
 */
public class DownloadDialog {
	/** Download id -> apk name of the downloads this SDK started. */
	public static Map<Long, String> downloadNames = new HashMap<Long, String>();
	private Context context;
	private String url;
	private String apkName;

	public DownloadDialog(Context context, String url, String apkName) {
		this.context = context;
		this.url = url;
		this.apkName = apkName;
	}

	public void show() {
		new AlertDialog.Builder(context).setTitle("下载").setMessage(apkName)
				.setPositiveButton("下载", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
						// "Download", the standard public folder; shared storage is case-insensitive, so
						// it is the download/ that InstallApkReceiver reads.
						request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, apkName);
						DownloadManager manager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
						downloadNames.put(manager.enqueue(request), apkName);
					}
				}).setNegativeButton("取消", null).show();
	}
}
