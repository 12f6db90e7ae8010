/* Stand-in for the cocos2d-x engine's Lua bridge, which cannot be had here: it logs what would reach Lua. */
package org.cocos2dx.lib;

import android.util.Log;

public class Cocos2dxLuaJavaBridge {
    public static final String TAG = "Cocos2dxLuaJavaBridge";

    public static int callLuaGlobalFunctionWithString(String luaFunctionName, String value) {
        Log.i(TAG, luaFunctionName + " " + value);
        return 0;
    }
}
