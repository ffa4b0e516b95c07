package com.cyvatix.sdk.inner.base;

import java.util.ArrayList;
import java.util.List;

/**
 * The logged-in user's state and the order under way.
 */
public class AccountSession {
	public PayParam order;
	public boolean webPayStarted;
	public String loginTimeout;
	public String sessionId;
	public String uid;
	public String nickName;
	public boolean bindMobile;
	public LoginResult loginResult;
	public List<UserAccount> accounts = new ArrayList<UserAccount>();
	public UserAccount currentAccount;

	public String getSessionId() {
		return sessionId;
	}

	/**
	 * Puts the account of this mobile last in the list (a new one when none is saved) with this
	 * password, and makes it current.
	 */
	public UserAccount putAccount(String mobile, String password) {
		UserAccount account = new UserAccount(mobile, password, false);
		for (UserAccount saved : accounts) {
			if (saved.mobile.equals(mobile)) {
				account = saved;
			}
		}
		accounts.remove(account);
		account.password = password;
		accounts.add(account);
		currentAccount = account;
		return account;
	}
}
