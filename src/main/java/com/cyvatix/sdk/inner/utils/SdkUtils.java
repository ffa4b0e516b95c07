/*
 * Wraps one private SharedPreferences file that holds plain strings by key and the saved accounts
 * as a JSON array string under "accounts". A missing key reads as an empty string, and
 * loadAccounts returns an empty list when parsing fails.
 */
package com.cyvatix.sdk.inner.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.cyvatix.sdk.inner.base.UserAccount;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Values and saved accounts kept in the SDK's SharedPreferences.
 */
public class SdkUtils {

	private static SharedPreferences prefs(Context context) {
		return context.getSharedPreferences("cyvatix_sdk", Context.MODE_PRIVATE);
	}

	public static void saveString(Context context, String key, String value) {
		// apply writes to disk in the background; the new value is readable at once.
		prefs(context).edit().putString(key, value).apply();
	}

	public static String getString(Context context, String key) {
		return prefs(context).getString(key, "");
	}

	public static void saveAccounts(Context context, List<UserAccount> accounts) {
		JSONArray array = new JSONArray();
		try {
			for (UserAccount account : accounts) {
				// A JSONException stops the loop, so only the accounts before it are saved.
				array.put(new JSONObject().put("mobile", account.mobile).put("password", account.password)
						.put("tip", account.tip));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		saveString(context, "accounts", array.toString());
	}

	public static List<UserAccount> loadAccounts(Context context) {
		List<UserAccount> accounts = new ArrayList<UserAccount>();
		try {
			// With nothing saved, parsing fails and the empty list is returned.
			JSONArray array = new JSONArray(getString(context, "accounts"));
			for (int i = 0; i < array.length(); i++) {
				JSONObject json = array.getJSONObject(i);
				// getString and getBoolean throw on a missing key, which ends the loop; accounts
				// read before that entry are still returned.
				accounts.add(new UserAccount(json.getString("mobile"), json.getString("password"),
						json.getBoolean("tip")));
			}
		} catch (JSONException e) {
			// nothing saved yet
		}
		return accounts;
	}
}
