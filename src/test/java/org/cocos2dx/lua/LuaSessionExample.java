package org.cocos2dx.lua;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;

import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;

import www.tianji.finalsdk.MessageHandler;

/**
 * Starts AppActivity as Android does and plays Lua's part: each line of the session file
 * (-Dsession, default lua_session.txt beside this file) is "funcName msgID {bundle}", or "agree" /
 * "decline" to press that button of the open privacy dialog. Prints every reply that reaches Lua.
 */
@RunWith(RobolectricTestRunner.class)
public class LuaSessionExample {
    @Test
    public void run() throws Exception {
        String session = System.getProperty("session", "src/test/java/org/cocos2dx/lua/lua_session.txt");
        Robolectric.buildActivity(AppActivity.class).setup();
        int printed = 0;
        for (String line : Files.readAllLines(Paths.get(session))) {
            line = line.trim();
            if (line.isEmpty() || line.startsWith("#")) continue;
            System.out.println("Lua> " + line);
            if (line.equals("agree") || line.equals("decline")) {
                ShadowAlertDialog.getLatestAlertDialog().getButton(line.equals("agree")
                        ? AlertDialog.BUTTON_POSITIVE : AlertDialog.BUTTON_NEGATIVE).performClick();
            } else {
                String[] call = line.split(" ", 3);
                MessageHandler.callFromLua(call[0], Integer.parseInt(call[1]), call.length > 2 ? call[2] : "");
            }
            shadowOf(Looper.getMainLooper()).idle();
            List<ShadowLog.LogItem> replies = ShadowLog.getLogsForTag(Cocos2dxLuaJavaBridge.TAG);
            for (; printed < replies.size(); printed++) {
                System.out.println("  to Lua: " + replies.get(printed).msg);
            }
        }
    }
}
