/*
 * Bridges a Lua game layer to the QuickSDK channel SDK: each Lua request arrives as a CallInfo,
 * and its result goes back through MessageHandler.callbackToLua under the request's msgID. Login,
 * logout, switch-account and pay results arrive later through notifiers that doInit registers.
 * Those notifiers share state with the request methods: pending or registered CallInfos and msgIDs
 * say which Lua callback should receive each result. init must run before openPay succeeds. While
 * a payment is open, a main-thread timer guard suppresses logout and switch-account events for up
 * to five minutes.
 */
package www.tianji.finalsdk.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.quicksdk.BaseCallBack;
import com.quicksdk.Payment;
import com.quicksdk.QuickSDK;
import com.quicksdk.Sdk;
import com.quicksdk.User;
import com.quicksdk.entity.GameRoleInfo;
import com.quicksdk.entity.OrderInfo;
import com.quicksdk.entity.UserInfo;
import com.quicksdk.notifier.ExitNotifier;
import com.quicksdk.notifier.InitNotifier;
import com.quicksdk.notifier.LoginNotifier;
import com.quicksdk.notifier.LogoutNotifier;
import com.quicksdk.notifier.PayNotifier;
import com.quicksdk.notifier.SwitchAccountNotifier;
import com.quicksdk.utility.AppConfig;

import java.io.File;

import org.cocos2dx.lua.Tools;
import org.json.JSONException;
import org.json.JSONObject;

import www.tianji.finalsdk.CallInfo;
import www.tianji.finalsdk.MessageHandler;
import www.tianji.finalsdk.config.ProjectConfig;

/** QuickSDK。凭证为 User.login 异步回调。 */
public class QuickAdapter extends BaseAdapter {
    private static final String TAG = "QuickAdapter";

    private static final String PREF_PRIVACY = "hy_privacy";
    private static final String KEY_PRIVACY_AGREED = "agreed";

    /**
     * Set true as soon as Sdk.init returns, set true again by the init success notifier, and set
     * false by the init failure notifier; openPay refuses to start while it is false.
     */
    private boolean isInited = false;
    /**
     * Receives the next login result; set by registerLoginListener, login or autoLogin and cleared
     * once a login outcome has been delivered to Lua.
     */
    private CallInfo pendingLoginCallInfo = null;
    /** True while a login asked before init waits for the init success notifier to replay it. */
    private boolean loginDeferred = false;
    /**
     * Account delivered by a switch-account event; consumed once by the next autoLogin instead of
     * opening the login UI.
     */
    private UserInfo switchUserInfo = null;
    /**
     * A msgID of 0 or less means no listener is registered; the matching CallInfo is handed back
     * to MessageHandler.restoreCallInfo before each listener callback.
     */
    private int currentLogoutListenerMsgId = 0;
    private CallInfo logoutListenerCallInfo = null;
    private int currentLoginListenerMsgId = 0;
    private CallInfo loginListenerCallInfo = null;
    /** 兜底超时：防止支付漏回调时永久忽略注销。 */
    private static final long PAY_LOGOUT_GUARD_MS = 5 * 60 * 1000L;

    /** openPay 期间为 true：忽略 QuickSDK 注销/切换账号回调。 */
    private volatile boolean ignoreLogoutDuringPay = false;

    /**
     * Bound to the main looper, so the guard timeout runs on the UI thread no matter which thread
     * started the payment.
     */
    private final Handler payGuardHandler =
            new Handler(Looper.getMainLooper());

    /**
     * Clears the guard only if it is still set, so a timeout that fires after a pay notifier
     * already ended the guard just does nothing.
     */
    private final Runnable clearPayLogoutGuard = new Runnable() {
        @Override
        public void run() {
            if (ignoreLogoutDuringPay) {
                Log.w(TAG, "pay logout guard timeout, resume logout/switch handling");
                ignoreLogoutDuringPay = false;
            }
        }
    };

    /** 玩家主动 logout 等待回包的 msgID（回调后清零） */
    private int currentActiveLogoutMsgId = 0;
    /** openPay 尚未回包的调用（支付回调中清空） */
    private CallInfo currentPayCallInfo = null;

