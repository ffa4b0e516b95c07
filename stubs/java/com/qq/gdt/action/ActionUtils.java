/*
 * Stand-in for the GDT user-action SDK's ActionUtils: each call becomes a recorded action.
 */
package com.qq.gdt.action;

public class ActionUtils {

    public static void onCheckout(String orderId, String productId, String productName, int cost,
                                  boolean isVirtual, String currency, String payCurrency, boolean success) {
        GDTAction.actions.add("CHECKOUT " + orderId + " " + cost + " " + success);
    }

    public static void onUpdateLevel(int level) {
        GDTAction.actions.add("UPDATE_LEVEL " + level);
    }

    public static void onCreateRole(String roleName) {
        GDTAction.actions.add("CREATE_ROLE " + roleName);
    }
}
