/*
 * A mutable holder for one purchase. SdkCore.getOrder sends part of it to the merge server, and
 * SdkCore.pay hands the whole object to the pay plug-in.
 */
package com.cyvatix.mergeSdk.merge.param;

/**
 * 支付参数, filled by the game.
 */
public class PayParams {
	private int buyNum;
	/**
	 * Sent unchanged as an int in the merge order request.
	 */
	private int price;
	private int serverID;
	/**
	 * serverName, roleName and roleLevel are not part of the merge order request; only the pay
	 * plug-in receives them.
	 */
	private String serverName;
	private String roleID;
	private String roleName;
	private int roleLevel;
	private String productID;
	private String productName;
	/**
	 * Replaced by the merge server's order id when SdkCore.pay runs with flag true.
	 */
	private String orderID;
	/**
	 * Sent to the merge server as given when an order is created.
	 */
	private String extension;

	public int getBuyNum() {
		return buyNum;
	}

	public void setBuyNum(int buyNum) {
		this.buyNum = buyNum;
	}

	public int getPrice() {
		return price;
	}

	public void setPrice(int price) {
		this.price = price;
	}

	public int getServerID() {
		return serverID;
	}

	public void setServerID(int serverID) {
		this.serverID = serverID;
	}

	public String getServerName() {
		return serverName;
	}

	public void setServerName(String serverName) {
		this.serverName = serverName;
	}

	public String getRoleID() {
		return roleID;
	}

	public void setRoleID(String roleID) {
		this.roleID = roleID;
	}

	public String getRoleName() {
		return roleName;
	}

	public void setRoleName(String roleName) {
		this.roleName = roleName;
	}

	public int getRoleLevel() {
		return roleLevel;
	}

	public void setRoleLevel(int roleLevel) {
		this.roleLevel = roleLevel;
	}

	public String getProductID() {
		return productID;
	}

	public void setProductID(String productID) {
		this.productID = productID;
	}

	public String getProductName() {
		return productName;
	}

	public void setProductName(String productName) {
		this.productName = productName;
	}

	public String getOrderID() {
		return orderID;
	}

	public void setOrderID(String orderID) {
		this.orderID = orderID;
	}

	public String getExtension() {
		return extension;
	}

	public void setExtension(String extension) {
		this.extension = extension;
	}
}
