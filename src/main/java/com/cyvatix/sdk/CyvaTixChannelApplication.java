package com.cyvatix.sdk;

import android.app.Application;

/**
 * The channel SDK's Application base; the merge layer's Application extends it.
 */
public class CyvaTixChannelApplication extends Application {
}
