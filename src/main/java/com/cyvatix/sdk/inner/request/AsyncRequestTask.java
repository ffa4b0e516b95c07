/*
 * Adapts AsyncTask to TaskCallback: onStart runs on the UI thread before the request, doRequest
 * runs on a background thread, and onProgress and onResult run back on the UI thread.
 */
package com.cyvatix.sdk.inner.request;

import android.os.AsyncTask;

import com.cyvatix.sdk.inner.net.ApiResponse;

public class AsyncRequestTask extends AsyncTask<Void, Integer, ApiResponse> {
	private TaskCallback callback;

	public AsyncRequestTask(TaskCallback callback) {
		this.callback = callback;
	}

	@Override
	protected ApiResponse doInBackground(Void... voids) {
		return requestData(voids);
	}

	@Override
	protected void onPostExecute(ApiResponse apiResponse) {
		handleResult(apiResponse);
	}

	@Override
	protected void onPreExecute() {
		callback.onStart();
		super.onPreExecute();
	}

	@Override
	protected void onProgressUpdate(Integer... values) {
		handleProgress(values);
	}

	protected ApiResponse requestData(Void... voids) {
		return callback.doRequest();
	}

	protected void handleResult(ApiResponse apiResponse) {
		callback.onResult(apiResponse);
		super.onPostExecute(apiResponse);
	}

	protected void handleProgress(Integer... values) {
		// Only the first published progress value reaches the callback.
		callback.onProgress(values[0]);
		super.onProgressUpdate(values);
	}
}
