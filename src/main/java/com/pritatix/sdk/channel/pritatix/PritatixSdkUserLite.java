package com.pritatix.sdk.channel.pritatix;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

import com.google.gson.Gson;
import com.pritatix.sdk.PritatixSDK;
import com.pritatix.sdk.SdkConfigManager;
import com.pritatix.sdk.bean.BaseBean;
import com.pritatix.sdk.bean.HttpReturnBean;
import com.pritatix.sdk.bean.UserBean;
import com.pritatix.sdk.callback.Callable;
import com.pritatix.sdk.overseaui.view.CommonLongPanelDialog;
import com.pritatix.sdk.overseaui.view.OverseaShowTipDialogManager;
import com.pritatix.sdk.shushu.ShushuLogHelper;
import com.pritatix.sdk.util.AesUtil;
import com.pritatix.sdk.util.BaseConstantUtil;
import com.pritatix.sdk.util.BaseUtil;
import com.pritatix.sdk.util.ChannelUtil;
import com.pritatix.sdk.util.ConstantUtil;
import com.pritatix.sdk.util.CookieUtil;
import com.pritatix.sdk.util.DateUtil;
import com.pritatix.sdk.util.DesUtil;
import com.pritatix.sdk.util.HttpUtils;
import com.pritatix.sdk.util.JsonUtil;
import com.pritatix.sdk.util.MD5Util;
import com.pritatix.sdk.util.ObjectUtil;
import com.pritatix.sdk.util.PhoneUtil;
import com.pritatix.sdk.util.PreCheck;
import com.pritatix.sdk.util.ProgressUtil;
import com.pritatix.sdk.util.PropertiesUtil;
import com.pritatix.sdk.util.ResUtil;
import com.pritatix.sdk.util.StringUtil;

import java.math.BigDecimal;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * Every member is static and the class holds no mutable fields, so calls share state only through
 * the singletons and the Handler or Callable they are given.
 */
public class PritatixSdkUserLite {

    /**
     * Endpoint paths appended to SdkConfigManager's login URL; PRITATIX_GET_ORDER_STATUS is
     * appended to the pay URL instead, in getPayOrderStatus.
     */
    public static final String PRITATIX_LOGIN = "/login/sdkLogin.do";
    public static final String PRITATIX_CHECKLOGIN = "/login/sdkCheckLogin.do";
    public static final String PRITATIX_BIND_THIRED = "/login/bindAccount.do";
    public static final String PRITATIX_FAST_REGISTER = "/login/fastRegister.do";
    public static final String PRITATIX_GUEST_LOGIN = "/login/guestLogin.do";
    public static final String PRITATIX_GUEST_ACCOUNT_UPGRADE = "/login/upgradeAccount.do";
    public static final String PRITATIX_CHECK_CHANNEL_BIND = "/login/checkChannelBindStatus.do";
    public static final String PRITATIX_CHECK_EXIST = "/login/checkAccountExist.do";
    public static final String PRITATIX_ACTIVATE_GAME = "/login/activateGame.do";
    public static final String PRITATIX_EMAIL_REGISTER = "/login/emailRegister.do";
    public static final String PRITATIX_SEND_ACTIVATE_EMAIL = "/login/resendActivateEmail.do";
    public static final String PRITATIX_SEND_FINDPWD_EMAIL = "/login/sendFindPwdEmail.do";
    public static final String PRITATIX_GET_ORDER_STATUS = "/pay/getPayOrderStatus.do";
    public static final String PRITATIX_ADD_BIRTH = "/login/addBirth.do";
    // 取消注销
    public static final String PRITATIX_CANCEL_DELETE_ACCOUNT = "/user_apply_destroy/sdk_cancel";

    /**
     * Selectors for sendEmail's type argument; any other value makes sendEmail return without
     * sending a request or calling its callback.
     */
    public static final int EMAIL_ACTIVATE = 0;
    public static final int EMAIL_FINDPWD = 1;