    public QuickAdapter(ProjectConfig.Config conf) {
        super(conf);
    }

    /** 支付期间开启注销保护，超时后自动解除。 */
    private void beginPayLogoutGuard() {
        // The flag is set before the timer is rescheduled, and removeCallbacks drops any earlier
        // timeout, so a second openPay restarts the full 300000 ms (5 × 60 × 1000) window instead
        // of keeping the older deadline.
        ignoreLogoutDuringPay = true;
        payGuardHandler.removeCallbacks(clearPayLogoutGuard);
        payGuardHandler.postDelayed(clearPayLogoutGuard, PAY_LOGOUT_GUARD_MS);
        Log.i(TAG, "begin pay logout guard");
    }

    private void endPayLogoutGuard() {
        ignoreLogoutDuringPay = false;
        payGuardHandler.removeCallbacks(clearPayLogoutGuard);
        Log.i(TAG, "end pay logout guard");
    }

    /**
     * Answers Lua at once with the start values from the project config; if building the JSON
     * throws, Lua still gets a callback with whatever fields were added before the failure.
     */
    @Override
    public void start(final CallInfo callInfo) {
        QuickSDK.getInstance().setIsLandScape(true);

        Log.i(TAG, "QuickSDK start, returning DataCache config to Lua");

        JSONObject result = new JSONObject();
        try {
            result.put("result", "success");

            result.put("channel", config.startChannel);
            result.put("version", config.startVersion);
            result.put("network", config.startNetwork);
            result.put("sdkLogin", config.startSdkLogin);
            result.put("sdkPay", config.startSdkPay);
            result.put("mode", config.startMode);

            Log.i(TAG, "Start config: channel=" + config.startChannel +
                       ", version=" + config.startVersion +
                       ", network=" + config.startNetwork);
        } catch (JSONException e) {
            Log.e(TAG, "Failed to build start response", e);
        }

        MessageHandler.getInstance().callbackToLua(callInfo.msgID, result.toString());
    }

    /**
     * Runs at most one successful setup; after an init failure resets isInited, a later call runs
     * doInit again and registers every notifier anew.
     */
    @Override
    public void init() {
        if (isInited) {
            return;
        }

        Log.i(TAG, "Initializing QuickSDK, channel=" + getChannelId());
        doInit();
    }

