package com.cyvatix.sdk.inner.base;

/**
 * The channel app's keys from wdInital, the device id and the session.
 */
public class SdkInfo {
	public String appId = "";
	public String appSecret = "";
	public String androidId = "";
	public AccountSession session = new AccountSession();
}