    /**
     * Logs a user in, either by re-checking a stored session (isAuto) or by sending username and
     * password, and reports the outcome on handler. userBean must be non-null: apart from the
     * guard below, every branch reads and writes it, and on success it is updated in place with
     * the server's token, timestamp and bind state.
     */
    public static void doSdkLogin(final Activity activity, final UserBean userBean, final Handler handler, final boolean isAuto) {
        if (userBean != null) {
            // Stores the bean's channel type in the shared SdkConfigManager singleton before any
            // request starts.
            SdkConfigManager.getInstanse().setLoginChannelType(userBean.getChannelType());
        }
        // The cancel listener is empty, so cancelling the progress dialog does not stop the
        // request started below.
        ProgressUtil.show(activity, ResUtil.getLocalString("lt_android_wait_login_msg"), new DialogInterface.OnCancelListener() {

            @Override
            public void onCancel(DialogInterface dialog) {
            }
        });
        // Automatic login sends no password check; the encrypted sid identifies the session. With
        // a stored password it goes to the mobile check endpoint and travels as cookie; without
        // one it goes to PRITATIX_CHECKLOGIN and travels as key.
        if (isAuto) {
            SdkConfigManager.getInstanse().setLoginIsAuto("1");
            userBean.setArea(PhoneUtil.mArea);
            String cookie = CookieUtil.encryptMobileCookie(userBean.getSid(),
                    BaseConstantUtil.SECRET_KEY);
            if (!TextUtils.isEmpty(userBean.getUserpwd())) {
                userBean.setUrl(SdkConfigManager.getInstanse().getLoginUrl() + "/login/mobileCheckLogin.do");
                userBean.setCookie(cookie);
            } else {
                userBean.setUrl(SdkConfigManager.getInstanse().getLoginUrl() + PRITATIX_CHECKLOGIN);
                userBean.setKey(cookie);
            }
        } else {
            // Manual login marks the shared auto flag "0" and sends device serial and os "1" along
            // with the key.
            SdkConfigManager.getInstanse().setLoginIsAuto("0");
            userBean.setUrl(SdkConfigManager.getInstanse().getLoginUrl() + PRITATIX_LOGIN);
            userBean.setSerial(PhoneUtil.getUniqueSerial(activity));
            userBean.setOs("1");
            // The key encrypts username, password and game joined by "|": for username "a",
            // password "p" and game "g" the plain text is "a|p|g".
            userBean.setKey(CookieUtil.encryptMsg(userBean.getUsername() + "|"
                            + userBean.getUserpwd() + "|" + userBean.getGame(),
                    BaseConstantUtil.SECRET_KEY));
        }
        // The request runs off the calling thread; userBean.toString() supplies the JSON body and
        // every outcome is delivered back through handler.
        new Thread(new Runnable() {

            @Override
            public void run() {
                // A null result is reported at the end as failure status -3 with the data-format
                // message.
                BaseBean rbean = HttpUtils.httpPostJson(BaseBean.class,
                        userBean.getUrl(), userBean.toString());
                if (rbean != null) {
                    BaseUtil.logDebugMsg(ConstantUtil.TAG, "返回值 rbean status=" + rbean.getStatus());
                    // Either "success" or "1" counts as success; the payload is a JSON object
                    // carried as a string in message, and a payload that parses to null is
                    // reported as failure -4.
                    if ("success".equals(rbean.getStatus())
                            || "1".equals(rbean.getStatus())) {
                        Map<String, Object> map = JsonUtil.fromJson(rbean.getMessage());
                        if (map == null) {
                            loginFailNotify(String.valueOf(-4),
                                    ResUtil.getLocalString("lt_android_login_fail_msg"), null, rbean.toString(), handler);
                            return;
                        }

                        userBean.setTimestamp(StringUtil.getString(map.get("timestamp")));
                        // Servers may return the session value under "token" or under "cookie";
                        // the cookie value is used only when token is empty.
                        userBean.setToken(StringUtil.getString(map.get("token")));
                        if (TextUtils.isEmpty(userBean.getToken())) {
                            userBean.setToken(StringUtil.getString(map.get("cookie")));
                        }
                        userBean.setWarnEndDate(StringUtil.getString(map.get("warnEndDate")));
                        // sid, cmtBirth and abTest come from the response only for manual logins,
                        // because an automatic login already sent the sid it is checking; abTest
                        // is then overwritten again from the response for both kinds.
                        if (!isAuto) {
                            userBean.setSid(StringUtil.getString(map.get("sid")));
                            userBean.setCmtBirth(StringUtil.getString(map.get("cmtBirth")));
                            userBean.setAbTest(StringUtil.getString(map.get("abTest")));
                        }
                        userBean.setBind(StringUtil.getString(map.get("bind")));
                        // The response type becomes the user status, defaulting to "1" when the
                        // server sends none.
                        userBean.setStatus(TextUtils.isEmpty(rbean.getType()) ? "1" : rbean.getType());
                        userBean.setAbTest(StringUtil.getString(map.get("abTest")));
                        // getLoginUserInfo does not carry priority or isRegister, so both are
                        // added to the bundle here.
                        Bundle bundle = getLoginUserInfo(userBean);
                        bundle.putString("priority", StringUtil.getString(map.get("priority")));

                        // isRegister is set only when the value equals the string "1"; otherwise
                        // the key is absent and a reader of the bundle sees the default.
                        if ("1".equals(map.get("isRegister"))) {
                            bundle.putBoolean("isRegister", true);
                        }

                        // The success message goes out before the user is saved. Only manual
                        // logins of non-guest users are persisted, with getPwd copied into userpwd
                        // first so that value is what gets stored.
                        loginSuccessNotify(bundle, null, handler);
                        if (!isAuto && !PritatixUserManagerLite.getInstance().isGuestUser(userBean.getUsername())) {
                            userBean.setUserpwd(userBean.getPwd());
                            PritatixUserManagerLite.getInstance().savePritatixUser(activity, userBean);
                        }

                    } else if ("11000".equals(rbean.getStatus())) {
                        try {
                            String dataO = String.valueOf(rbean.getData());

                            // Gson maps JSON numbers to Double when parsing into a plain Map, so
                            // leftTime arrives as a floating-point value.
                            Map map = new Gson().fromJson(dataO, Map.class);
                            String loginAccess = StringUtil.getString(map.get("loginAccess"));
                            // BigDecimal turns exponent notation into plain digits, so a value
                            // rendered as 1.2E7 is shown as 12000000. A missing or non-numeric
                            // leftTime throws and lands in the catch, which reports the failure
                            // with the server status as code.
                            BigDecimal b = new BigDecimal(StringUtil.getString(map.get("leftTime")));
                            String leftTime = b.toPlainString();
                            // isAuto is passed through and isGuest is false, so a successful
                            // cancellation re-runs this method with the same bean.
                            actionDeletingAccount(activity, loginAccess, leftTime,
                                    userBean, handler, isAuto, false);
                        } catch (Exception e) {
                            e.printStackTrace();
                            loginFailNotify(rbean.getType(),
                                    rbean.getMessage(), null, handler,
                                    rbean.getStatus(), rbean.toString());
                        }
                    } else if ("10018".equals(rbean.getStatus())) {
                        UserBean guestUserBean = PritatixUserManagerLite.getInstance().getLoginUser();
                        if (guestUserBean != null && "1".equals(guestUserBean.getIsFast())) {
                            Bundle bundle = new Bundle();
                            bundle.putString("action", "upgradeAccount");
                            bundle.putString("username", userBean.getUsername());//设置称普通账号的账号
                            bundle.putString("userpwd", userBean.getUserpwd());//设置称普通账号的密码
                            bundle.putString("sid", guestUserBean.getSid());//游客账号sid
                            Message msg = handler.obtainMessage();
                            msg.what = 10;
                            msg.setData(bundle);
                            handler.sendMessage(msg);
                        } else {
                            Bundle bundle = new Bundle();
                            bundle.putString("action", "activateGame");
                            bundle.putString("username", userBean.getUsername());
                            bundle.putString("userpwd", userBean.getUserpwd());
                            Message msg = handler.obtainMessage();
                            msg.what = 10;
                            msg.setData(bundle);
                            handler.sendMessage(msg);
                        }
                    } else if (isAuto && "10001".equals(rbean.getStatus())) {
                        UserBean userBean = PritatixUserManagerLite.getInstance().getLoginUser();
                        if (userBean != null) {
                            String username = userBean.getUsername();
                            UserBean autoLoginUser = PritatixUserManagerLite.getInstance().getAutoLoginUser(activity);
                            if (autoLoginUser != null && username.equals(autoLoginUser.getUsername())) {
                                PritatixUserManagerLite.getInstance().userLogout(activity);
                            }
                            if (PritatixUserManagerLite.getInstance().isGuestUser(username)) {
                                PritatixUserManagerLite.getInstance().deleteGuestUser();
                            }
                        }
                        // isBind is false, so guestLogin stores any newly created guest account.
                        fastLogin(activity, handler, false);
                    } else {
                        // Status 10003 shows a ban dialog whose left button opens the helper with
                        // "1"; the failure message below is still sent afterwards.
                        if ("10003".equals(rbean.getStatus())) {
                            OverseaShowTipDialogManager.getInstanse().showBanLoginForViolationRecharge(activity, new OverseaShowTipDialogManager.DClickListener() {
                                @Override
                                public boolean left() {
                                    PritatixSDK.getInstance().helper("1", "", "", null);
                                    return false;
                                }

                                @Override
                                public boolean right() {
                                    return false;
                                }
                            });
                        }
                        // code stays empty unless the status is 70024. In that case the receiver
                        // first gets an area-restriction message (what 15) carrying the user's
                        // sid, and then the failure message with code "70024".
                        String code = "";
                        if (("70024").equals(rbean.getStatus())) {
                            Map<String, Object> aMap = JsonUtil.fromJson(rbean.getMessage());

                            code = "70024";
                            aMap.put("sid", userBean.getSid());
                            loginAreaStint(handler, aMap);
                        }
                        // When a localized text exists for the status, the memo becomes
                        // "tip,text(server message)": for tip "Login", text "Blocked" and message
                        // "x" it is "Login,Blocked(x)", sent with an empty status. Otherwise the
                        // raw server message and type are passed through.
                        String msg = ResUtil.getLocalErrorcodeString(rbean.getStatus());
                        if (PreCheck.isAnyBlankOrNull(msg)) {
                            loginFailNotify(rbean.getType(),
                                    rbean.getMessage(), null, handler,
                                    code, rbean.toString());
                        } else {
                            String tip = ResUtil.getLocalString("lt_android_login_login_text");
                            String temp = PreCheck.isAnyBlankOrNull(tip) ? msg : tip + "," + msg;
                            temp += "(" + rbean.getMessage() + ")";
                            loginFailNotify("", temp, null, handler,
                                    code, rbean.toString());
                        }
                    }
                } else {
                    loginFailNotify(String.valueOf(-3),
                            ResUtil.getLocalString("lt_android_data_format_msg"),
                            null, "doSdkLogin rbean==null", handler);
                }
            }
        }).start();
    }