    /**
     * Calls Sdk.init first and registers the init, login, logout, switch-account, pay and exit
     * notifiers afterwards, so every later SDK event is routed through the handlers below. If
     * productCode or productKey is empty in the config, a fixed fallback string is passed instead.
     */
    private void doInit() {
        String productCode = config.quickProductCode.isEmpty() ? "YOUR_QUICK_PRODUCT_CODE" : config.quickProductCode;
        String productKey = config.quickProductKey.isEmpty() ? "YOUR_QUICK_PRODUCT_KEY" : config.quickProductKey;

        QuickSDK.getInstance().setIsLandScape(true);
        Log.i(TAG, "setIsLandScape(true) called");

        Log.i(TAG, "QuickSDK doInit with productCode=" + productCode);
        Sdk.getInstance().init(getActivity(), productCode, productKey);
        isInited = true;

        QuickSDK.getInstance().setInitNotifier(new InitNotifier() {
            @Override
            public void onSuccess() {
                Log.i(TAG, "QuickSDK init success");
                isInited = true;

                // A login requested before init finished is replayed here, so the caller's msgID
                // still gets one login result.
                if (loginDeferred && pendingLoginCallInfo != null) {
                    loginDeferred = false;
                    Log.i(TAG, "Executing pending login after init success");
                    login(pendingLoginCallInfo);
                }
            }

            @Override
            public void onFailed(String code, String msg) {
                Log.e(TAG, "QuickSDK init failed: " + code);
                isInited = false;
            }
        });

        QuickSDK.getInstance().setLoginNotifier(new LoginNotifier() {
            @Override
            public void onSuccess(UserInfo userInfo) {
                // Both msgIDs are captured before any callback runs, so the deduplication check
                // below compares the values from the moment of success.
                final int pendingMsgIdAtSuccess = (pendingLoginCallInfo != null) ? pendingLoginCallInfo.msgID : -1;
                final int listenerMsgIdAtSuccess = currentLoginListenerMsgId;

                Log.i(TAG, "QuickSDK login success: uid=" + userInfo.getUID() +
                           ", msgID=" + pendingMsgIdAtSuccess);
                // The same payload goes to both possible receivers; successJson is given the
                // pending CallInfo even when only the listener will be called.
                String json = successJson(pendingLoginCallInfo, "sdkUid", userInfo.getUID(),
                        "session", userInfo.getToken(), "userName", userInfo.getUserName());

                // A) login() 发起的回调：回传 pending 的发起 msgID
                if (pendingMsgIdAtSuccess > 0) {
                    MessageHandler.getInstance().callbackToLua(pendingMsgIdAtSuccess, json);
                }

                // B) 注册过「登录结果 msgID」：额外回传一次 listener msgId（若与 A 相同则只回传一次）
                if (listenerMsgIdAtSuccess > 0 && listenerMsgIdAtSuccess != pendingMsgIdAtSuccess
                        && loginListenerCallInfo != null) {
                    // Example: registerLoginListener(7) sets both the listener and pending to 7,
                    // so a later login(9) keeps pending at 7 and Lua gets one callback on 7. If
                    // pending is 9 and the listener is 5, Lua gets callbacks on 9 and then 5.
                    MessageHandler.getInstance().restoreCallInfo(loginListenerCallInfo);
                    MessageHandler.getInstance().callbackToLua(listenerMsgIdAtSuccess, json);
                }

                // Pending is cleared only after both deliveries, so a later login outcome is not
                // routed to this finished request.
                pendingLoginCallInfo = null;
            }

            @Override
            public void onCancel() {
                // Unlike success, cancel and failure reply only to the pending request and never
                // to the registered listener.
                int msgID = (pendingLoginCallInfo != null) ? pendingLoginCallInfo.msgID : -1;
                Log.w(TAG, "QuickSDK login cancelled, msgID=" + msgID);
                if (msgID > 0) {
                    MessageHandler.getInstance().callbackToLua(msgID, failJson(pendingLoginCallInfo, "login cancelled"));
                    pendingLoginCallInfo = null;
                }
            }

            @Override
            public void onFailed(String code, String msg) {
                int msgID = (pendingLoginCallInfo != null) ? pendingLoginCallInfo.msgID : -1;
                Log.e(TAG, "QuickSDK login failed: " + code + ", msgID=" + msgID);
                if (msgID > 0) {
                    MessageHandler.getInstance().callbackToLua(msgID, failJson(pendingLoginCallInfo, code));
                    pendingLoginCallInfo = null;
                }
            }
        });

        QuickSDK.getInstance().setLogoutNotifier(new LogoutNotifier() {
            @Override
            public void onSuccess() {
                // Active and passive logouts take the same path; while a payment is open the event
                // is dropped and is not replayed once the guard ends.
                if (ignoreLogoutDuringPay) {
                    Log.w(TAG, "ignore logout during pay");
                    return;
                }
                // 主动与被动注销共用此处：全部通知 Lua
                Log.i(TAG, "QuickSDK logout success (passive or active)");
                notifyLogoutToLua();
            }

            @Override
            public void onFailed(String code, String msg) {
                Log.e(TAG, "QuickSDK logout failed: " + code);
            }
        });

        QuickSDK.getInstance().setSwitchAccountNotifier(new SwitchAccountNotifier() {
            @Override
            public void onSuccess(UserInfo userInfo) {
                if (ignoreLogoutDuringPay) {
                    Log.w(TAG, "ignore switch account during pay, uid=" + userInfo.getUID());
                    return;
                }
                Log.i(TAG, "QuickSDK switch account success: uid=" + userInfo.getUID());
                // 缓存 UserInfo 供 autoLogin 使用，并通知 Lua 注销
                switchUserInfo = userInfo;
                notifyLogoutToLua();
            }

            @Override
            public void onCancel() {
                Log.w(TAG, "QuickSDK switch account cancelled");
            }

            @Override
            public void onFailed(String code, String msg) {
                Log.e(TAG, "QuickSDK switch account failed: " + code);
            }
        });

        QuickSDK.getInstance().setPayNotifier(new PayNotifier() {
            @Override
            public void onSuccess(String sdkOrderID, String cpOrderID, String extrasParams) {
                // Each pay outcome ends the guard first, so logout handling resumes even when no
                // Lua request is waiting for the result.
                endPayLogoutGuard();
                int msgID = (currentPayCallInfo != null) ? currentPayCallInfo.msgID : -1;
                Log.i(TAG, "QuickSDK pay success: sdkOrder=" + sdkOrderID + ", cpOrder=" + cpOrderID + ", msgID=" + msgID);
                if (msgID > 0) {
                    MessageHandler.getInstance().callbackToLua(msgID, successJson(currentPayCallInfo,
                            "sdkOrderID", sdkOrderID,
                            "cpOrderID", cpOrderID,
                            "extrasParams", extrasParams));
                    currentPayCallInfo = null;
                }
            }

            @Override
            public void onCancel(String msg) {
                endPayLogoutGuard();
                int msgID = (currentPayCallInfo != null) ? currentPayCallInfo.msgID : -1;
                Log.w(TAG, "QuickSDK pay cancelled: " + msg + ", msgID=" + msgID);
                if (msgID > 0) {
                    MessageHandler.getInstance().callbackToLua(msgID, failJson(currentPayCallInfo, "pay cancelled"));
                    currentPayCallInfo = null;
                }
            }

            @Override
            public void onFailed(String code, String msg, String extrasParams) {
                endPayLogoutGuard();
                int msgID = (currentPayCallInfo != null) ? currentPayCallInfo.msgID : -1;
                Log.e(TAG, "QuickSDK pay failed (client notify, ignored for tip): " + code + ", " + msg + ", msgID=" + msgID);
                if (msgID > 0) {
                    // Lua receives the SDK's message text as the failure reason, not the error
                    // code.
                    MessageHandler.getInstance().callbackToLua(msgID, failJson(currentPayCallInfo, msg));
                    currentPayCallInfo = null;
                }
            }
        });

        QuickSDK.getInstance().setExitNotifier(new ExitNotifier() {
            @Override
            public void onSuccess() {
                Log.i(TAG, "QuickSDK exit success");
                // A confirmed SDK exit ends the process directly, without any further callback to
                // Lua.
                System.exit(0);
            }

            @Override
            public void onFailed(String code, String msg) {
                Log.e(TAG, "QuickSDK exit failed: " + code);
            }
        });
    }

