package com.cyvatix.sdk.inner.base;

/**
 * A saved account: mobile, password and whether the bind tip was turned off for it.
 */
public class UserAccount {
	public String mobile;
	public String password;
	public boolean tip;

	public UserAccount(String mobile, String password, boolean tip) {
		this.mobile = mobile;
		this.password = password;
		this.tip = tip;
	}

	public void setTip() {
		this.tip = true;
	}
}
