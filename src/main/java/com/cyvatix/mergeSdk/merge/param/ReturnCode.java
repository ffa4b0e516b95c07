/*
 * Integer result codes kept as constants; every failure code is a negative multiple of ten, while
 * the two cancel codes are positive.
 */
package com.cyvatix.mergeSdk.merge.param;

public class ReturnCode {
    public static final int CODE_INIT_FAIL = -10;
    public static final int CODE_REGISTER_FAIL = -20;

    public static final int CODE_LOGIN_FAIL = -30;
    /**
     * Login cancel is positive 40, distinct from the negative no-login value -40.
     */
    public static final int CODE_LOGIN_CANCEL = 40;

    public static final int CODE_NO_LOGIN = -40;
    public static final int CODE_PAY_FAIL = -50;
    public static final int CODE_PAY_CANCEL = 60;
    public static final int CODE_VERIFY_FAIL = -60;
    public static final int CODE_LOGOUT_FAIL = -70;
    public static final int CODE_SHARE_FAIL = -80;

    public static final int CODE_HAS_LOGIN = -90;
    public static final int CODE_TRUENAME_FAIL = -100;

}