    /** 记录用户已同意隐私协议，并开始隐私同意后的采集。 */
    private void markPrivacyAgreedAndCollect(Context appCtx) {
        // Stores the consent flag in the app-level preferences file and then calls the
        // post-consent routine; any exception is swallowed, so a failure here never reaches the
        // privacy dialog callback.
        if (appCtx == null) {
            return;
        }
        try {
            Context c = appCtx.getApplicationContext();
            c.getSharedPreferences(PREF_PRIVACY, Context.MODE_PRIVATE)
                    .edit()
                    .putBoolean(KEY_PRIVACY_AGREED, true)
                    .apply();
            Tools.collectAfterPrivacy(c);
        } catch (Throwable t) {
            // ignore
        }
    }

    /**
     * 是否已同意隐私协议（已记录同意标记，或设备日志文件已存在）。
     */
    private boolean isPrivacyAgreed(Context ctx) {
        // Consent counts as given when the preference flag is set or when the hy_device.log file
        // exists in the app's files directory; a null context or any exception counts as not
        // agreed.
        if (ctx == null) {
            return false;
        }
        try {
            Context c = ctx.getApplicationContext();
            SharedPreferences sp = c.getSharedPreferences(PREF_PRIVACY, Context.MODE_PRIVATE);
            if (sp.getBoolean(KEY_PRIVACY_AGREED, false)) {
                return true;
            }
            return new File(c.getFilesDir(), Tools.DEVICE_LOG).exists();
        } catch (Throwable t) {
            return false;
        }
    }

