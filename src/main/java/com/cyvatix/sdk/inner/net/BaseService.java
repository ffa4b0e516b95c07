package com.cyvatix.sdk.inner.net;

import com.cyvatix.sdk.inner.base.SdkInfo;
import com.cyvatix.sdk.inner.log.Logger;
import com.cyvatix.sdk.inner.platform.PlatformManager;
import com.cyvatix.sdk.inner.utils.CommonUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Base of the SDK server services: the signed form request that they share.
 */
public class BaseService {

	/**
	 * Sends data for service with the app's sign; head and body stay null when the request fails.
	 */
	protected ApiResponse post(String service, JSONObject data) {
		ApiResponse response = new ApiResponse();
		SdkInfo info = PlatformManager.getInstance().getSdkInfo();
		Map<String, String> params = new HashMap<String, String>();
		params.put("service", service);
		params.put("sid", info.session.getSessionId());
		params.put("appid", info.appId);
		params.put("androidId", info.androidId);
		params.put("sdkVersion", "V4.0.0.001");
		params.put("data", data.toString());
		params.put("sign", CommonUtils.makeSign(service, info.appId, info.appSecret, data));
		try {
			JSONObject json = new JSONObject(HttpUtility.getInstance().request("https://sdk-api.example", params));
			response.head = json.optJSONObject("state");
			response.body = json.optJSONObject("data");
			Logger.i(service + ": " + json);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return response;
	}
}
