/*
 * Stand-in for the GDT user-action SDK (an ad service, not to be had here): it keeps the keys it
 * was started with and records each action, where the real SDK would report it.
 */
package com.qq.gdt.action;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class GDTAction {
    /** Every init's action set id, and every action as "TYPE" or "TYPE {json}", in order. */
    public static final List<String> inits = new ArrayList<>();
    public static final List<String> actions = new ArrayList<>();

    public static void init(Context context, String userActionSetId, String appSecretKey) {
        init(context, userActionSetId, appSecretKey, "");
    }

    public static void init(Context context, String userActionSetId, String appSecretKey, String channel) {
        inits.add(userActionSetId + ":" + appSecretKey);
    }

    public static void logAction(String type) {
        actions.add(type);
    }

    public static void logAction(String type, JSONObject params) {
        actions.add(type + " " + params);
    }
}
