/* Stand-in for the QuickSDK channel SDK, which cannot be had here: only what QuickAdapter calls. */
package com.quicksdk;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.quicksdk.notifier.ExitNotifier;
import com.quicksdk.notifier.InitNotifier;
import com.quicksdk.notifier.LoginNotifier;
import com.quicksdk.notifier.LogoutNotifier;
import com.quicksdk.notifier.PayNotifier;
import com.quicksdk.notifier.SwitchAccountNotifier;

/** Holds the game's notifiers; Sdk, User and Payment hand their results to them later, on the main looper. */
public class QuickSDK {
    static final String TAG = "QuickSDK";
    private static final QuickSDK INSTANCE = new QuickSDK();

    private InitNotifier initNotifier;
    private LoginNotifier loginNotifier;
    private LogoutNotifier logoutNotifier;
    private SwitchAccountNotifier switchAccountNotifier;
    private PayNotifier payNotifier;
    private ExitNotifier exitNotifier;

    public static QuickSDK getInstance() { return INSTANCE; }

    public void setIsLandScape(boolean landScape) { Log.i(TAG, "setIsLandScape " + landScape); }

    /** This stand-in has no exit dialog of its own. */
    public boolean isShowExitDialog() { return false; }

    public void setInitNotifier(InitNotifier n) { initNotifier = n; }
    public void setLoginNotifier(LoginNotifier n) { loginNotifier = n; }
    public void setLogoutNotifier(LogoutNotifier n) { logoutNotifier = n; }
    public void setSwitchAccountNotifier(SwitchAccountNotifier n) { switchAccountNotifier = n; }
    public void setPayNotifier(PayNotifier n) { payNotifier = n; }
    public void setExitNotifier(ExitNotifier n) { exitNotifier = n; }

    public InitNotifier getInitNotifier() { return initNotifier; }
    public LoginNotifier getLoginNotifier() { return loginNotifier; }
    public LogoutNotifier getLogoutNotifier() { return logoutNotifier; }
    public SwitchAccountNotifier getSwitchAccountNotifier() { return switchAccountNotifier; }
    public PayNotifier getPayNotifier() { return payNotifier; }
    public ExitNotifier getExitNotifier() { return exitNotifier; }

    /** Results arrive later, never inside the call that asked for them. */
    static void later(Runnable result) {
        new Handler(Looper.getMainLooper()).post(result);
    }
}
