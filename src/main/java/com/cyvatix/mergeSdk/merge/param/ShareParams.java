package com.cyvatix.mergeSdk.merge.param;

/**
 * 分享参数. No channel shares, so nothing reads it yet.
 */
public class ShareParams {
}