    /**
     * Copies the user fields the login receiver reads into a Bundle; getLoginUserInfo(Bundle)
     * reads the same keys back, so a key added or renamed in one must be changed in the other.
     */
    public static Bundle getLoginUserInfo(UserBean userBean) {
        Bundle bundle = new Bundle();
        bundle.putString("username", userBean.getUsername());
        bundle.putString("token", userBean.getToken());
        bundle.putString("timestamp", userBean.getTimestamp());
        bundle.putString("status", userBean.getStatus());
        bundle.putString("sid", userBean.getSid());
        bundle.putString("bind", userBean.getBind());
        bundle.putString("warnEndDate", userBean.getWarnEndDate());
        bundle.putString("privacyEndDate", userBean.getPrivacyEndDate());
        bundle.putString("nickName", userBean.getNickName());
        // channelType is an int entry, unlike the other keys, which are strings; the reverse
        // mapping uses getInt, which yields 0 when the entry is absent.
        bundle.putInt("channelType", userBean.getChannelType());
        bundle.putString("thirdImageUrl", userBean.getThirdImageUrl());
        bundle.putString("cmtBirth", userBean.getCmtBirth());
        bundle.putString("abTest", userBean.getAbTest());
        return bundle;
    }

    /**
     * Rebuilds a UserBean from a bundle written by getLoginUserInfo(UserBean). Keys missing from
     * the bundle become null, or 0 for channelType.
     */
    public static UserBean getLoginUserInfo(Bundle bundle) {
        UserBean userBean = new UserBean();
        userBean.setUsername(bundle.getString("username"));
        userBean.setTimestamp(bundle.getString("timestamp"));
        userBean.setToken(bundle.getString("token"));
        userBean.setStatus(bundle.getString("status"));
        userBean.setSid(bundle.getString("sid"));
        userBean.setBind(bundle.getString("bind"));
        userBean.setWarnEndDate(bundle.getString("warnEndDate"));
        userBean.setPrivacyEndDate(bundle.getString("privacyEndDate"));
        userBean.setNickName(bundle.getString("nickName"));
        userBean.setChannelType(bundle.getInt("channelType"));
        userBean.setThirdImageUrl(bundle.getString("thirdImageUrl"));
        userBean.setCmtBirth(bundle.getString("cmtBirth"));
        userBean.setAbTest(bundle.getString("abTest"));
        return userBean;
    }

    /**
     * Sends the success message (what 0) with the user bundle. obj carries the third-party channel
     * name when the login was a bind, and null otherwise.
     */
    public static void loginSuccessNotify(Bundle bundle, String type, Handler handler) {
        Message msg = handler.obtainMessage();
        msg.setData(bundle);
        msg.obj = type;
        msg.what = 0;
        handler.sendMessage(msg);
    }

    /**
     * Convenience overload that sends an empty code; note that addMessage comes before handler
     * here but last in the full form.
     */
    public static void loginFailNotify(String status, String memo, String cnname, String addMessage, Handler handler) {
        loginFailNotify(status, memo, cnname, handler, "", addMessage);
    }

    /**
     * Sends the failure message (what 2). The bundle carries status, memo (user-facing text), code
     * (a server code such as 70024 or 11000, or empty) and addMessage (diagnostic detail, often
     * the raw response), and obj carries the channel name.
     */
    public static void loginFailNotify(String status, String memo, String cnname, Handler handler, String code, String addMessage) {
        // With no handler the failure is only logged; any exception while sending is caught, so a
        // failure report never throws into the calling thread.
        if (null != handler) {
            try {
                Message msg = handler.obtainMessage();
                Bundle bundle = new Bundle();
                bundle.putString("status", status);
                bundle.putString("memo", memo);
                bundle.putString("code", code);
                bundle.putString("addMessage", addMessage);
                msg.what = 2;
                msg.obj = cnname;
                msg.setData(bundle);
                handler.sendMessage(msg);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            BaseUtil.logErrorMsg(ConstantUtil.TAG, "登录失败通知handler为空");
        }
    }

    /**
     * Sends an area-restriction notice (what 15) carrying the server sid as userId. isGuest is
     * added only when the server priority is "0"; the message goes to the handler that obtained it
     * via sendToTarget.
     */
    public static void loginAreaStint(Handler handler, Map<String, Object> map) {
        Bundle data = new Bundle();
        data.putString("userId", StringUtil.getString(map.get("sid")));
        if ("0".equals(StringUtil.getString(map.get("priority")))) {
            if (data.getInt("channelType") == 0) {
                data.putString("isGuest", "1");
            } else {
                data.putString("isGuest", "0");
            }
        }
        Message msg = handler.obtainMessage();
        msg.what = 15;
        msg.setData(data);
        msg.sendToTarget();
    }

    /**
     * Creates a new guest account on the server and reports it as a fresh registration. When
     * isBind is true the account is not stored locally, and the channel name rides along in every
     * message so the receiver can tell bind attempts apart.
     */
    public static void fastRegister(final Activity activity, UserBean userbean, final Handler handler, final boolean isBind) {
        ProgressUtil.show(activity, ResUtil.getLocalString("lt_android_wait_login_msg"), new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
            }
        });

