package www.tianji.finalsdk;

import android.util.Log;

import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;

import java.util.HashMap;
import java.util.Map;

import www.tianji.finalsdk.adapter.BaseAdapter;

/**
 * Lua's way into the adapter and back: callFromLua keeps each request waiting for its reply and
 * runs the adapter method of the same name; callbackToLua answers a waiting request once.
 */
public class MessageHandler {
    private static final String TAG = "MessageHandler";
    /** The Lua global function that receives every reply. */
    public static final String LUA_CALLBACK = "onJavaCallback";

    private static MessageHandler instance = new MessageHandler(null);

    private final BaseAdapter adapter;
    private final Map<Integer, CallInfo> waiting = new HashMap<>();

    private MessageHandler(BaseAdapter adapter) {
        this.adapter = adapter;
    }

    public static MessageHandler getInstance() {
        return instance;
    }

    /** Starts a handler for the adapter of a newly created activity. */
    public static void bind(BaseAdapter adapter) {
        instance = new MessageHandler(adapter);
    }

    /** Called by the engine's Lua bridge; the call runs on the UI thread. */
    public static void callFromLua(final String funcName, final int msgID, final String bundle) {
        final MessageHandler handler = getInstance();
        handler.adapter.getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                handler.dispatch(new CallInfo(msgID, funcName, bundle));
            }
        });
    }

    private void dispatch(CallInfo callInfo) {
        Log.d(TAG, "from Lua: " + callInfo.funcName + " msgID=" + callInfo.msgID + " " + callInfo.bundle);
        waiting.put(callInfo.msgID, callInfo);
        switch (callInfo.funcName) {
            case "start": adapter.start(callInfo); break;
            case "init": adapter.init(); break;
            case "registerLoginListener": adapter.registerLoginListener(callInfo); break;
            case "login": adapter.login(callInfo); break;
            case "autoLogin": adapter.autoLogin(callInfo); break;
            case "logout": adapter.logout(callInfo); break;
            case "registerLogoutListener": adapter.registerLogoutListener(callInfo); break;
            case "openPay": adapter.openPay(callInfo); break;
            case "loginSuccessNotify": adapter.loginSuccessNotify(callInfo); break;
            case "paySuccessNotify": adapter.paySuccessNotify(callInfo); break;
            case "trackEvent": adapter.trackEvent(callInfo); break;
            case "onExit": adapter.onExit(callInfo); break;
            case "showPrivace": adapter.showPrivace(callInfo); break;
            default: Log.w(TAG, "unknown Lua function " + callInfo.funcName);
        }
    }

    /** Puts a listener's request back, so that it can be answered once more. */
    public void restoreCallInfo(CallInfo callInfo) {
        waiting.put(callInfo.msgID, callInfo);
    }

    /** Answers the request waiting on msgID, once; a msgID that nothing waits on is dropped. */
    public void callbackToLua(int msgID, String json) {
        if (waiting.remove(msgID) == null) {
            Log.w(TAG, "no request waits on msgID=" + msgID + ", dropped " + json);
            return;
        }
        Cocos2dxLuaJavaBridge.callLuaGlobalFunctionWithString(LUA_CALLBACK,
                "{\"msgID\":" + msgID + ",\"data\":" + json + "}");
    }
}
