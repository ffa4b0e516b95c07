/*
 * Sends the game role's server, role, level and pay fields to the server as the sdk.role.upload
 * service.
 */
package com.cyvatix.sdk.inner.service;

import com.cyvatix.sdk.inner.base.ExtraData;
import com.cyvatix.sdk.inner.net.ApiResponse;
import com.cyvatix.sdk.inner.net.BaseService;

import org.json.JSONObject;

//角色信息上报接口
public class RoleService extends BaseService {

	public ApiResponse uploadRoleInfo(ExtraData extraData) {
		JSONObject data = new JSONObject();
		// A null field is left out of the JSON, since org.json's put with a null value removes the
		// key; the upload still goes out if a put fails.
		try {
			data.put("dataType", extraData.dataType);
			data.put("serverId", extraData.serverId);
			data.put("serverName", extraData.serverName);
			data.put("roleId", extraData.roleId);
			data.put("roleName", extraData.roleName);
			data.put("roleLevel", extraData.roleLevel);
			data.put("payLevel", extraData.payLevel);
			data.put("extension", extraData.extension);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return post("sdk.role.upload", data);
	}
}
