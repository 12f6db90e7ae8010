package org.cocos2dx.lua;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Looper;

import com.quicksdk.QuickSDK;
import com.quicksdk.entity.UserInfo;

import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import www.tianji.finalsdk.MessageHandler;
import www.tianji.finalsdk.adapter.QuickAdapter;
import www.tianji.finalsdk.config.ProjectConfig;

/** Each job of shared/JOBS.md, from Lua's call through MessageHandler to what reaches Lua. */
@RunWith(RobolectricTestRunner.class)
public class LuaJobsTest {
    private ActivityController<AppActivity> app;
    private final QuickSDK sdk = QuickSDK.getInstance();

    @Before
    public void startApp() {
        // A fresh SDK, as in a new process: no notifier of an earlier test's adapter is left.
        sdk.setInitNotifier(null);
        sdk.setLoginNotifier(null);
        sdk.setLogoutNotifier(null);
        sdk.setSwitchAccountNotifier(null);
        sdk.setPayNotifier(null);
        sdk.setExitNotifier(null);
        app = Robolectric.buildActivity(AppActivity.class).setup();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void lua(String funcName, int msgID, String bundle) {
        MessageHandler.callFromLua(funcName, msgID, bundle);
        idle();
    }

    /** Every {"msgID":..,"data":..} that reached Lua, in order. */
    private static List<JSONObject> toLua() throws Exception {
        List<JSONObject> payloads = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(Cocos2dxLuaJavaBridge.TAG)) {
            payloads.add(new JSONObject(item.msg.substring(item.msg.indexOf(' ') + 1)));
        }
        return payloads;
    }

    private static List<Integer> replyIds() throws Exception {
        List<Integer> ids = new ArrayList<>();
        for (JSONObject payload : toLua()) ids.add(payload.getInt("msgID"));
        return ids;
    }

    private static List<JSONObject> repliesTo(int msgID) throws Exception {
        List<JSONObject> replies = new ArrayList<>();
        for (JSONObject payload : toLua()) {
            if (payload.getInt("msgID") == msgID) replies.add(payload.getJSONObject("data"));
        }
        return replies;
    }

