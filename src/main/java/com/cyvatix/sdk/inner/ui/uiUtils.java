package com.cyvatix.sdk.inner.ui;

import android.content.Context;

import com.cyvatix.sdk.inner.platform.PlatformManager;

public class uiUtils {
	/**
	 * The id of the app's resource of that name and type ("layout", "id", ...).
	 */
	public static int getResId(String name, String type) {
		Context context = PlatformManager.getInstance().getContext();
		return context.getResources().getIdentifier(name, type, context.getPackageName());
	}
}
