package com.cyvatix.sdk.inner.net;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A server reply: head is its "state" (code, msg), body its "data"; either is null when missing.
 */
public class ApiResponse {
	public JSONObject head;
	public JSONObject body;

	/**
	 * The reply as JSON, {"state": head, "data": body}.
	 */
	@Override
	public String toString() {
		JSONObject json = new JSONObject();
		try {
			json.put("state", head);
			json.put("data", body);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return json.toString();
	}
}
