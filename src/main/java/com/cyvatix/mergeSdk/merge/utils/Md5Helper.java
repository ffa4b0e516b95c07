package com.cyvatix.mergeSdk.merge.utils;

import com.cyvatix.sdk.inner.utils.CommonUtils;

public class Md5Helper {
	/**
	 * Hex MD5 of the text's UTF-8 bytes.
	 */
	public static String md5(String text) {
		return CommonUtils.md5(text);
	}
}
