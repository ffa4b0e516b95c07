/*
 * Holds a raw result map and pulls resultStatus out of it when parse runs.
 */
package com.cyvatix.sdk.inner.base;

import java.util.Map;

/**
 * Alipay's result map; resultStatus 9000 means paid.
 */
public class PayResult {
	private Map<String, String> rawResult;
	private String resultStatus;

	public PayResult(Map<String, String> rawResult) {
		this.rawResult = rawResult;
	}

	public void parse() {
		if (rawResult != null) {
			resultStatus = rawResult.get("resultStatus");
		}
	}

	/**
	 * Null before parse runs, and also when the map is null or has no resultStatus.
	 */
	public String getResultStatus() {
		return resultStatus;
	}
}
