/*
 * Uploads role info from ExtraData through RoleService. Code 1 calls onRoleInfoUploaded, and any
 * other code or thrown error shows error -5 with an upload-failure message.
 */
package com.cyvatix.sdk.inner.request;

import android.content.Context;

import com.cyvatix.sdk.inner.base.ExtraData;
import com.cyvatix.sdk.inner.net.ApiResponse;
import com.cyvatix.sdk.inner.platform.PlatformManager;
import com.cyvatix.sdk.inner.service.RoleService;

public class RoleInfoUploader {
	private Context context;

	public RoleInfoUploader(Context context) {
		this.context = context;
	}

	public void uploadRoleInfo(final ExtraData extraData) {
		AsyncRequestTask task = new AsyncRequestTask(new TaskCallback() {

			@Override
			public void onProgress(int progress) {

			}

			@Override
			public void onResult(ApiResponse apiResponse) {

				try {

					// A null response or a missing code throws inside the try, so it takes the
					// same -5 path as a failure code.
					if (apiResponse.head.getInt("code") != 1) {
						PlatformManager.getInstance().showError(-5, "上传游戏角色信息时出错");
						return;
					}

					PlatformManager.getInstance().onRoleInfoUploaded();

				} catch (Exception e) {
					e.printStackTrace();
					PlatformManager.getInstance().showError(-5, "上传游戏角色信息时出错");
				}

			}

			@Override
			public ApiResponse doRequest() {
				return new RoleService().uploadRoleInfo(extraData);
			}

			@Override
			public void onStart() {

			}
		});
		task.execute();
	}
}
