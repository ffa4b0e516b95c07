/*
 * Carries the outcome of a login verification: either a failure holding only an error message, or
 * a success holding the user ids, names, token, timestamps and registration flags. The three
 * constructors decide the success flag, and the setters let fields be filled in afterwards.
 * toString serializes everything as a JSON object.
 */
package com.cyvatix.mergeSdk.merge.verify;

import org.json.JSONException;
import org.json.JSONObject;

public class SDKToken {

    /**
     * Stays false unless the full constructor or setSuc sets it; the other setters never change
     * it.
     */
    private boolean suc = false;
    /**
     * Defaults to empty and is only replaced by the error-message constructor, since there is no
     * setter for it.
     */
    private String errorMsg = "";

    private String userID;
    private String sdkUserID;
    private String username; //6k name
    private String sdkUsername;
    private String token_6k;
    private int loginTime; //登录时间戳
    private int regTime; //注册时间戳
    private int isReg; //是否是新注册，0不是，1是
    private int isNextDayLogin; //是否是次日登录，0不是，1是
    private String extension; //附加信息

    public SDKToken(){}

    /**
     * Failure token: suc stays false, the string fields stay null and the int fields stay 0.
     */
    public SDKToken(String errorMsg){
        this.errorMsg = errorMsg;
    }

    public SDKToken(String userID, String sdkUserID, String username, String sdkUsername, String token_6k, int loginTime,
                    int regTime, int isReg, int isNextDayLogin, String extension) {
        this.userID = userID;
        this.sdkUserID = sdkUserID;
        this.username = username;
        this.sdkUsername = sdkUsername;
        this.token_6k = token_6k;
        this.loginTime = loginTime;
        this.regTime = regTime;
        this.isReg = isReg;
        this.isNextDayLogin = isNextDayLogin;
        this.extension = extension;

        // Only this constructor marks success, and it does not check any of its arguments for null
        // or zero.
        suc = true;
    }

    public boolean isSuc() {
        return suc;
    }

    public String get6kToken() {
        return token_6k;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public String getExtension() {
        return extension;
    }

    public int getIsNextDayLogin() {
        return isNextDayLogin;
    }

    public int getIsReg() {
        return isReg;
    }

    public int getLoginTime() {
        return loginTime;
    }

    public int getRegTime() {
        return regTime;
    }

    public String getSdkUserID() {
        return sdkUserID;
    }

    public String getSdkUsername() {
        return sdkUsername;
    }

    public String getUserID() {
        return userID;
    }

    public String getUsername() {
        return username;
    }

    public void setSuc(boolean suc) {
        this.suc = suc;
    }

    public void set6kToken(String token_6k) {
        this.token_6k = token_6k;
    }

    public void setExtension(String extension) {
        this.extension = extension;
    }

    public void setIsNextDayLogin(int isNextDayLogin) {
        this.isNextDayLogin = isNextDayLogin;
    }

    public void setIsReg(int isReg) {
        this.isReg = isReg;
    }

    public void setLoginTime(int loginTime) {
        this.loginTime = loginTime;
    }

    public void setRegTime(int regTime) {
        this.regTime = regTime;
    }

    public void setSdkUserID(String sdkUserID) {
        this.sdkUserID = sdkUserID;
    }

    public void setSdkUsername(String sdkUsername) {
        this.sdkUsername = sdkUsername;
    }

    public void setUserID(String userID) {
        this.userID = userID;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    @Override
    public String toString() {
        // For example, new SDKToken("no network").toString() yields suc false, the message, and 0
        // for the four int fields. The null string fields are left out, since putting a null value
        // removes the key.
        JSONObject json = new JSONObject();
        try {
            json.put("suc", suc);
            json.put("errorMsg", errorMsg);
            json.put("userID", userID);
            json.put("sdkUserID", sdkUserID);
            json.put("username", username);
            json.put("sdkUsername", sdkUsername);
            json.put("token_6k", token_6k);
            json.put("loginTime", loginTime);
            json.put("regTime", regTime);
            json.put("isReg", isReg);
            json.put("isNextDayLogin", isNextDayLogin);
            json.put("extension", extension);
        } catch (JSONException e) {
            // A failed put is only printed, and whatever was added before it is still returned.
            e.printStackTrace();
        }
        return json.toString();
    }

}
