/*
 * Adapts the channel SDK to the merge layer. A single lazily made instance holds the context, the
 * channel SDK and the absImpl object. Login, logout, pay, data submission and lifecycle calls are
 * passed on to the channel SDK, with their parameters turned into strings. init must run first: it
 * stores the context that exit needs, registers the listener that relays channel callbacks to
 * absImpl, and reads the app id and key before starting the channel SDK.
 */
package com.cyvatix.channel.cyvatix;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Base64;

import com.cyvatix.mergeSdk.merge.absImpl;
import com.cyvatix.mergeSdk.merge.log.LogUtil;
import com.cyvatix.mergeSdk.merge.param.PayParams;
import com.cyvatix.mergeSdk.merge.param.ReturnCode;
import com.cyvatix.mergeSdk.merge.param.UserExtraData;
import com.cyvatix.sdk.CyvaTixChannelListener;
import com.cyvatix.sdk.CyvaTixChannelSDK;
import com.cyvatix.sdk.inner.base.LoginResult;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 渠道接入类
 */

public class Channel_6kwanSDK {
	/**
	 * Every caller of getInstance gets this object, so the context and ids that init sets are the
	 * ones later calls see.
	 */
	private static Channel_6kwanSDK instance;
	private Context ctx;
	private CyvaTixChannelSDK sdk;
	private absImpl sdkImpl;
	/**
	 * Both start empty and are replaced only when the decoded extension holds an appid or
	 * cpLoginKey entry; otherwise init hands these initial values to the channel SDK.
	 */
	private String mAppid = "";
	private String mAppKey = "";

	private Channel_6kwanSDK() {
		sdk=CyvaTixChannelSDK.getInstance();
		sdkImpl=absImpl.getInstance();

	}

	public static Channel_6kwanSDK getInstance() {
		if (instance == null) {
			instance = new Channel_6kwanSDK();
		}
		return instance;
	}

    /**
     * 初始化SDK
     */
	public void init(Context context) {
		LogUtil.d("init!!!!!!!!!!");
		this.ctx = context;
		// Registered before wdInital is called, so callbacks raised during channel initialisation
		// already reach absImpl.
		this.sdk.wdSetListener(new CyvaTixChannelListener() {
			public void onResult(int code, String msg) {
				// 渠道错误码转换为聚合SDK错误码
				switch (code) {
				// For example, a channel callback (-3, msg) reaches absImpl as CODE_PAY_FAIL with
				// the same message, while a code outside -1 to -4 goes through the default branch
				// unchanged.
				case -1:
					sdkImpl.onResult(ReturnCode.CODE_INIT_FAIL, msg);
					break;
				case -2:
					sdkImpl.onResult(ReturnCode.CODE_LOGIN_FAIL, msg);
					break;
				case -3:
					sdkImpl.onResult(ReturnCode.CODE_PAY_FAIL, msg);
					break;
				case -4:
					sdkImpl.onResult(ReturnCode.CODE_LOGOUT_FAIL, msg);
					break;
				default:
					sdkImpl.onResult(code, msg);
					break;
				}
			}

			public void onInit() {
				sdkImpl.onInit();
			}

			public void onLoginResult(LoginResult info) {
				// Only the extension string of the login result is handed to absImpl.
				sdkImpl.onLoginResult(info.getExtension());
			}

			public void onIDVerification() {
				LogUtil.e("onIDVerification......");
				sdkImpl.onIDVerification();
			}

			public void onLogout() {
				sdkImpl.onLogout();
			}

			public void onPayResult(String result) {
				sdkImpl.onPayResult("", 0);
			}

			@Override
			public void onEnterGameResult() {

			}
		});
        // Must come before wdInital, because it fills mAppid and mAppKey, which the next line
        // passes in.
        parseChannelInfo();
		sdk.wdInital(context, mAppid, mAppKey);
	}

    public void login() {
        sdk.wdLogin();
    }

    public void logout() {
        sdk.wdLogout();
    }

    /**
     * 支付
     *
     * @param payParams 支付参数
     */
    public void pay(PayParams payParams) {

		// The amount is buy count times unit price, made into text by concatenation; a count of 2
		// at price 6 sends the product 12, written in the number format of the getters' types.
		String mJiaGe = "" + payParams.getBuyNum() * payParams.getPrice();//订单金额
		String mFuWuQuName = payParams.getServerName();//游戏区
		String mfuWuQuID =  "" + payParams.getServerID();
		String mJueSeName = payParams.getRoleName();//角色名
		String mJueSeId = payParams.getRoleID(); //角色id
		String mDengJi = "" + payParams.getRoleLevel(); //等级
		String mShangPinmingChen = payParams.getProductName(); //商品名称
		String mShangPinTiaoMa = payParams.getProductID(); // 商品id
		String mOrderInfo = payParams.getOrderID();
		String extendstr = payParams.getExtension();
		sdk.wdPay(mJiaGe, mFuWuQuName, mfuWuQuID, mJueSeName, mJueSeId, mDengJi, mShangPinmingChen, mShangPinTiaoMa, mOrderInfo, extendstr);
    }

