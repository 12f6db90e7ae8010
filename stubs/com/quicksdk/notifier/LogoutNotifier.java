/* Stand-in for the QuickSDK channel SDK, which cannot be had here: only what QuickAdapter calls. */
package com.quicksdk.notifier;

public interface LogoutNotifier {
    void onSuccess();
    void onFailed(String code, String msg);
}
