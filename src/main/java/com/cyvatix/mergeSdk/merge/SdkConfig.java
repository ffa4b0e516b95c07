/*
 * A process-wide holder, made lazily, for two int flags from the login verify reply. Both read 0
 * until absImpl sets them after a successful verify.
 */
package com.cyvatix.mergeSdk.merge;

/**
 * Login flags from the merge server's verify reply, read by GdtUtil.
 */
public class SdkConfig {
	private static SdkConfig instance;
	private int isReg;
	private int isNextDayLogin;

	public static SdkConfig getInstance() {
		if (instance == null) {
			instance = new SdkConfig();
		}
		return instance;
	}

	public int getIsReg() {
		return isReg;
	}

	public void setIsReg(int isReg) {
		this.isReg = isReg;
	}

	public int getIsNextDayLogin() {
		return isNextDayLogin;
	}

	public void setIsNextDayLogin(int isNextDayLogin) {
		this.isNextDayLogin = isNextDayLogin;
	}
}