    /**
     * 将工程配置中的隐私协议/用户协议地址写入 AppConfig，每次 showPrivace 前回填。
     */
    private void injectPrivacyUrlsFromProjectConfig() {
        // Only non-empty URLs are written, so an empty config value leaves whatever AppConfig
        // already holds for that key.
        if (config == null) {
            return;
        }
        try {
            AppConfig appConfig = AppConfig.getInstance();
            if (config.privacyUrl != null && !config.privacyUrl.isEmpty()) {
                appConfig.addConfigValue("PrivaceUrl", config.privacyUrl);
            }
            if (config.userUrl != null && !config.userUrl.isEmpty()) {
                appConfig.addConfigValue("UserUrl", config.userUrl);
            }
        } catch (Throwable t) {
            Log.w(TAG, "injectPrivacyUrlsFromProjectConfig failed", t);
        }
    }

    /**
     * 展示隐私协议弹窗：同意时记录并回调 ok=1，否则回调 ok=0。
     */
    @Override
    public void showPrivace(final CallInfo callInfo) {
        injectPrivacyUrlsFromProjectConfig();
        // The URLs are pushed before the dialog opens, so the dialog uses the project config
        // values.
        Sdk.getInstance().showPrivace(getActivity(), new BaseCallBack() {
            @Override
            public void onSuccess(Object... args) {
                markPrivacyAgreedAndCollect(getActivity());
                MessageHandler.getInstance().callbackToLua(callInfo.msgID, successJson(callInfo, "ok", 1));
            }

            @Override
            public void onFailed(Object... args) {
                // A declined dialog is still reported through successJson, with ok set to 0, so
                // Lua tells consent from refusal by the ok field and not by the result.
                MessageHandler.getInstance().callbackToLua(callInfo.msgID, successJson(callInfo, "ok", 0));
            }
        });
    }

    /** 通知 Lua 注销事件（注销或切换账号后调用） */
    private void notifyLogoutToLua() {
        // 先通知注册的注销监听（logoutListener）
        if (currentLogoutListenerMsgId > 0 && logoutListenerCallInfo != null) {
            // The listener CallInfo is restored before each callback so that MessageHandler
            // replies against the registering call, and it stays registered for every later
            // logout.
            Log.i(TAG, "notifyLogoutToLua msgID=" + currentLogoutListenerMsgId);
            MessageHandler.getInstance().restoreCallInfo(logoutListenerCallInfo);
            MessageHandler.getInstance().callbackToLua(currentLogoutListenerMsgId, successJson(logoutListenerCallInfo, "event", "logout"));
        }

        // 若有主动注销等待中，同样回调其 msgID
        if (currentActiveLogoutMsgId > 0) {
            // The active-logout reply carries no CallInfo, and its msgID is reset so that only the
            // next logout event answers it.
            MessageHandler.getInstance().callbackToLua(currentActiveLogoutMsgId, successJson(null, "event", "logout"));
            currentActiveLogoutMsgId = 0; // 主动注销是一次性的，回调后清零
        }
    }

    // ==================== Callback 类 API ====================

    /** 注册登录回调：存储 msgID，后续登录成功时 onSuccess 里回调它。 */
    @Override
    public void registerLoginListener(CallInfo callInfo) {
        Log.d(TAG, callInfo.funcName + " msgID=" + callInfo.msgID);
        currentLoginListenerMsgId = callInfo.msgID;
        // Also made the pending login, so the next login success reaches this msgID through the
        // login-initiated branch, and the deduplication check sends it only once.
        loginListenerCallInfo = callInfo;

        // 同时作为待回调的登录请求
        pendingLoginCallInfo = callInfo;
    }

