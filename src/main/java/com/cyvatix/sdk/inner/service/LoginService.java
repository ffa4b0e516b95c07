package com.cyvatix.sdk.inner.service;

import com.cyvatix.sdk.inner.net.ApiResponse;
import com.cyvatix.sdk.inner.net.BaseService;

import org.json.JSONException;
import org.json.JSONObject;

//登录与绑定接口
public class LoginService extends BaseService {

	/**
	 * 手机号登录; a mobile's first login registers it with that password.
	 */
	public ApiResponse mobileLogin(String username, String mobile, String password) throws JSONException {
		JSONObject data = new JSONObject();
		data.put("username", username);
		data.put("mobile", mobile);
		data.put("password", password);
		return post("sdk.user.mobileLogin", data);
	}

	/**
	 * 绑定手机 to the logged-in user.
	 */
	public ApiResponse bindMobile(String uid, String mobile) throws JSONException {
		JSONObject data = new JSONObject();
		data.put("uid", uid);
		data.put("mobile", mobile);
		return post("sdk.user.bindMobile", data);
	}
}
