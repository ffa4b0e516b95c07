package com.cyvatix.sdk.inner.base;

/**
 * Role data that the game submits, uploaded as given.
 */
public class ExtraData {
	public String dataType;
	public String serverId;
	public String serverName;
	public String roleId;
	public String roleName;
	public String roleLevel;
	public String payLevel;
	public String extension;
}