    /** 发起登录（QuickSDK 协议式：登录凭据由 SDK 回调 LoginNotifier 返回）。 */
    @Override
    public void login(final CallInfo callInfo) {
        Log.d(TAG, callInfo.funcName + " msgID=" + callInfo.msgID);

        // 如果 registerLoginListener 已存储 msgID，用那个；否则用本次调用的 msgID
        if (pendingLoginCallInfo == null) {
            // A login that finds a request already pending does not get its own msgID answered;
            // the result goes to the earlier request.
            pendingLoginCallInfo = callInfo;
        }
        // Before init, the login waits for the init success notifier, which replays it.
        if (!isInited) {
            loginDeferred = true;
            return;
        }

        Log.i(TAG, "Starting QuickSDK login, msgID=" + callInfo.msgID);
        User.getInstance().login(getActivity());
    }

    /**
     * QuickSDK #autoLogin：有 switchUserInfo 直接用，否则打开登录界面。
     */
    @Override
    public void autoLogin(final CallInfo callInfo) {
        Log.d(TAG, callInfo.funcName + " msgID=" + callInfo.msgID);
        // 切号补发路径：直接用缓存好的 UserInfo 回调，不弹登录界面
        pendingLoginCallInfo = callInfo;
        // Unlike login, this always replaces the pending request; with a cached switch account,
        // Lua is answered at once and pending is cleared, so a later login gets its own reply.
        if (switchUserInfo != null) {
            MessageHandler.getInstance().callbackToLua(callInfo.msgID, successJson(callInfo,
                    "sdkUid", switchUserInfo.getUID(),
                    "session", switchUserInfo.getToken(),
                    "userName", switchUserInfo.getUserName()));
            switchUserInfo = null;
            pendingLoginCallInfo = null;
            return;
        }

        Log.i(TAG, "Starting QuickSDK autoLogin, msgID=" + callInfo.msgID);
        User.getInstance().login(getActivity());
    }

    /** 发起注销（QuickSDK User.logout）。QuickSDK 回调 LogoutNotifier 时回调此 msgID。 */
    @Override
    public void logout(final CallInfo callInfo) {
        Log.d(TAG, callInfo.funcName + " msgID=" + callInfo.msgID);
        // A second logout before the notifier fires overwrites this msgID, so only the latest
        // caller is answered.
        currentActiveLogoutMsgId = callInfo.msgID;
        User.getInstance().logout(getActivity());
    }

    /** 注册注销回调：被动注销或主动注销后回调它。 */
    @Override
    public void registerLogoutListener(CallInfo callInfo) {
        Log.d(TAG, callInfo.funcName + " msgID=" + callInfo.msgID);
        // Replaces any earlier listener; only one logout listener msgID is kept.
        currentLogoutListenerMsgId = callInfo.msgID;
        logoutListenerCallInfo = callInfo;
    }

