/* Stand-in for the QuickSDK channel SDK, which cannot be had here: only what QuickAdapter calls. */
package com.quicksdk;

public interface BaseCallBack {
    void onSuccess(Object... args);
    void onFailed(Object... args);
}
