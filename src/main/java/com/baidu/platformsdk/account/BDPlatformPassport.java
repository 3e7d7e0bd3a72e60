package com.baidu.platformsdk.account;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The saved result of the last login, kept on the device so that the next login can run by
 * itself (auto login).
 */
public class BDPlatformPassport {

    private static final String PREFS_NAME = "bdp_passport";

    private final String accountName;
    private final boolean guest;
    private final AutoLoginToken autoLoginToken;

    public BDPlatformPassport(String accountName, boolean guest, AutoLoginToken autoLoginToken) {
        this.accountName = accountName;
        this.guest = guest;
        this.autoLoginToken = autoLoginToken;
    }

    public boolean isGuest() {
        return guest;
    }

    /**
     * The account name with its middle hidden, e.g. 138****5678; names of up to 7 characters are
     * shown whole.
     */
    public String getObfuscatedAccountName() {
        if (accountName == null || accountName.length() <= 7) {
            return accountName;
        }
        return accountName.substring(0, 3) + "****" + accountName.substring(accountName.length() - 4);
    }

    public AutoLoginToken getAutoLoginToken() {
        return autoLoginToken;
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    /**
     * @return the passport saved by the last login, or null when there is none
     */
    public static BDPlatformPassport load(Context context) {
        SharedPreferences prefs = prefs(context);
        String token = prefs.getString("token", null);
        if (token == null) {
            return null;
        }
        return new BDPlatformPassport(prefs.getString("name", null), prefs.getBoolean("guest", false),
                new AutoLoginToken(prefs.getInt("type", 0), token));
    }

    public static void save(Context context, BDPlatformPassport passport) {
        prefs(context).edit()
                .putString("name", passport.accountName)
                .putBoolean("guest", passport.guest)
                .putInt("type", passport.autoLoginToken.getType())
                .putString("token", passport.autoLoginToken.getToken())
                .apply();
    }

    /**
     * Forgets the saved passport: the next login is a manual one.
     */
    public static void clear(Context context) {
        prefs(context).edit().clear().apply();
    }
}