    /** 发起支付（结果由 SDK 的 PayNotifier 回调）。 */
    @Override
    public void openPay(final CallInfo callInfo) {
        Log.d(TAG, callInfo.funcName + " msgID=" + callInfo.msgID);

        // Without init the request fails right away, before the guard starts and before
        // currentPayCallInfo is set.
        if (!isInited) {
            Log.e(TAG, "QuickSDK pay failed: SDK not initialized");
            MessageHandler.getInstance().callbackToLua(callInfo.msgID, failJson(callInfo, "SDK not initialized"));
            return;
        }

        // The CallInfo is stored and the guard started before the order is built, so a pay
        // notifier or the catch block below can close both.
        currentPayCallInfo = callInfo;
        beginPayLogoutGuard();

        try {
            // Missing bundle keys fall back to fixed defaults through optString, optInt and
            // optDouble, so a sparse bundle still produces a full role and order.
            JSONObject params = parseBundle(callInfo.bundle);

            GameRoleInfo roleData = new GameRoleInfo();
            roleData.setServerID(params.optString("area_id", "1"));
            roleData.setServerName(params.optString("area", "默认区服"));
            roleData.setGameRoleName(params.optString("roleName", "玩家"));
            roleData.setGameRoleID(params.optString("roleId", "0"));
            roleData.setGameUserLevel(params.optString("roleLevel", "1"));
            roleData.setVipLevel(params.optString("vip", "0"));
            // Unlike the role report, payment always sends a balance of 0 and ignores any gold
            // value in the bundle.
            roleData.setGameBalance("0");
            roleData.setPartyName("无");
            roleData.setRoleCreateTime(params.optString("createtime", "1473141432"));
            roleData.setGameRolePower(params.optString("power", "0"));

            OrderInfo orderData = new OrderInfo();
            // Without an orderId, the current time in milliseconds becomes the CP order id.
            orderData.setCpOrderID(params.optString("orderId", "" + System.currentTimeMillis()));
            String goodsName = params.optString("productName", "");
            if (goodsName.isEmpty()) {
                // The name falls back to productDesc and then to a fixed text, and productDesc
                // later defaults to this name, so either field alone fills both.
                goodsName = params.optString("productDesc", "元宝");
            }
            orderData.setGoodsName(goodsName);
            orderData.setCount(params.optInt("count", 1));
            double amount = params.optDouble("amount", 0);
            orderData.setAmount(amount);
            orderData.setGoodsID(params.optString("productId", "0"));
            orderData.setGoodsDesc(params.optString("productDesc", goodsName));
            // Price defaults to the amount; for example a bundle with amount 6 and no price sends
            // price 6.0.
            orderData.setPrice(params.optDouble("price", amount));
            orderData.setExtrasParams(params.optString("extInfo", ""));

            Log.i(TAG, "Starting QuickSDK pay: " + orderData.getGoodsName() + ", amount=" + orderData.getAmount());
            Payment.getInstance().pay(getActivity(), orderData, roleData);

        } catch (Exception e) {
            // Any exception before pay returns ends the guard and clears the pending pay, so a
            // later logout is not suppressed for the whole five minutes.
            endPayLogoutGuard();
            Log.e(TAG, "QuickSDK pay failed: " + e.getMessage(), e);
            MessageHandler.getInstance().callbackToLua(callInfo.msgID, failJson(callInfo, e.getMessage()));
            currentPayCallInfo = null;
        }
    }

    /** 角色信息上报：透传角色信息给渠道（含是否新建角色）。 */
    @Override
    public void loginSuccessNotify(final CallInfo callInfo) {
        Log.d(TAG, callInfo.funcName + " msgID=" + callInfo.msgID);

        try {
            JSONObject params = parseBundle(callInfo.bundle);

            GameRoleInfo roleData = new GameRoleInfo();
            roleData.setServerID(params.optString("area_id", "1"));
            roleData.setServerName(params.optString("area", "默认区服"));
            roleData.setGameRoleName(params.optString("roleName", "玩家"));
            roleData.setGameRoleID(params.optString("roleId", "0"));
            roleData.setGameUserLevel(params.optString("roleLevel", "1"));
            roleData.setVipLevel(params.optString("vip", "0"));
            roleData.setGameBalance(params.optString("gold", "0"));
            roleData.setPartyName("无");
            roleData.setRoleCreateTime(params.optString("createtime", "1473141432"));
            roleData.setGameRolePower(params.optString("power", "0"));

            // Only the integer 1 marks a new role; a missing key or any other value reports an
            // existing role.
            boolean isCreate = params.optInt("iscreate", 0) == 1;
            User.getInstance().setGameRoleInfo(getActivity(), roleData, isCreate);
            Log.i(TAG, "QuickSDK role info reported, iscreate=" + params.optInt("iscreate", 0) + " -> isCreate=" + isCreate + ", power=" + params.optString("power", "0"));

            // The reply does not wait for any SDK confirmation; success means only that
            // setGameRoleInfo returned without throwing.
            MessageHandler.getInstance().callbackToLua(callInfo.msgID, successJson(callInfo));
        } catch (Exception e) {
            Log.e(TAG, "QuickSDK role report failed", e);
            MessageHandler.getInstance().callbackToLua(callInfo.msgID, failJson(callInfo, e.getMessage()));
        }
    }

