/* Stand-in for the QuickSDK channel SDK, which cannot be had here: only what QuickAdapter calls. */
package com.quicksdk.utility;

import java.util.HashMap;
import java.util.Map;

public class AppConfig {
    private static final AppConfig INSTANCE = new AppConfig();
    private final Map<String, String> values = new HashMap<>();

    public static AppConfig getInstance() { return INSTANCE; }

    public void addConfigValue(String key, String value) { values.put(key, value); }

    /** The value under key, or "" when none was added. */
    public String getConfigValue(String key) {
        String value = values.get(key);
        return value == null ? "" : value;
    }
}
