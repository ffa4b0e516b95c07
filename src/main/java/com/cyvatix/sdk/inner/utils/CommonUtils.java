/*
 * Static helpers: an emulator check from build properties, an MD5 hex digest with the request sign
 * built on it, and an intent that opens the package installer.
 */
package com.cyvatix.sdk.inner.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;

import java.io.File;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import org.json.JSONObject;

public class CommonUtils {

	public static boolean isEmulator(Context context) {
		// Any single match among fingerprint, model and hardware counts as an emulator.
		return Build.FINGERPRINT.startsWith("generic") || Build.FINGERPRINT.contains("emulator")
				|| Build.MODEL.contains("Emulator") || Build.MODEL.contains("Android SDK built for")
				|| "goldfish".equals(Build.HARDWARE) || "ranchu".equals(Build.HARDWARE);
	}

	/**
	 * Lower-case hex MD5 of the text's UTF-8 bytes.
	 */
	public static String md5(String text) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
			// Signum 1 keeps the number positive and %032x pads with leading zeros, so the result
			// is always 32 hex characters.
			return String.format("%032x", new BigInteger(1, digest));
		} catch (NoSuchAlgorithmException e) {
			// Every Java platform must provide MD5, so this is not expected to run.
			throw new IllegalStateException(e);
		}
	}

	/**
	 * 签名: md5 over service, appid, the data's JSON and the app secret.
	 */
	public static String makeSign(String service, String appid, String appSecret, JSONObject data) {
		// Plain concatenation with no separators, over the same data.toString() that BaseService
		// sends as the data field.
		return md5(service + appid + data.toString() + appSecret);
	}

	/**
	 * Opens the package installer on the apk.
	 */
	public static void installApk(File file, Context context) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
		// NEW_TASK lets a non-Activity context start the installer.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}
}