    /** 支付结果通知：渠道不需要，统一返回成功便于游戏侧逻辑。 */
    @Override
    public void paySuccessNotify(final CallInfo callInfo) {
        Log.d(TAG, callInfo.funcName + " msgID=" + callInfo.msgID);
        // Replies with success without calling the SDK at all.
        MessageHandler.getInstance().callbackToLua(callInfo.msgID, successJson(callInfo));
    }

    /** 事件上报：QuickSDK 无埋点上报，忽略。 */
    @Override
    public void trackEvent(final CallInfo callInfo) {
        Log.d(TAG, callInfo.funcName + " msgID=" + callInfo.msgID);
        // The bundle is parsed and eventName read, but nothing is sent and no callback to Lua is
        // made for this msgID.
        JSONObject params = parseBundle(callInfo.bundle);
        // QuickSDK 无数据统计功能，忽略上报
        params.optString("eventName", "");
    }

    /**
     * 退出游戏：统一「第一次回调 Lua，再由 Lua 二次调用真正退出」流程。
     * 渠道有原生确认框时直接交给渠道，否则由游戏侧展示确认弹窗。
     */
    @Override
    public void onExit(final CallInfo callInfo) {
        Log.d(TAG, callInfo.funcName + " msgID=" + callInfo.msgID);
        JSONObject params = parseBundle(callInfo.bundle);
        boolean confirmed = params.optBoolean("confirmed", false);

        // When the channel shows its own exit dialog, the confirmed flag is ignored and the SDK
        // exit starts on the first call.
        if (QuickSDK.getInstance().isShowExitDialog()) {
            // 渠道有自己的退出确认框
            Sdk.getInstance().exit(getActivity());
            MessageHandler.getInstance().callbackToLua(callInfo.msgID, successJson(callInfo));
            return;
        }

        // Example: a first call without confirmed gets needConfirm=true; Lua then calls again with
        // confirmed=true and reaches the SDK exit below.
        if (!confirmed) {
            // 第一次：通知 Lua 展示自己的确认弹窗
            MessageHandler.getInstance().callbackToLua(callInfo.msgID, successJson(callInfo, "needConfirm", true));
            return;
        }

        // 第二次：玩家已确认，执行真正退出
        Sdk.getInstance().exit(getActivity());
        // Lua is answered as soon as exit is requested; the process itself ends only in the exit
        // notifier's success handler.
        MessageHandler.getInstance().callbackToLua(callInfo.msgID, successJson(callInfo));
    }

    @Override
    public void onActivityCreate(Activity activity) {
        // Landscape is set on QuickSDK and locked on the activity before the SDK's onCreate runs.
        QuickSDK.getInstance().setIsLandScape(true);
        Tools.lockLandscape(activity);
        Sdk.getInstance().onCreate(activity);
        // Consent given in an earlier session restarts the post-consent routine on each activity
        // creation, so it does not depend on the dialog being shown again.
        if (isPrivacyAgreed(activity)) {
            Tools.collectAfterPrivacy(activity.getApplicationContext());
        }
    }

    @Override
    public void onActivityStart(Activity activity) {
        Sdk.getInstance().onStart(activity);
    }

    @Override
    public void onActivityRestart(Activity activity) {
        Sdk.getInstance().onRestart(activity);
    }

    @Override
    public void onActivityResume(Activity activity) {
        // Landscape is locked again on every resume, before the SDK's onResume runs.
        Tools.lockLandscape(activity);
        Sdk.getInstance().onResume(activity);
    }

    @Override
    public void onActivityPause(Activity activity) {
        Sdk.getInstance().onPause(activity);
    }

    @Override
    public void onActivityStop(Activity activity) {
        Sdk.getInstance().onStop(activity);
    }

    @Override
    public void onActivityDestroy(Activity activity) {
        Sdk.getInstance().onDestroy(activity);
    }

    @Override
    public void onActivityNewIntent(Activity activity, Intent intent) {
        // Only the intent goes to the SDK here; the activity argument is not used.
        Sdk.getInstance().onNewIntent(intent);
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        Sdk.getInstance().onActivityResult(activity, requestCode, resultCode, data);
    }
}
