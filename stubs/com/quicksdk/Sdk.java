/* Stand-in for the QuickSDK channel SDK, which cannot be had here: only what QuickAdapter calls. */
package com.quicksdk;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.util.Log;

import com.quicksdk.utility.AppConfig;

public class Sdk {
    private static final Sdk INSTANCE = new Sdk();
    private final QuickSDK quick = QuickSDK.getInstance();

    public static Sdk getInstance() { return INSTANCE; }

    /** Succeeds for a non-empty product code and key; the notifier is the one set when the result arrives. */
    public void init(Activity activity, final String productCode, final String productKey) {
        Log.i(QuickSDK.TAG, "init productCode=" + productCode);
        QuickSDK.later(() -> {
            if (quick.getInitNotifier() == null) return;
            if (productCode.isEmpty() || productKey.isEmpty()) {
                quick.getInitNotifier().onFailed("-1", "empty product code or key");
            } else {
                quick.getInitNotifier().onSuccess();
            }
        });
    }

    /** The privacy dialog: the privacy and user URLs held in AppConfig, with Agree and Decline. */
    public void showPrivace(Activity activity, final BaseCallBack callBack) {
        AppConfig config = AppConfig.getInstance();
        new AlertDialog.Builder(activity)
                .setTitle("Privacy")
                .setMessage("Privacy policy: " + config.getConfigValue("PrivaceUrl")
                        + "\nUser agreement: " + config.getConfigValue("UserUrl"))
                .setCancelable(false)
                .setPositiveButton("Agree", (dialog, which) -> callBack.onSuccess())
                .setNegativeButton("Decline", (dialog, which) -> callBack.onFailed())
                .show();
    }

    public void exit(Activity activity) {
        Log.i(QuickSDK.TAG, "exit");
        QuickSDK.later(() -> {
            if (quick.getExitNotifier() != null) quick.getExitNotifier().onSuccess();
        });
    }

    public void onCreate(Activity activity) { Log.i(QuickSDK.TAG, "onCreate " + activity); }
    public void onStart(Activity activity) { Log.i(QuickSDK.TAG, "onStart " + activity); }
    public void onRestart(Activity activity) { Log.i(QuickSDK.TAG, "onRestart " + activity); }
    public void onResume(Activity activity) { Log.i(QuickSDK.TAG, "onResume " + activity); }
    public void onPause(Activity activity) { Log.i(QuickSDK.TAG, "onPause " + activity); }
    public void onStop(Activity activity) { Log.i(QuickSDK.TAG, "onStop " + activity); }
    public void onDestroy(Activity activity) { Log.i(QuickSDK.TAG, "onDestroy " + activity); }
    public void onNewIntent(Intent intent) { Log.i(QuickSDK.TAG, "onNewIntent " + intent); }

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        Log.i(QuickSDK.TAG, "onActivityResult " + requestCode + " " + resultCode + " " + data);
    }
}
