package com.cyvatix.sdk.inner.base;

/**
 * One channel order: the game's pay fields, then the server's order id and cashier url.
 */
public class PayParam {
	public String amount;
	public String serverName;
	public String serverId;
	public String roleName;
	public String roleId;
	public String roleLevel;
	public String productName;
	public String productId;
	public String cpOrderId;
	public String extension;
	private String orderId;
	private String payUrl;

	public String getOrderId() {
		return orderId;
	}

	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}

	public String getPayUrl() {
		return payUrl;
	}

	public void setPayUrl(String payUrl) {
		this.payUrl = payUrl;
	}
}
