/*
 * At start-up, runs JLibrary.InitEntry, requests an OAID on Android 10 and newer, and sets up
 * GDTAction and Bugly crash reporting from manifest metadata. The OAID arrives through
 * oaidCallback, which may run on another thread. The callback stores the value and posts a
 * message, and the handler copies it into the static oaid field that getOaid returns. Until then
 * getOaid returns an empty string.
 */
package com.cyvatix.mergeSdk;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.bun.miitmdid.core.JLibrary;
import com.cyvatix.mergeSdk.merge.SDKTools;
import com.cyvatix.mergeSdk.merge.log.LogUtil;
import com.cyvatix.mergeSdk.merge.utils.OaidListener;
import com.cyvatix.sdk.CyvaTixChannelApplication;
import com.qq.gdt.action.GDTAction;
import com.tencent.bugly.crashreport.CrashReport;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;

public class CyvaTixApplication extends CyvaTixChannelApplication {
	private String gdtActionSetId = "";
	private String  gdtSecretKey = "";
	private String buglyAppId = "";
	private String buglyChannelId = "";
	private String buglyAppVersion = "";
	private Context context;

	/**
	 * 获取手机系统厂商信息
	 */
	private String getManufacturer(){
		return android.os.Build.MANUFACTURER.toUpperCase();
	}

	@Override
	protected void attachBaseContext(Context base) {
		super.attachBaseContext(base);
		try {
			// Runs while the base context is attached, before onCreate; a failure is only printed,
			// so start-up goes on.
			JLibrary.InitEntry(base);
		}catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onCreate() {
		super.onCreate();
		context = this;
		//android 10以上 使用OAID
		if(Build.VERSION.SDK_INT > Build.VERSION_CODES.P){
			// For these three manufacturers the lookup runs on a new thread, and on other devices
			// it runs here. Both paths report through the same oaidCallback.
			if("ASUS".equals(getManufacturer()) || "HUAWEI".equals(getManufacturer()) || "OPPO".equals(getManufacturer())) {
				getIdFromNewThread(this);
			}else {
				new OaidListener(oaidCallback).init(this);
			}
		}
		gdtActionSetId = SDKTools.getMetaData(this,"GDTActionSetId");
		gdtSecretKey = SDKTools.getMetaData(this,"GDTSecretKey");
		GDTAction.init(this, gdtActionSetId, gdtSecretKey, "");

		//初始化Bugly
		CrashReport.UserStrategy strategy = new CrashReport.UserStrategy(getApplicationContext());
		buglyChannelId = SDKTools.getMetaData(this,"BUGLY_APP_CHANNEL");
		buglyAppVersion= SDKTools.getMetaData(this,"BUGLY_APP_VERSION");
		//是否是上报进程
		String processName = getProcessName(android.os.Process.myPid());
		// Uploads only from the process whose name equals the package name; if the name can't be
		// read, this process uploads anyway.
		strategy.setUploadProcess(processName == null || processName.equals(getApplicationContext().getPackageName()));
		strategy.setAppChannel(buglyChannelId);
		strategy.setAppVersion(buglyAppVersion);
		strategy.setAppPackageName(getApplicationContext().getPackageName());
		buglyAppId = SDKTools.getMetaData(this,"BUGLY_APPID");
		Log.e("MergeSDK","buglyAppId:" + buglyAppId +"  buglyChannelId:" +buglyChannelId +"  buglyAppVersion:" + buglyAppVersion);
		CrashReport.initCrashReport(getApplicationContext(), buglyAppId, false, strategy);
	}

	public static String oaid = "";
	private OaidListener.OaidCallback oaidCallback = new OaidListener.OaidCallback() {
		@Override
		public void onOaidObtained(String oaidValue) {
			LogUtil.e("OnIdsAvalid====>" + oaidValue);
			CyvaTixApplication.this.mOAID = oaidValue;
			Message msg = Message.obtain();
			msg.what = 1;
			handler.sendMessage(msg);
		}
	};
	private String mOAID;

	/**
	 * Created while the application object is built on the main thread, so messages, and the copy
	 * into oaid, are handled there.
	 */
	private Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
				case 1:
					oaid = CyvaTixApplication.this.mOAID;
					break;
				default:
					break;
			}
		}
	};

	private void getIdFromNewThread(Context appContext) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				new OaidListener(oaidCallback).init(appContext);
			}
		}).start();
	}


	public static String getOaid(){
		return oaid;
	}

	/**
	 * Stays false until setIsSupportOaid is called; nothing in this class calls it.
	 */
	private static boolean isSupportOaid = false;
	public static boolean isSupportOaid() {
		return isSupportOaid;
	}

	public static void setIsSupportOaid(boolean supportOaid){
		isSupportOaid = supportOaid;
	}

	private String getProcessName(int pid) {
		BufferedReader reader = null;
		try {
			reader = new BufferedReader(new FileReader("/proc/" + pid + "/cmdline"));
			String processName = reader.readLine();
			// trim also strips the trailing NUL characters of cmdline, so the name can match the
			// package name.
			if (!TextUtils.isEmpty(processName)) {
				processName = processName.trim();
			}
			return processName;
		}catch (Throwable throwable){
			throwable.printStackTrace();
		} finally {
			try {
				if (reader != null) {
					reader.close();
				}
			} catch (IOException exception) {
				exception.printStackTrace();
			}
		}
		// Reached only after an error; the null makes onCreate treat this process as the upload
		// process.
		return null;
	}

}
