/*
 * Sends two signed real-name verification requests and turns each reply into an ApiResponse. Each
 * method reads the app ID, secret and android ID from the SdkInfo held by PlatformManager. It
 * builds a JSON data object with an emulator flag and the user fields, then signs it with the
 * service name, app ID and secret. It posts these values through HttpUtility and maps the reply's
 * "state" and "data" onto head and body.
 */
package com.cyvatix.sdk.inner.service;

import com.cyvatix.sdk.inner.base.SdkInfo;
import com.cyvatix.sdk.inner.log.Logger;
import com.cyvatix.sdk.inner.net.BaseService;
import com.cyvatix.sdk.inner.net.HttpUtility;
import com.cyvatix.sdk.inner.net.ApiResponse;
import com.cyvatix.sdk.inner.platform.PlatformManager;
import com.cyvatix.sdk.inner.utils.CommonUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

//实名认证相关接口
public class RealNameService extends BaseService {

  /**
   * 查询实名认证信息(sdk.realName.timing)
   *
   * @param username 用户名
   * @return 服务端返回的state与data
   */
  public ApiResponse queryRealNameTiming(String username) {
    // Created before the try so the caller still gets an object when any step fails; in that case
    // this method sets neither head nor body.
    ApiResponse response = new ApiResponse();

    SdkInfo sdkInfo = PlatformManager.getInstance().getSdkInfo();
    String service = "sdk.realName.timing";
    String appid = sdkInfo.appId;

    String appSecret = sdkInfo.appSecret;
    String isEmu = CommonUtils
        .isEmulator(PlatformManager.getInstance().getContext()) ? "1"
        : "0";

    JSONObject jsonData = new JSONObject();
    try {
      jsonData.put("isEmulator", isEmu);
      jsonData.put("username", username);

      //签名
      String sign = CommonUtils.makeSign(service, appid, appSecret,
          jsonData);
      Logger.i("sign:" + sign);

      //添加参数的过程
      Map<String, String> params = new HashMap<String, String>();
      params.put("service", service);
      params.put("appid", appid);
      params.put("androidId", sdkInfo.androidId);
      params.put("sdkVersion", "V4.0.0.001");
      params.put("data", jsonData.toString());
      params.put("sign", sign);

      //请求
      String result = HttpUtility.getInstance()
          .request("https://sdk-api.example", params);

      // A reply that is not valid JSON throws here, and the catch below returns the response
      // without head or body set.
      JSONObject reJsonData = new JSONObject(result);
      // optJSONObject yields null when the key is missing or not an object, so head or body can be
      // null even after a reply parses.
      response.head = reJsonData
          .optJSONObject("state");
      response.body = reJsonData
          .optJSONObject("data");

      Logger.i("realname_result:"
          + reJsonData.toString());
    } catch (Exception e) {
      // The failure is only printed, so callers have to inspect head and body to detect it.
      e.printStackTrace();
    }

    return response;
  }

  /**
   * 实名制认证
   *
   * @param realName 真实姓名
   * @param idCard 身份证号
   * @param username 用户名
   * @return 服务端返回的state与data
   */
  public ApiResponse submitRealName(String realName,
      String idCard, String username) {
    ApiResponse response = new ApiResponse();

    SdkInfo sdkInfo = PlatformManager.getInstance().getSdkInfo();
    String service = "sdk.user.realName";

    String appid = sdkInfo.appId;
    String appSecret = sdkInfo.appSecret;
    String isEmu = CommonUtils
        .isEmulator(PlatformManager.getInstance().getContext()) ? "1"
        : "0";

    JSONObject jsonData = new JSONObject();
    try {
      jsonData.put("isEmulator", isEmu);
      jsonData.put("username", username);
      jsonData.put("realName", realName);
      // The name and ID number are sent only inside the signed data JSON, not as separate request
      // parameters.
      jsonData.put("idCard", idCard);

      //签名
      String sign = CommonUtils.makeSign(service, appid, appSecret,
          jsonData);
      Logger.i("sign:" + sign);

      //添加参数的过程
      Map<String, String> params = new HashMap<String, String>();
      params.put("service", service);
      // This call also needs the session ID; with no session, the exception is caught and the
      // unfilled response is returned.
      params.put("sid", sdkInfo.session.getSessionId());
      params.put("appid", appid);
      params.put("androidId", sdkInfo.androidId);
      params.put("sdkVersion", "V4.0.0.001");
      params.put("data", jsonData.toString());
      params.put("sign", sign);

      //请求
      String result = HttpUtility.getInstance()
          .request("https://sdk-api.example", params);
      Logger.d("realNameUser:" + result);

      JSONObject reJsonData = new JSONObject(result);
      response.head = reJsonData
          .optJSONObject("state");
      response.body = reJsonData
          .optJSONObject("data");

      Logger.i("realname_result:"
          + reJsonData.toString());
    } catch (Exception e) {
      e.printStackTrace();
    }

    return response;
  }


}