    private static boolean sdkLogged(String text) {
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("QuickSDK")) {
            if (item.msg.contains(text)) return true;
        }
        return false;
    }

    private static File deviceLog() {
        return new File(RuntimeEnvironment.getApplication().getFilesDir(), "hy_device.log");
    }

    @Test
    public void startRepliesAtOnceWithTheSettings() throws Exception {
        MessageHandler.callFromLua("start", 1, "");
        JSONObject reply = repliesTo(1).get(0);
        assertEquals("success", reply.getString("result"));
        assertEquals("quick", reply.getString("channel"));
        assertEquals("1.0.0", reply.getString("version"));
        assertEquals("release", reply.getString("network"));
        assertEquals("1", reply.getString("sdkLogin"));
        assertEquals("1", reply.getString("sdkPay"));
        assertEquals("online", reply.getString("mode"));
    }

    @Test
    public void initTakesTheFallbackCodeAndReplaysALoginAskedBefore() throws Exception {
        lua("login", 2, "");
        assertTrue(repliesTo(2).isEmpty());
        lua("init", 1, "");
        assertTrue(sdkLogged("init productCode=YOUR_QUICK_PRODUCT_CODE"));
        assertTrue(repliesTo(1).isEmpty());
        assertEquals(1, repliesTo(2).size());
        assertTrue(repliesTo(2).get(0).has("sdkUid"));
    }

    @Test
    public void loginAnswersPendingFirstThenListenerNeverTwiceOnOneMsgId() throws Exception {
        lua("init", 1, "");
        lua("registerLoginListener", 7, "");
        lua("login", 9, "");
        assertEquals(List.of(7), replyIds());
        lua("login", 10, "");
        assertEquals(List.of(7, 10, 7), replyIds());
        JSONObject first = repliesTo(7).get(0), second = repliesTo(10).get(0);
        assertEquals(first.getString("sdkUid"), second.getString("sdkUid"));
        assertNotEquals(first.getString("session"), second.getString("session"));
        assertTrue(second.getString("userName").length() > 0);

        MessageHandler.callFromLua("login", 11, "");
        sdk.getLoginNotifier().onCancel();
        MessageHandler.callFromLua("login", 12, "");
        sdk.getLoginNotifier().onFailed("e1", "no network");
        assertEquals("login cancelled", repliesTo(11).get(0).getString("reason"));
        assertEquals("e1", repliesTo(12).get(0).getString("reason"));
        assertEquals(2, repliesTo(7).size());
    }

    @Test
    public void autoLoginUsesTheSwitchedAccountOnce() throws Exception {
        lua("init", 1, "");
        sdk.getSwitchAccountNotifier().onSuccess(new UserInfo("u2", "t2", "n2"));
        lua("autoLogin", 20, "");
        assertEquals("u2", repliesTo(20).get(0).getString("sdkUid"));
        assertFalse(sdkLogged("login guest"));
        lua("login", 22, "");
        assertEquals(1, repliesTo(20).size());
        assertEquals(1, repliesTo(22).size());
        lua("autoLogin", 21, "");
        assertNotEquals("u2", repliesTo(21).get(0).getString("sdkUid"));
        assertTrue(sdkLogged("login guest"));
    }

    @Test
    public void logoutListenerHearsEveryLogoutAndSwitch() throws Exception {
        lua("init", 1, "");
        lua("registerLogoutListener", 30, "");
        lua("logout", 31, "");
        assertEquals("logout", repliesTo(31).get(0).getString("event"));
        assertEquals(1, repliesTo(30).size());
        sdk.getLogoutNotifier().onSuccess();
        sdk.getSwitchAccountNotifier().onSuccess(new UserInfo("u3", "t3", "n3"));
        assertEquals(3, repliesTo(30).size());
        assertEquals(1, repliesTo(31).size());
    }

    @Test
    public void openPayNeedsInitThenBuildsTheOrderAndGetsUnpaid() throws Exception {
        lua("openPay", 40, "");
        assertEquals("SDK not initialized", repliesTo(40).get(0).getString("reason"));
        lua("init", 1, "");
        lua("openPay", 41, "{\"amount\":6,\"productDesc\":\"gem pack\"}");
        assertTrue(sdkLogged("goods=0/gem pack/gem pack, count=1, amount=6.0, price=6.0"));
        assertEquals("payment unavailable", repliesTo(41).get(0).getString("reason"));
    }

    @Test
    public void payGuardIgnoresLogoutUntilAPayOutcomeOrFiveMinutes() throws Exception {
        lua("init", 1, "");
        lua("registerLogoutListener", 50, "");
        MessageHandler.callFromLua("openPay", 51, "");
        sdk.getLogoutNotifier().onSuccess();
        sdk.getSwitchAccountNotifier().onSuccess(new UserInfo("u4", "t4", "n4"));
        assertTrue(repliesTo(50).isEmpty());
        sdk.getPayNotifier().onSuccess("sdk-1", "cp-1", "ext");
        assertEquals("sdk-1", repliesTo(51).get(0).getString("sdkOrderID"));
        sdk.getLogoutNotifier().onSuccess();
        assertEquals(1, repliesTo(50).size());

        sdk.setPayNotifier(null); // the SDK loses the next pay result
        lua("openPay", 52, "");
        sdk.getLogoutNotifier().onSuccess();
        assertEquals(1, repliesTo(50).size());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(5));
        sdk.getLogoutNotifier().onSuccess();
        assertEquals(2, repliesTo(50).size());
    }

    @Test
    public void loginSuccessNotifyReportsNewRoleOnlyForIscreateOne() throws Exception {
        lua("loginSuccessNotify", 60, "{\"iscreate\":1,\"roleName\":\"Hero\"}");
        assertTrue(sdkLogged("setGameRoleInfo isCreate=true server=1/默认区服, role=0/Hero"));
        assertEquals("success", repliesTo(60).get(0).getString("result"));
        lua("loginSuccessNotify", 61, null);
        assertTrue(sdkLogged("setGameRoleInfo isCreate=false"));
    }

    @Test
    public void paySuccessNotifyRepliesWithoutTheSdk() throws Exception {
        lua("paySuccessNotify", 70, "");
        assertEquals("success", repliesTo(70).get(0).getString("result"));
        assertFalse(sdkLogged("pay "));
    }

    @Test
    public void trackEventWithABadBundleSendsNothing() throws Exception {
        lua("trackEvent", 80, "{bad");
        assertTrue(replyIds().isEmpty());
    }

    @Test
    public void onExitAsksForConfirmationThenExits() throws Exception {
        lua("onExit", 90, "");
        assertTrue(repliesTo(90).get(0).getBoolean("needConfirm"));
        assertFalse(sdkLogged("exit"));
        // The exit notifier ends the process, so the looper is not run after this call.
        MessageHandler.callFromLua("onExit", 91, "{\"confirmed\":true}");
        assertTrue(sdkLogged("exit"));
        assertEquals("success", repliesTo(91).get(0).getString("result"));
    }

    @Test
    public void privacyDialogStoresConsentOnlyWhenAgreed() throws Exception {
        lua("showPrivace", 100, "");
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        String message = shadowOf(dialog).getMessage().toString();
        assertTrue(message.contains("https://example.com/privacy.html"));
        assertTrue(message.contains("https://example.com/user.html"));
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        idle();
        assertEquals(0, repliesTo(100).get(0).getInt("ok"));
        assertFalse(deviceLog().exists());

        // Empty URLs in the settings keep what the SDK already holds.
        ProjectConfig.Config config = ProjectConfig.load(app.get());
        config.privacyUrl = "";
        QuickAdapter adapter = new QuickAdapter(config);
        adapter.setActivity(app.get());
        MessageHandler.bind(adapter);
        lua("showPrivace", 101, "");
        dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(shadowOf(dialog).getMessage().toString().contains("https://example.com/privacy.html"));
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(1, repliesTo(101).get(0).getInt("ok"));
        assertTrue(app.get().getSharedPreferences("hy_privacy", Context.MODE_PRIVATE).getBoolean("agreed", false));
        assertTrue(new String(Files.readAllBytes(deviceLog().toPath())).contains("model="));
    }

    @Test
    public void lifecycleIsForwardedAndLandscapeLocked() {
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, app.get().getRequestedOrientation());
        assertTrue(sdkLogged("onCreate") && sdkLogged("onStart") && sdkLogged("onResume"));
        app.pause().stop().restart();
        app.get().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        app.start().resume();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, app.get().getRequestedOrientation());
        app.newIntent(new Intent("again"));
        app.get().onActivityResult(5, Activity.RESULT_OK, null);
        app.pause().stop().destroy();
        for (String call : new String[] {"onPause", "onStop", "onRestart", "onNewIntent Intent { act=again",
                "onActivityResult 5 -1", "onDestroy"}) {
            assertTrue(call, sdkLogged(call));
        }
    }

    @Test
    public void consentFromThePreferenceOrTheDeviceLogCollectsAgainOnCreate() throws Exception {
        assertFalse(deviceLog().exists());
        Context context = RuntimeEnvironment.getApplication();
        context.getSharedPreferences("hy_privacy", Context.MODE_PRIVATE).edit().putBoolean("agreed", true).commit();
        Robolectric.buildActivity(AppActivity.class).setup();
        assertTrue(deviceLog().exists());

        context.getSharedPreferences("hy_privacy", Context.MODE_PRIVATE).edit().clear().commit();
        Files.write(deviceLog().toPath(), "old".getBytes());
        Robolectric.buildActivity(AppActivity.class).setup();
        assertTrue(new String(Files.readAllBytes(deviceLog().toPath())).startsWith("model="));
    }
}
