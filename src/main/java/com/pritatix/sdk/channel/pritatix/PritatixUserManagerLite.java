package com.pritatix.sdk.channel.pritatix;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.pritatix.sdk.bean.UserBean;
import com.pritatix.sdk.util.PhoneUtil;
import com.pritatix.sdk.util.PropertiesUtil;
import com.pritatix.sdk.util.ResUtil;

import java.util.Arrays;

/**
 * The users of this device: the remembered account (auto login) and the guest, kept in SharedPreferences
 * as Gson JSON of UserBean; and the user logged in now.
 */
public class PritatixUserManagerLite {

    private static final String PREFS = "pritatix_users";
    private static final String AUTO_USER = "autoLoginUser";
    private static final String GUEST_USER = "guestUser";

    private static final PritatixUserManagerLite instance = new PritatixUserManagerLite();

    private volatile UserBean loginUser;

    public static PritatixUserManagerLite getInstance() {
        return instance;
    }

    public UserBean getLoginUser() {
        return loginUser;
    }

    public void setLoginUser(UserBean loginUser) {
        this.loginUser = loginUser;
    }

    /** Remembers the account for auto login; it is the login user now. */
    public void savePritatixUser(Context context, UserBean user) {
        save(context, AUTO_USER, user);
        loginUser = user;
    }

    public UserBean getAutoLoginUser(Context context) {
        return load(context, AUTO_USER);
    }

    /** Forgets the remembered account; nobody is logged in. */
    public void userLogout(Context context) {
        save(context, AUTO_USER, null);
        loginUser = null;
    }

    public void saveGuestUser(Context context, UserBean user) {
        save(context, GUEST_USER, user);
    }

    public UserBean loadGuestUser(Context context) {
        return load(context, GUEST_USER);
    }

    public void deleteGuestUser() {
        save(ResUtil.getContext(), GUEST_USER, null);
    }

    public boolean isGuestUser(String username) {
        UserBean guest = loadGuestUser(ResUtil.getContext());
        return guest != null && !TextUtils.isEmpty(username) && username.equals(guest.getUsername());
    }

    /** A new guest's registration: this device, os "1", the game and its channel. */
    public UserBean createRegisterInfo(Context context) {
        UserBean user = new UserBean();
        user.setSerial(PhoneUtil.getUniqueSerial(context));
        user.setOs("1");
        user.setGame(PropertiesUtil.getPropertiesValue(PropertiesUtil.GAME));
        user.setChannelNo(PropertiesUtil.getPropertiesValue(PropertiesUtil.CHANNEL_TYPE));
        return user;
    }

    /** The login user's bind (the channel types, comma-separated) now includes channelType. */
    public void updateBindStatus(int channelType) {
        UserBean user = loginUser;
        if (user == null) {
            return;
        }
        String channel = String.valueOf(channelType);
        String bind = user.getBind();
        if (TextUtils.isEmpty(bind)) {
            user.setBind(channel);
        } else if (!Arrays.asList(bind.split(",")).contains(channel)) {
            user.setBind(bind + "," + channel);
        }
    }

    private void save(Context context, String key, UserBean user) {
        prefs(context).edit().putString(key, user == null ? null : new Gson().toJson(user)).apply();
    }

    private UserBean load(Context context, String key) {
        String json = prefs(context).getString(key, null);
        return json == null ? null : new Gson().fromJson(json, UserBean.class);
    }

    private SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }
}
