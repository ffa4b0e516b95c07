package com.cyvatix.sdk.inner.service;

import com.cyvatix.sdk.inner.base.PayParam;
import com.cyvatix.sdk.inner.net.ApiResponse;
import com.cyvatix.sdk.inner.net.BaseService;

import org.json.JSONException;
import org.json.JSONObject;

//订单接口
public class OrderService extends BaseService {

	/**
	 * 创建订单: the server answers order_id and the cashier's pay_url.
	 */
	public ApiResponse requestOrder(PayParam payParam) throws JSONException {
		JSONObject data = new JSONObject();
		data.put("amount", payParam.amount);
		data.put("serverName", payParam.serverName);
		data.put("serverId", payParam.serverId);
		data.put("roleName", payParam.roleName);
		data.put("roleId", payParam.roleId);
		data.put("roleLevel", payParam.roleLevel);
		data.put("productName", payParam.productName);
		data.put("productId", payParam.productId);
		data.put("cpOrderId", payParam.cpOrderId);
		data.put("extension", payParam.extension);
		return post("sdk.order.create", data);
	}

	/**
	 * 支付宝订单 for the cashier's order: order_id and the app's payData.
	 */
	public ApiResponse requestOrder(String orderId) {
		return post("sdk.order.alipay", order(orderId));
	}

	/**
	 * 支付宝网页支付: order_id and the payURL to open in a browser.
	 */
	public ApiResponse requestWebOrder(String orderId) {
		return post("sdk.order.web", order(orderId));
	}

	/**
	 * 订单状态: status "1" once paid.
	 */
	public ApiResponse queryOrderState(String orderId) {
		return post("sdk.order.state", order(orderId));
	}

	private JSONObject order(String orderId) {
		JSONObject data = new JSONObject();
		try {
			data.put("order_id", orderId);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return data;
	}
}
