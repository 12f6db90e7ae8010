/* Stand-in for the QuickSDK channel SDK, which cannot be had here: only what QuickAdapter calls. */
package com.quicksdk;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.quicksdk.entity.GameRoleInfo;
import com.quicksdk.entity.UserInfo;

import java.util.UUID;

/** Signs in a local guest account: the same uid on every login, a fresh token each time. */
public class User {
    private static final User INSTANCE = new User();
    private final QuickSDK quick = QuickSDK.getInstance();

    public static User getInstance() { return INSTANCE; }

    public void login(Activity activity) {
        SharedPreferences prefs = activity.getSharedPreferences("quicksdk_guest", Context.MODE_PRIVATE);
        String uid = prefs.getString("uid", null);
        if (uid == null) {
            uid = UUID.randomUUID().toString().substring(0, 8);
            prefs.edit().putString("uid", uid).apply();
        }
        final UserInfo user = new UserInfo(uid, UUID.randomUUID().toString(), "guest_" + uid);
        Log.i(QuickSDK.TAG, "login guest uid=" + uid);
        QuickSDK.later(() -> {
            if (quick.getLoginNotifier() != null) quick.getLoginNotifier().onSuccess(user);
        });
    }

    public void logout(Activity activity) {
        Log.i(QuickSDK.TAG, "logout");
        QuickSDK.later(() -> {
            if (quick.getLogoutNotifier() != null) quick.getLogoutNotifier().onSuccess();
        });
    }

    public void setGameRoleInfo(Activity activity, GameRoleInfo role, boolean isCreate) {
        Log.i(QuickSDK.TAG, "setGameRoleInfo isCreate=" + isCreate + " " + role);
    }
}
