/*
 * Steps AsyncRequestTask calls: doRequest in the background, the others on the UI thread.
 */
package com.cyvatix.sdk.inner.request;

import com.cyvatix.sdk.inner.net.ApiResponse;

public interface TaskCallback {
	public ApiResponse doRequest();

	public void onStart();

	public void onProgress(int progress);

	public void onResult(ApiResponse apiResponse);
}