        userbean.setUrl(SdkConfigManager.getInstanse().getLoginUrl() + PRITATIX_FAST_REGISTER);
        String cnname = null;
        if (isBind) {
            cnname = ChannelUtil.getChannelName(userbean.getChannelType());
        }
        final String channelName = cnname;

        new Thread(new Runnable() {
            @Override
            public void run() {
                HttpReturnBean rbean = HttpUtils.httpPostJson(HttpReturnBean.class, userbean.getUrl(), userbean.toString());
                if (rbean != null) {
                    HttpReturnBean.getReturnMessage(rbean.getStatus());
                    if (BaseConstantUtil.HTTP_RESULT_SUC.equals(rbean.getStatus())
                            || "1".equals(rbean.getStatus())) {
                        String json = rbean.getMessage();
                        Gson gson = new Gson();
                        // The success payload is itself JSON inside message, parsed a second time
                        // into HttpReturnBean to read the new account fields.
                        HttpReturnBean httpReturnBean = gson.fromJson(json, HttpReturnBean.class);
                        UserBean userBean = new UserBean();
                        userBean.setUsername(httpReturnBean.getUsername());
                        userBean.setSid(httpReturnBean.getSid());
                        userBean.setBind(httpReturnBean.getBind());
                        userBean.setCookie(httpReturnBean.getCookie());
                        // The account is flagged as fast (guest) with status "1".
                        userBean.setIsFast("1");
                        userBean.setStatus("1");
                        userBean.setUserpwd(httpReturnBean.getUserpwd());

                        // The guest is saved before userpwd is replaced with the token below, so
                        // the stored record keeps the password the server returned.
                        if (!isBind) {
                            PritatixUserManagerLite.getInstance().saveGuestUser(activity, userBean);
                        }
                        userBean.setUserpwd(httpReturnBean.getToken());

                        Bundle bundle = getLoginUserInfo(userBean);
                        // The response timestamp overrides the bean's; priority is fixed at "0"
                        // and isRegister at true because this path always creates an account.
                        bundle.putString("timestamp", httpReturnBean.getTimestamp());
                        bundle.putBoolean("isRegister", true);
                        bundle.putString("priority", "0");
                        loginSuccessNotify(bundle, channelName, handler);
                    } else {
                        String msg = ResUtil.getLocalErrorcodeString(rbean.getStatus());
                        if (PreCheck.isAnyBlankOrNull(msg)) {
                            loginFailNotify(rbean.getType(),
                                    rbean.getMessage(), channelName, rbean.toString(), handler);
                        } else {
                            String tip = ResUtil.getLocalString("lt_android_login_login_text");
                            String temp = PreCheck.isAnyBlankOrNull(tip) ? msg : tip + "," + msg;
                            temp += "(" + rbean.getMessage() + ")";
                            // A localized failure text is sent with status "2"; an unlocalized one
                            // keeps the server's type as status.
                            loginFailNotify("2",
                                    temp, channelName, rbean.toString(), handler);
                        }
                    }
                } else {
                    loginFailNotify(String.valueOf(-3),
                            ResUtil.getLocalString("lt_android_data_format_msg"),
                            channelName, "fastRegister rbean==null", handler);
                }
            }
        }).start();
    }

    /**
     * Logs in as a guest. An empty username means this device has no guest yet: no key is sent,
     * and the server creates the account and returns its username and password. When a username is
     * present, the key encrypts "username|password|game" the same way a manual login does.
     */
    public static void guestLogin(final Activity activity, UserBean userBean, final Handler handler, final boolean isBind) {
        ProgressUtil.show(activity, ResUtil.getLocalString("lt_android_wait_login_msg"), new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
            }
        });

        userBean.setUrl(SdkConfigManager.getInstanse().getLoginUrl() + PRITATIX_GUEST_LOGIN);
        userBean.setArea(PhoneUtil.mArea);
        final String cnname = isBind ? ChannelUtil.getChannelName(userBean.getChannelType()) : null;

        // isFirst is fixed before the thread starts, because the success branch fills in the
        // username and would otherwise hide that this was a first login.
        final boolean isFirst;
        if (!TextUtils.isEmpty(userBean.getUsername())) {
            userBean.setKey(CookieUtil.encryptMsg(userBean.getUsername() + "|"
                            + userBean.getUserpwd() + "|" + userBean.getGame(),
                    BaseConstantUtil.SECRET_KEY));
            isFirst = false;
        } else {
            isFirst = true;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                BaseBean rbean = HttpUtils.httpPostJson(BaseBean.class, userBean.getUrl(), userBean.toString());
                if (rbean != null) {
                    // Only BaseConstantUtil.HTTP_RESULT_SUC is treated as success here; a status
                    // of "1" falls into the failure branch.
                    if (BaseConstantUtil.HTTP_RESULT_SUC.equals(rbean.getStatus())) {
                        String jsonMessage = rbean.getMessage();
                        Map<String, Object> map = JsonUtil.fromJson(jsonMessage);

                        userBean.setSid(StringUtil.getString(map.get("sid")));
                        userBean.setBind(StringUtil.getString(map.get("bind")));
                        userBean.setTimestamp(StringUtil.getString(map.get("timestamp")));
                        userBean.setToken(StringUtil.getString(map.get("token")));
                        userBean.setIsFast("1");
                        userBean.setStatus("1");
                        userBean.setAbTest(StringUtil.getString(map.get("abTest")));

                        // A first login takes the server-created credentials and stores them
                        // locally unless binding, so later calls to fastLogin reuse the same
                        // guest.
                        boolean isRegister = false;
                        if (TextUtils.isEmpty(userBean.getUsername())) {
                            isRegister = true;
                            userBean.setUsername(StringUtil.getString(map.get("username")));
                            userBean.setUserpwd(StringUtil.getString(map.get("userpwd")));
                            if (!isBind) {
                                PritatixUserManagerLite.getInstance().saveGuestUser(activity, userBean);
                            }
                        }
                        Bundle bundle = getLoginUserInfo(userBean);

                        // The account counts as newly registered either because it was created
                        // just now or because the server flags it with isRegister "1".
                        if ((isRegister || "1".equals(StringUtil.getString(map.get("isRegister"))))) {
                            bundle.putBoolean("isRegister", true);
                        }
                        bundle.putString("priority", "0");
                        // A first guest login on a device whose area is "0" gets the
                        // area-restriction message instead of the success message; PhoneUtil.mArea
                        // must be non-null here.
                        if (isFirst && PhoneUtil.mArea.equalsIgnoreCase("0")) {
                            loginAreaStint(handler, map);
                        } else {
                            loginSuccessNotify(bundle, cnname, handler);
                        }
                    } else {
                        String code = "";
                        // Status 70024 still stores newly issued guest credentials before sending
                        // the restriction notice, then continues to the failure report with code
                        // "70024".
                        if (("70024").equals(rbean.getStatus())) {
                            Map<String, Object> map = JsonUtil.fromJson(rbean.getMessage());
                            if (TextUtils.isEmpty(userBean.getUsername())) {
                                userBean.setUsername(StringUtil.getString(map.get("username")));
                                userBean.setUserpwd(StringUtil.getString(map.get("userpwd")));
                                if (!isBind) {
                                    PritatixUserManagerLite.getInstance().saveGuestUser(activity, userBean);
                                }
                            }
                            code = "70024";
                            loginAreaStint(handler, map);
                        } else if ("10001".equals(rbean.getStatus())) {
                            PritatixUserManagerLite.getInstance().deleteGuestUser();
                            fastLogin(activity, handler, false);
                            return;

                        } else if ("11000".equals(rbean.getStatus())) {//游客注销
                            try {
                                String dataO = String.valueOf(rbean.getData());

                                Map map = new Gson().fromJson(dataO, Map.class);
                                String loginAccess = StringUtil.getString(map.get("loginAccess"));
                                BigDecimal b = new BigDecimal(StringUtil.getString(map.get("leftTime")));
                                String leftTime = b.toPlainString();
                                actionDeletingAccount(activity, loginAccess, leftTime,
                                        userBean, handler, false, true);
                            } catch (Exception e) {
                                e.printStackTrace();
                                loginFailNotify(rbean.getType(),
                                        rbean.getMessage(), null, handler,
                                        rbean.getStatus(), rbean.toString());
                            }
                            return;
                        }

                        String msg = ResUtil.getLocalErrorcodeString(rbean.getStatus());
                        if (PreCheck.isAnyBlankOrNull(msg)) {
                            loginFailNotify(rbean.getType(),
                                    rbean.getMessage(), cnname, handler,
                                    code, rbean.toString());
                        } else {
                            String tip = ResUtil.getLocalString("lt_android_login_login_text");
                            String temp = PreCheck.isAnyBlank(tip) ? msg : tip + "," + msg;
                            temp += "(" + rbean.getMessage() + ")";
                            loginFailNotify("2",
                                    temp, cnname, handler,
                                    code, rbean.toString());
                        }

                    }
                } else {
                    // Falls back to an app resource string when no localized data-format message
                    // is configured.
                    loginFailNotify(String.valueOf(-3),
                            PreCheck.isAnyBlank(ResUtil.getLocalString("lt_android_data_format_msg"))
                                    ? ResUtil.getString(activity, "lt_data_format_msg")
                                    : ResUtil.getLocalString("lt_android_data_format_msg"),
                            cnname, "guestLogin rbean==null", handler);
                }
            }
        }).start();
    }

    /**
     * Starts a guest login from the stored guest, or from fresh registration info when none is
     * stored. Game, channel number and media are always refreshed from the properties file before
     * guestLogin does the network work on its own thread.
     */
    public static void fastLogin(Activity activity, final Handler handler, boolean isBind) {
        UserBean userBean = PritatixUserManagerLite.getInstance().loadGuestUser(activity);
        if (userBean == null) {
            userBean = PritatixUserManagerLite.getInstance().createRegisterInfo(activity);
        }
        userBean.setGame(PropertiesUtil.getPropertiesValue(PropertiesUtil.GAME));
        userBean.setChannelNo(PropertiesUtil.getPropertiesValue(PropertiesUtil.CHANNEL_TYPE));
        userBean.setMedia(PropertiesUtil.getPropertiesValue("media"));

        guestLogin(activity, userBean, handler, isBind);
    }


    /**
     * Binds a third-party channel (identified by cid and channelType) to the account named in
     * userBean. Results come back as what 9 messages of type "bind" through commonNotify rather
     * than as login messages.
     */
    public static void doSdkBindAccount(final Activity activity, UserBean userBean, final Handler handler) {
        ProgressUtil.show(activity, ResUtil.getLocalString("lt_other_common_tips"), ResUtil.getLocalString("lt_android_wait_login_msg"), new DialogInterface.OnCancelListener() {

            @Override
            public void onCancel(DialogInterface dialog) {
            }
        });
        userBean.setArea(PhoneUtil.mArea);
        userBean.setUrl(SdkConfigManager.getInstanse().getLoginUrl() + PRITATIX_BIND_THIRED);
        // The cookie is built by encryptMobileCookie from the username and the channel id cid.
        userBean.setCookie(CookieUtil.encryptMobileCookie(userBean.getUsername(), userBean.getCid(), BaseConstantUtil.SECRET_KEY));
        new Thread(new Runnable() {
            @Override
            public void run() {
                BaseBean bean = HttpUtils.httpPostJson(BaseBean.class, userBean.getUrl(),
                        userBean.toString());
                if (bean != null) {
                    if ("success".equals(bean.getStatus())
                            || "1".equals(bean.getStatus())) {
                        // On success the local user record's bind state is updated for this
                        // channel type before the receiver is told.
                        PritatixUserManagerLite.getInstance().updateBindStatus(userBean.getChannelType());
                        String msg = ResUtil.getLocalString("lt_android_bind_success_msg");
                        commonNotify(bean.getStatus(), "bind", msg, handler);
                    } else {
                        // Status 70024 sends the area-restriction message and then still reports
                        // the bind failure.
                        if (("70024").equals(bean.getStatus())) {
                            Map<String, Object> map = JsonUtil.fromJson(bean.getMessage());
                            loginAreaStint(handler, map);
                        }

                        String msg = ResUtil.getLocalErrorcodeString(bean.getStatus());
                        String tip = "";
                        // Without a localized text the raw server message is sent; otherwise "bind
                        // tip,text(server message)", with the tip dropped when it is blank.
                        if (PreCheck.isAnyBlankOrNull(msg)) {
                            commonNotify(bean.getStatus(), "bind", bean.getMessage(), handler);
                        } else {
                            tip = ResUtil.getLocalString("lt_login_common_bind");
                            tip = PreCheck.isAnyBlankOrNull(tip) ? msg : tip + "," + msg;
                            tip += "(" + bean.getMessage() + ")";
                            commonNotify(bean.getStatus(), "bind", tip, handler);
                        }
                    }
                } else {
                    // A missing response is reported as status -3 with a fixed English text rather
                    // than a localized one.
                    commonNotify(String.valueOf(-3),
                            "bind", "data parse fail", handler);
                }
            }
        }).start();
    }

    /**
     * Sends a generic result message (what 9) whose bundle holds status, type (for example "bind")
     * and message; handler must be non-null.
     */
    public static void commonNotify(String status, String type, String message, Handler handler) {
        Message msg = handler.obtainMessage();
        Bundle bundle = new Bundle();
        bundle.putString("status", status);
        bundle.putString("type", type);
        bundle.putString("message", message);
        msg.what = 9;
        msg.setData(bundle);
        handler.sendMessage(msg);
    }

    /**
     * Sends a failure message (what 2) like loginFailNotify, but its bundle holds only memo, so
     * status, code and addMessage read as null on the receiving side.
     */
    public static void channelCheckFailNotify(String cnname, String msg, Handler handler) {
        Message message = handler.obtainMessage();
        Bundle bundle = new Bundle();
        bundle.putString("memo", msg);
        message.obj = cnname;
        message.what = 2;
        message.setData(bundle);
        handler.sendMessage(message);
    }

    /**
     * Asks the server whether the channel account cid is already bound to a game account. It
     * replies with what 10: action "switch" when bound, or action "bind" with cid and channelType
     * when not. Every failure goes through channelCheckFailNotify; an exception is only printed,
     * and in that case the handler gets no message.
     */
    public static void checkChannelBindStatus(final Activity activity, final UserBean bean, final Handler handler) {
        bean.setCookie(CookieUtil.encryptMsg(bean.getCid(), BaseConstantUtil.SECRET_KEY));
        final String url = SdkConfigManager.getInstanse().getLoginUrl() + PRITATIX_CHECK_CHANNEL_BIND;
        final String cnname = ChannelUtil.getChannelName(bean.getChannelType());
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    BaseBean rbean = HttpUtils.httpPostJson(BaseBean.class, url, bean.toString());
                    if (null == rbean) {
                        channelCheckFailNotify(cnname, ResUtil.getLocalString("lt_android_network_abnormal_msg"), handler);
                    } else if (PreCheck.isAnyBlank(rbean.getStatus())) {
                        channelCheckFailNotify(cnname, ResUtil.getLocalString("lt_android_network_abnormal_msg") + ":status is empty", handler);
                    } else if ("1".equals(rbean.getStatus())) {
                        Gson gson = new Gson();
                        Map aMap = gson.fromJson(rbean.getMessage(), Map.class);
                        if (aMap != null) {
                            Bundle bundle = new Bundle();
                            // bindStatus is compared with the string "1", so only a string value
                            // selects "switch"; any other value, including a missing key, selects
                            // "bind".
                            if ("1".equals(aMap.get("bindStatus"))) {
                                bundle.putString("action", "switch");
                            } else {
                                bundle.putString("action", "bind");
                                bundle.putString("cid", bean.getCid());
                                bundle.putInt("channelType", bean.getChannelType());
                            }
                            Message msg = handler.obtainMessage();
                            msg.what = 10;
                            msg.obj = cnname;
                            msg.setData(bundle);
                            handler.sendMessage(msg);
                        } else {
                            channelCheckFailNotify(cnname, ResUtil.getLocalString("lt_android_network_abnormal_msg"), handler);
                        }
                    } else {
                        channelCheckFailNotify(cnname, ResUtil.getLocalString("lt_android_network_abnormal_msg"), handler);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    /**
     * Asks whether username already exists and passes the parsed server payload to call on status
     * "1", or null on any other status or when there is no response. The body is form-encoded,
     * unlike the JSON bodies of the login calls, and call may be null.
     */
    public static void checkAccountExist(String username, final Callable<Map> call) {
        final String cookie = CookieUtil.encryptMsg(username, BaseConstantUtil.SECRET_KEY);
        final String url = SdkConfigManager.getInstanse().getLoginUrl() + PRITATIX_CHECK_EXIST;
        Map<String, String> form = new HashMap<>();
        form.put("username", username);
        form.put("cookie", cookie);
        final String data = ObjectUtil.map2HttpParams(form);
        new Thread(new Runnable() {
            @Override
            public void run() {
                BaseBean bean = HttpUtils.httpPostJson(BaseBean.class, url, data);
                if (null == bean) {
                    if (null != call) {
                        call.call(null);
                    }
                } else if ("1".equals(bean.getStatus())) {
                    Gson gson = new Gson();
                    Map aMap = gson.fromJson(bean.getMessage(), Map.class);
                    if (null != call) {
                        call.call(aMap);
                    }
                } else {
                    if (null != call) {
                        call.call(null);
                    }
                }
            }
        }).start();
    }

    /**
     * Registers an email account from bean, with the cookie encrypting the username. call receives
     * a map holding only the server status, or null when there is no response; the inner bean
     * variable shadows the parameter.
     */
    public static void emailRegister(final UserBean bean, final Callable<Map> call) {
        bean.setCookie(CookieUtil.encryptMsg(bean.getUsername(), BaseConstantUtil.SECRET_KEY));
        final String url = SdkConfigManager.getInstanse().getLoginUrl() + PRITATIX_EMAIL_REGISTER;
        final String data = ObjectUtil.obj2HttpParams(bean);
        new Thread(new Runnable() {
            @Override
            public void run() {
                BaseBean bean = HttpUtils.httpPostJson(BaseBean.class, url, data);
                if (null == bean) {
                    if (null != call) {
                        call.call(null);
                    }
                } else {
                    Map map = new HashMap();
                    map.put("status", bean.getStatus());
                    if (null != call) {
                        call.call(map);
                    }
                }
            }
        }).start();
    }

    /**
     * Turns the current guest account into a normal account named in bean. The cookie encrypts
     * "username|sid|game", so bean must carry the guest's sid, as the 10018 follow-up bundle in
     * doSdkLogin provides.
     */
    public static void upgradeAccount(final Activity activity, final UserBean bean, final Handler handler) {

        bean.setCookie(CookieUtil.encryptMsg(bean.getUsername()
                        + "|" + bean.getSid() + "|" + bean.getGame(),
                BaseConstantUtil.SECRET_KEY));

        final String url = SdkConfigManager.getInstanse().getLoginUrl() + PRITATIX_GUEST_ACCOUNT_UPGRADE;
        new Thread(new Runnable() {
            @Override
            public void run() {
                BaseBean baseBean = HttpUtils.httpPostJson(BaseBean.class, url, bean.toString());
                if (baseBean == null) {
                    loginFailNotify("2",
                            ResUtil.getLocalString("lt_android_guest_upgrade_fail_msg"),
                            null, "upgradeAccount baseBean == null", handler);
                } else {
                    if ("1".equals(baseBean.getStatus())) {
                        Gson gson = new Gson();
                        Map map = gson.fromJson(baseBean.getMessage(), Map.class);
                        if (map != null) {
                            // The response names differ from the bundle keys: the response
                            // "cookie" becomes the bundle token and the response "token" becomes
                            // userpwd. priority passes through String.valueOf, so a missing value
                            // arrives as "null".
                            Bundle bundle = getLoginUserInfo(bean);
                            bundle.putString("timestamp", (String) map.get("timestamp"));
                            bundle.putString("token", (String) map.get("cookie"));
                            bundle.putString("userpwd", (String) map.get("token"));
                            bundle.putString("priority", String.valueOf(map.get("priority")));

                            loginSuccessNotify(bundle, null, handler);

                            // The upgraded user is saved only after success has been reported; on
                            // any failure nothing is stored.
                            PritatixUserManagerLite.getInstance().savePritatixUser(activity, bean);
                        } else {
                            loginFailNotify("2",
                                    ResUtil.getLocalString("lt_android_network_abnormal_msg"),
                                    null, baseBean.toString(), handler);
                        }

                    } else {
                        loginFailNotify("2", baseBean.getMessage(),
                                null, baseBean.toString(), handler);
                    }
                }
            }
        }).start();
    }

    /**
     * Activates the game for an existing account that has not played it, answering the 10018
     * follow-up. The cookie encrypts "username|game".
     */
    public static void activateGame(final Activity activity, final UserBean userBean, final Handler handler) {
        userBean.setCookie(CookieUtil.encryptMsg(userBean.getUsername()
                + "|" + userBean.getGame(), BaseConstantUtil.SECRET_KEY));
        final String url = SdkConfigManager.getInstanse().getLoginUrl() + PRITATIX_ACTIVATE_GAME;
        new Thread(new Runnable() {
            @Override
            public void run() {
                BaseBean baseBean = HttpUtils.httpPostJson(BaseBean.class, url, userBean.toString());
                if (baseBean == null) {
                    loginFailNotify("2",
                            ResUtil.getLocalString("lt_android_activate_game_fail_msg"),
                            null, "activateGame baseBean==null", handler);
                } else {
                    if ("1".equals(baseBean.getStatus())) {
                        Gson gson = new Gson();
                        Map map = gson.fromJson(baseBean.getMessage(), Map.class);
                        if (map != null) {
                            Bundle bundle = getLoginUserInfo(userBean);
                            // The server-issued sid replaces the bean's in both the bundle and the
                            // bean itself, so the saved user carries the new sid.
                            bundle.putString("sid", (String) map.get("sid"));
                            bundle.putString("timestamp", (String) map.get("timestamp"));
                            bundle.putString("token", (String) map.get("token"));
                            bundle.putString("priority", String.valueOf(map.get("priority")));
                            bundle.putBoolean("isRegister", true);
                            loginSuccessNotify(bundle, null, handler);
                            userBean.setSid(bundle.getString("sid"));
                            PritatixUserManagerLite.getInstance().savePritatixUser(activity, userBean);
                        } else {
                            loginFailNotify("2",
                                    ResUtil.getLocalString("lt_android_network_abnormal_msg"),
                                    null, baseBean.toString(), handler);
                        }
                    } else {
                        loginFailNotify("2", baseBean.getMessage(),
                                null, baseBean.toString(), handler);
                    }
                }
            }
        }).start();
    }

    /**
     * Sends either the activation or the password-recovery email for username, in the device
     * language. call gets a map holding only the server status, or null when there is no response.
     */
    public static void sendEmail(Activity activity, String username, int type, final Callable<Map> call) {
        UserBean userBean = new UserBean();
        userBean.setUsername(username);
        userBean.setCookie(CookieUtil.encryptMsg(username, BaseConstantUtil.SECRET_KEY));
        userBean.setLang(PhoneUtil.getLanguage(activity));
        String path = null;
        if (type == EMAIL_ACTIVATE) {
            path = PRITATIX_SEND_ACTIVATE_EMAIL;
        } else if (type == EMAIL_FINDPWD) {
            path = PRITATIX_SEND_FINDPWD_EMAIL;
        } else {
            return;
        }
        final String url = SdkConfigManager.getInstanse().getLoginUrl() + path;
        final String data = ObjectUtil.obj2HttpParams(userBean);
        new Thread(new Runnable() {
            @Override
            public void run() {
                BaseBean bean = HttpUtils.httpPostJson(BaseBean.class, url, data);
                if (null == bean) {
                    if (null != call) {
                        call.call(null);
                    }
                } else {
                    Map aMap = new HashMap();
                    aMap.put("status", bean.getStatus());
                    if (null != call) {
                        call.call(aMap);
                    }
                }
            }
        }).start();

    }

    /**
     * Reports a privacy-consent record to the log server and only logs the outcome. It adds
     * updateTime, version and sign to the caller's map, so the map is changed on return.
     */
    public static void reportPrivacyPolicyPermission(Map<String, String> params) {
        String logTime = DateUtil.getTimeFormat(new Date(), "yyyy-MM-dd HH:mm:ss.SSS");
        params.put("updateTime", logTime);
        params.put("version", "1.0");
        // The sign is the MD5 of the exact timestamp string followed by a fixed suffix, so it must
        // be computed from the same logTime that is sent as updateTime.
        params.put("sign", MD5Util.getMD5(logTime + "lt_report_log"));
        // The body is a single form field params holding the whole map as JSON.
        final String data = String.format("params=%s", ObjectUtil.toJson(params));
        new Thread(new Runnable() {
            @Override
            public void run() {
                String url = SdkConfigManager.getInstanse().getLogUrl();
                BaseBean baseBean = HttpUtils.httpPostJson(BaseBean.class, url + "/api/log_report!gdprAgreeLog.action", data);
                if (baseBean != null && "success".equals(baseBean.getStatus())) {
                    BaseUtil.logDebugMsg(ConstantUtil.TAG, "reportPrivacyPolicyPermission success");
                } else {
                    BaseUtil.logDebugMsg(ConstantUtil.TAG, "reportPrivacyPolicyPermission fail");
                }
            }
        }).start();
    }

    /**
     * Queries a payment order's state and always answers call, when it is non-null, with a small
     * JSON string: status 1 with the decrypted sign, status -1 on a server "error", or status 2
     * for every other outcome. params must hold gameOrder and game, and it gains a sign entry.
     */
    public static void getPayOrderStatus(Map<String, String> params, final Callable<String> call) {
        // The request sign is the MD5 of gameOrder, game and the shared secret concatenated in
        // that order; a missing entry enters the string as "null".
        final String sign = MD5Util.getMD5(params.get("gameOrder")
                + params.get("game") + BaseConstantUtil.SECRET_KEY);
        params.put("sign", sign);
        final String data = ObjectUtil.map2HttpParams(params);
        new Thread(new Runnable() {
            @Override
            public void run() {


                String url = SdkConfigManager.getInstanse().getPayUrl();
                BaseBean bean = HttpUtils.httpPostJson(BaseBean.class, url + PRITATIX_GET_ORDER_STATUS, data);
                String responseStr = "{\"status\":\"2\"}";
                if (null == bean) {
                    responseStr = "{\"status\":\"2\"}";
                } else if ("1".equals(bean.getStatus())) {
                    // On status "1" the message is decrypted with the shared secret; an empty
                    // result is treated as a failed query (status 2) rather than a success.
                    String responseSign = DesUtil.decrypt(bean.getMessage(), BaseConstantUtil.SECRET_KEY);
                    if (!TextUtils.isEmpty(responseSign)) {
                        responseStr = String.format("{\"status\":\"1\",\"sign\":\"%s\"}", responseSign);
                    } else {
                        responseStr = "{\"status\":\"2\"}";
                        BaseUtil.logDebugMsg(ConstantUtil.TAG, "充值结果查询失败：签名解密失败");
                    }
                } else if ("error".equals(bean.getStatus())) {
                    responseStr = "{\"status\":\"-1\"}";
                    BaseUtil.logDebugMsg(ConstantUtil.TAG, "充值结果查询失败：" + bean.getMessage());
                } else {
                    responseStr = "{\"status\":\"2\"}";
                    BaseUtil.logDebugMsg(ConstantUtil.TAG, "充值结果查询失败：" + bean.getMessage());
                }
                if (null != call) {
                    call.call(responseStr);
                }
            }
        }).start();
    }

    /**
     * Shows the pending-deletion dialog on the UI thread, since callers reach it from background
     * threads. The left button asks the receiver (what 10) to switch account with action
     * "switchNotLogged". The right button tries to cancel the deletion. Closing the long panel
     * asks for the helper (action "helper"). Each choice is also reported through the log helper.
     * With no activity, a plain authorization-failure message is sent instead.
     */
    public static void actionDeletingAccount(final Activity activity, final String loginAccess, String leftTime,
                                             final UserBean userBean, final Handler handler, final boolean isAuto,
                                             final boolean isGuest) {
        if (activity != null) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {

                    ShushuLogHelper.getInstance().showViewReport(activity, "DeleteTips_show_page", null, null);
                    OverseaShowTipDialogManager.getInstanse().showCancelDeleteAccount(activity, leftTime, new OverseaShowTipDialogManager.DClickListener() {
                        @Override
                        public boolean left() {
                            ShushuLogHelper.getInstance().clickReport(activity, "DeleteTips_switchAccount_btn", null, null);
                            Bundle bundle = new Bundle();
                            bundle.putString("action", "switchNotLogged");

                            Message msg = handler.obtainMessage();
                            msg.what = 10;
                            msg.setData(bundle);
                            msg.sendToTarget();
                            return true;
                        }

                        @Override
                        public boolean right() {
                            ShushuLogHelper.getInstance().clickReport(activity, "DeleteTips_cancel_btn", null, null);
                            // Cancelling needs the loginAccess from the 11000 response; isAuto and
                            // isGuest pass through so the login can be repeated in the same way
                            // afterwards.
                            cancelDeleteAccount(activity, loginAccess, userBean, handler, isAuto, isGuest);
                            return false;
                        }
                    }, new CommonLongPanelDialog.Listener() {
                        @Override
                        public void onClose() {
                            ShushuLogHelper.getInstance().clickReport(activity, "DeleteTips_customerService_btn", null, null);
                            Bundle bundle = new Bundle();
                            bundle.putString("action", "helper");
                            Message msg = handler.obtainMessage();
                            msg.what = 10;

                            msg.setData(bundle);
                            msg.sendToTarget();
                        }

                        @Override
                        public void onBack() {

                        }
                    });
                }
            });
        } else {

            String alert = ResUtil.getLocalString("lt_android_login_auth_fail_msg");
            loginFailNotify("", alert, "", alert, handler);
        }
    }

    /**
     * Cancels a pending account deletion and, on success, repeats the login that was blocked. The
     * UI work (progress tip, toast) runs on the UI thread and the request on a new thread, because
     * Android forbids network calls on the main thread.
     */
    private static void cancelDeleteAccount(final Activity activity, final String loginAccess, final UserBean userBean, final Handler handler, final boolean isAuto, final boolean isGuest) {
        if (activity != null) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ProgressUtil.showTip(activity, null);
                    // The endpoint comes from the deleteAccount plug config's cancelDestroyUrl,
                    // with a built-in address used when that value is blank.
                    String deleteAccountConfig = String.valueOf(SdkConfigManager.getInstanse().getPlugConfig("deleteAccount").get("cancelDestroyUrl"));
                    String url;
                    if (PreCheck.isAnyBlankOrNull(deleteAccountConfig)) {
                        url = "https://account.game-publisher.example/user_apply_destroy/sdk_cancel";
                    } else {
                        url = deleteAccountConfig;
                    }

                    Map<String, String> headers = new HashMap<>();
                    headers.put("Content-Type", "application/json");

                    // The body is the JSON {"loginAccess": ...}, AES-encrypted as a whole and sent
                    // with a JSON content type.
                    Map<String, String> dataParam = new HashMap<>();
                    dataParam.put("loginAccess", loginAccess);
                    String jsonParams = JsonUtil.getInstanceNoCode().toJson(dataParam);
                    final String encParam = AesUtil.encrypt(jsonParams);

                    // The try only covers creating and starting the thread; failures inside the
                    // request are handled by the result checks below.
                    try {
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                Map result = HttpUtils.httpPostJson(Map.class, url, encParam, headers, 2000, 2000);

                                ProgressUtil.dismiss();

                                if (result!=null && result.size() >=1){
                                    // Gson reads the numeric status as a Double, hence the cast.
                                    // Status 0 means the deletion was cancelled: a guest logs in
                                    // again through fastLogin, and any other user repeats
                                    // doSdkLogin with the same bean and isAuto.
                                    if (((Double)result.get("status")).intValue() == 0){
                                        if (isGuest) {
                                            fastLogin(activity, handler, false);
                                            return;
                                        }
                                        doSdkLogin(activity, userBean, handler, isAuto);
                                    }else {
                                        // Any other status shows the server message as a toast,
                                        // which must run on the UI thread, and sends it as a
                                        // failure.
                                        activity.runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                String message = (String) result.get("message");
                                                Toast.makeText(activity,message,Toast.LENGTH_LONG).show();
                                                loginFailNotify("",
                                                        message,
                                                        null,
                                                        message,
                                                        handler);
                                            }
                                        });
                                    }
                                }else {
                                    // A null or empty result is reported as the generic
                                    // authorization failure.
                                    String alert = ResUtil.getLocalString("lt_android_login_auth_fail_msg");
                                    loginFailNotify("", alert, "", alert, handler);
                                }
                            }
                        }).start();
                    } catch (Exception e) {
                        e.printStackTrace();
                        ProgressUtil.dismiss();
                        String alert = ResUtil.getLocalString("lt_android_login_auth_fail_msg");
                        loginFailNotify("", alert, "", alert, handler);
                    }
                }
            });
        } else {
            String alert = ResUtil.getLocalString("lt_android_login_auth_fail_msg");
            loginFailNotify("", alert, "", alert, handler);
        }
    }
}
