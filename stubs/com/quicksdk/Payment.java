/* Stand-in for the QuickSDK channel SDK, which cannot be had here: only what QuickAdapter calls. */
package com.quicksdk;

import android.app.Activity;
import android.util.Log;

import com.quicksdk.entity.GameRoleInfo;
import com.quicksdk.entity.OrderInfo;

/** Billing is not rebuilt: every order is answered unpaid. */
public class Payment {
    private static final Payment INSTANCE = new Payment();
    private final QuickSDK quick = QuickSDK.getInstance();

    public static Payment getInstance() { return INSTANCE; }

    public void pay(Activity activity, final OrderInfo order, GameRoleInfo role) {
        Log.i(QuickSDK.TAG, "pay " + order + " role: " + role);
        QuickSDK.later(() -> {
            if (quick.getPayNotifier() != null) {
                quick.getPayNotifier().onFailed("-1", "payment unavailable", order.getExtrasParams());
            }
        });
    }
}
