/*
 * A plain holder filled through its setters after a login. Its strings stay null and its flags
 * stay false until they are set.
 */
package com.cyvatix.sdk.inner.base;

/**
 * What the login server said about the logged-in user.
 */
public class LoginResult {
	private String uuid;
	private String nickname;
	private String username;
	private String sessionId;
	/**
	 * trueNameType, trueName and trueNameSwitch can be read back here, while uuid, nickname,
	 * sessionId, oldUser and adult have setters only.
	 */
	private String trueNameType;
	private boolean trueName;
	private boolean trueNameSwitch;
	private boolean oldUser;
	private boolean adult;
	private String extension;

	public void setUuid(String uuid) {
		this.uuid = uuid;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	/**
	 * The only identity field here that has a getter.
	 */
	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public void setSessionId(String sessionId) {
		this.sessionId = sessionId;
	}

	public String getTrueNameType() {
		return trueNameType;
	}

	public void setTrueNameType(String trueNameType) {
		this.trueNameType = trueNameType;
	}

	public boolean isTrueName() {
		return trueName;
	}

	public void setTrueName(boolean trueName) {
		this.trueName = trueName;
	}

	public boolean isTrueNameSwitch() {
		return trueNameSwitch;
	}

	public void setTrueNameSwitch(boolean trueNameSwitch) {
		this.trueNameSwitch = trueNameSwitch;
	}

	public void setOldUser(boolean oldUser) {
		this.oldUser = oldUser;
	}

	public void setAdult(boolean adult) {
		this.adult = adult;
	}

	/**
	 * The login server's whole reply as JSON, which the merge layer verifies.
	 */
	public String getExtension() {
		return extension;
	}

	public void setExtension(String extension) {
		this.extension = extension;
	}
}