	public void submitExtendData(UserExtraData userExtraData) {

		// Data type and server id become strings by concatenation; the other fields go as
		// returned, in the positional order wdSubExtraData expects.
		String  dataType = "" + userExtraData.getDataType();
		String  serverID = "" + userExtraData.getServerID();
        String  serverName = userExtraData.getServerName();
        String  roleID = userExtraData.getRoleID();
        String  roleName = userExtraData.getRoleName();
        String  roleLevel = userExtraData.getRoleLevel();
        String  payLevel = userExtraData.getPayLevel();
        String  extension = userExtraData.getExtension();
		sdk.wdSubExtraData(dataType, serverID, serverName, roleID, roleName, roleLevel, payLevel, extension);
	}

    /**
     * 退出游戏
     */
    public void exit() {
		// Uses the context stored by init, so init must have run; the neutral button's cast also
		// needs that context to be an Activity.
		AlertDialog.Builder builder = new AlertDialog.Builder(this.ctx);
		builder.setTitle("退出确认");
		builder.setMessage("现在还早，要不要再玩一会？");
		builder.setCancelable(true);
		// No action of its own: pressing it only closes the dialog, and the game goes on.
		builder.setPositiveButton("好吧",new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog,
					int whichButton) {
			}
		});
		builder.setNeutralButton("一会再玩",new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog,
					int whichButton) {
				((Activity) Channel_6kwanSDK.this.ctx).finish();
				// Ends the whole process right after the activity is finished.
				System.exit(0);
			}
		});
		builder.show();
    }

    /**
     * 解析渠道信息，取出appid和cpLoginKey
     */
    private void parseChannelInfo() {
		// Expected as JSON with a code, a msg on failure, and, on success (code 1), data.extension
		// holding the Base64-encoded settings.
		String jsonStr = sdkImpl.getChannelInfo();
		LogUtil.d(jsonStr);
		if(TextUtils.isEmpty(jsonStr)){
			sdkImpl.onResult(ReturnCode.CODE_INIT_FAIL, "初始化时获取渠道信息失败");
		}
		else{
			try {
				JSONObject json = new JSONObject(jsonStr);
				int code = json.getInt("code");
				if(code != 1){
					String msg = json.getString("msg");
					sdkImpl.onResult(ReturnCode.CODE_INIT_FAIL, "初始化时获取渠道信息失败,MSG:" + msg);
				}
				else{
					String extensionEncode = json.getJSONObject("data").getString("extension");
					// The decoded bytes become text in the platform default charset.
					byte[] decode = Base64.decode(extensionEncode.getBytes(), Base64.DEFAULT);
					String extension = new String(decode);
					HashMap<String, String> map= new HashMap<String, String>();
					// The decoded object is parsed by hand: drop the outer braces, delete quotes,
					// then split on commas and colons. For example,
					// {"appid":"1001","cpLoginKey":"k"} becomes appid:1001,cpLoginKey:k. Keys and
					// values must contain no commas, colons or quotes; an entry without a colon is
					// skipped. A repeated key keeps its last value.
					extension = extension.substring(1, extension.length() - 1);
					extension = extension.replaceAll("\"", "");
					for(String entry : extension.split(",")){
						String[] keyValue = entry.split(":");
						if (keyValue.length > 1)
							map.put(keyValue[0], keyValue[1]);
					}
					// Each id is overwritten only if its key was found, so a missing key leaves
					// the earlier value in place.
					if(map.containsKey("appid"))
						mAppid = map.get("appid");
					if(map.containsKey("cpLoginKey"))
						mAppKey = map.get("cpLoginKey");
				}
			} catch (JSONException e) {
				// JSON errors report -10 like the other failures; init still goes on.
				e.printStackTrace();
				sdkImpl.onResult(ReturnCode.CODE_INIT_FAIL, "初始化时获取渠道信息失败");
			}
		}
    }

    public void onResume() {
       sdk.onActivityResume();
    }

    public void onPause() {
        sdk.onActivityPause();
    }

    public void onDestroy() {
        sdk.onActivityDestroy();
    }

	/**
	 * 请求动态权限结果回调
	 */
	public void onRequestPermissionsResult(int requestCode , String[] permissions, int[] grantResults){
        sdk.onRequestPermissionsResult(requestCode,permissions,grantResults);
    }

	public void onActivityResult(int requestCode, int resultCode, Intent data){
        sdk.onActivityResult(requestCode,resultCode,data);
    }
}
