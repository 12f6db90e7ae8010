package org.cocos2dx.lua;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;

/** The project's helpers for the activity and for what runs once privacy consent is given. */
public class Tools {
    private static final String TAG = "Tools";
    public static final String DEVICE_LOG = "hy_device.log";

    public static void lockLandscape(Activity activity) {
        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
    }

    /** Post-consent collection: writes the device's basic facts to files/hy_device.log. */
    public static void collectAfterPrivacy(Context context) {
        String facts = "model=" + Build.MODEL + "\nmanufacturer=" + Build.MANUFACTURER
                + "\nandroid=" + Build.VERSION.RELEASE + "\ntime=" + System.currentTimeMillis() + "\n";
        try (FileOutputStream out = new FileOutputStream(new File(context.getFilesDir(), DEVICE_LOG))) {
            out.write(facts.getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            Log.e(TAG, "collectAfterPrivacy failed", e);
        }
    }
}
