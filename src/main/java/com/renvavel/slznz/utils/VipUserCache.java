/*
 * Keeps the logged-in user's profile and login-flow values as keys in a private SharedPreferences
 * file named by USERCONFIURENAME. Each key has its own getter and setter, and UserInfoBean is
 * saved and loaded in bulk. Every call opens the file from the Context it is given. Writes use
 * apply(), which updates the in-memory values at once and writes to disk in the background.
 * Getters return "", 0 or false for missing keys. clearPreference empties the app's default
 * preferences, which is a different file, so it removes nothing stored by the other methods.
 */
package com.renvavel.slznz.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.renvavel.slznz.bean.UserInfoBean;

public class VipUserCache {

    /**
     * Name of the preferences file used by every method except clearPreference. Changing it means
     * values saved under the old name are no longer read.
     */
    private static final String USERCONFIURENAME = "userconfiurename";

    /**
     * 清空默认偏好设置
     *
     * @param context
     */
    public static void clearPreference(Context context) {
        // This is the default preferences file, not USERCONFIURENAME.
        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = settings.edit();
        // clear and apply together remove every key of that file in one commit.
        editor.clear();
        editor.apply();
    }

    /**
     * Writes only the seven profile keys. phone, isLogin, code, codeTime, deviceId, parentId and
     * ip keep their stored values.
     */
    public static void saveUserInfo(Context mContext, UserInfoBean bean) {
        SharedPreferences userCacheconfiure = mContext.getSharedPreferences(USERCONFIURENAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = userCacheconfiure.edit();
        editor.putString("id", bean.getId());
        editor.putString("createIp", bean.getCreateIp());
        editor.putLong("createTime", bean.getCreateTime());
        editor.putLong("lastlogintime", bean.getLastlogintime());
        editor.putString("userName", bean.getUserName());
        editor.putString("nickName", bean.getNickName());
        // An icon that StringUtils.isEmpty reports as empty is stored as "", so getUserIcon then
        // returns "" just as it does when nothing was ever saved.
        if (!StringUtils.isEmpty(bean.getUserIcon())) {
            editor.putString("userIcon", bean.getUserIcon());
        } else {
            editor.putString("userIcon", "");
        }
        editor.apply();
    }

    /**
     * Stored under the key "ip" in the same file. getWIFIIP returns "" if it was never saved.
     */
    public static void saveWIFIIP(Context mContext, String ip) {
        SharedPreferences userCacheconfiure = mContext.getSharedPreferences(USERCONFIURENAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = userCacheconfiure.edit();
        editor.putString("ip", ip);
        editor.apply();
    }

    public static String getWIFIIP(Context mContext) {
        SharedPreferences userCacheconfiure = mContext.getSharedPreferences(USERCONFIURENAME, Context.MODE_PRIVATE);
        return userCacheconfiure.getString("ip", "");
    }

    /**
     * Always returns a new bean. Missing keys come back as "" or 0, so a caller cannot tell an
     * absent value from a stored empty one.
     */
    public static UserInfoBean getUserInfo(Context mContext) {
        UserInfoBean bean = new UserInfoBean();
        SharedPreferences userCacheconfiure = mContext.getSharedPreferences(USERCONFIURENAME, Context.MODE_PRIVATE);
        bean.setId(userCacheconfiure.getString("id", ""));
        bean.setCreateIp(userCacheconfiure.getString("createIp", ""));
        bean.setCreateTime(userCacheconfiure.getLong("createTime", 0));
        bean.setLastlogintime(userCacheconfiure.getLong("lastlogintime", 0));
        bean.setUserName(userCacheconfiure.getString("userName", ""));
        bean.setNickName(userCacheconfiure.getString("nickName", ""));
        bean.setUserIcon(userCacheconfiure.getString("userIcon", ""));
        return bean;
    }

    public static String getNickName(Context mContext) {
        // Reads the same "nickName" key that saveUserInfo writes.
        SharedPreferences userCacheconfiure = mContext.getSharedPreferences(USERCONFIURENAME, Context.MODE_PRIVATE);
        return userCacheconfiure.getString("nickName", "");
    }

    public static void setNickName(Context mContext, String nickName) {
        // Overwrites only "nickName". The other profile keys stay as saveUserInfo left them.
        SharedPreferences userCacheconfiure = mContext.getSharedPreferences(USERCONFIURENAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = userCacheconfiure.edit();
        editor.putString("nickName", nickName);
        editor.apply();
    }

    /**
     * Shares the "userIcon" key with saveUserInfo and getUserInfo.
     */
    public static String getUserIcon(Context mContext) {
        SharedPreferences userCacheconfiure = mContext.getSharedPreferences(USERCONFIURENAME, Context.MODE_PRIVATE);
        return userCacheconfiure.getString("userIcon", "");
    }

    public static void setUserIcon(Context mContext, String userIcon) {
        SharedPreferences userCacheconfiure = mContext.getSharedPreferences(USERCONFIURENAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = userCacheconfiure.edit();
        editor.putString("userIcon", userIcon);
        editor.apply();
    }

    /**
     * Same "id" key that saveUserInfo writes from the bean's id.
     */
    public static String getUserId(Context mContext) {
        SharedPreferences userCacheconfiure = mContext.getSharedPreferences(USERCONFIURENAME, Context.MODE_PRIVATE);
        return userCacheconfiure.getString("id", "");
    }

    public static void setUserId(Context mContext, String userId) {
        SharedPreferences userCacheconfiure = mContext.getSharedPreferences(USERCONFIURENAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = userCacheconfiure.edit();
        editor.putString("id", userId);
        editor.apply();
    }

    /**
     * "phone" is not part of UserInfoBean, so it is set only through setPhone.
     */
    public static String getPhone(Context mContext) {
        SharedPreferences userCacheconfiure = mContext.getSharedPreferences(USERCONFIURENAME, Context.MODE_PRIVATE);
        return userCacheconfiure.getString("phone", "");
    }

    public static void setPhone(Context mContext, String phone) {
        SharedPreferences userCacheconfiure = mContext.getSharedPreferences(USERCONFIURENAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = userCacheconfiure.edit();
        editor.putString("phone", phone);
        editor.apply();
    }

    public static String getUserName(Context mContext) {
        SharedPreferences userCacheconfiure = mContext.getSharedPreferences(USERCONFIURENAME, Context.MODE_PRIVATE);
        return userCacheconfiure.getString("userName", "");
    }

    public static void setUserName(Context mContext, String userName) {
        SharedPreferences userCacheconfiure = mContext.getSharedPreferences(USERCONFIURENAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = userCacheconfiure.edit();
        editor.putString("userName", userName);
        editor.apply();
    }

    /**
     * Returns false until setIsLogin has stored a value.
     */
    public static boolean getIsLogin(Context mContext) {
        SharedPreferences userCacheconfiure = mContext.getSharedPreferences(USERCONFIURENAME, Context.MODE_PRIVATE);
        return userCacheconfiure.getBoolean("isLogin", false);
    }

    public static void setIsLogin(Context mContext, boolean isLogin) {
        SharedPreferences userCacheconfiure = mContext.getSharedPreferences(USERCONFIURENAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = userCacheconfiure.edit();
        editor.putBoolean("isLogin", isLogin);
        editor.apply();
    }

    /**
     * "codePhone" is separate from "phone". It is written only by setSendCodePhone.
     */
    public static String getSendCodePhone(Context mContext) {
        SharedPreferences userCacheconfiure = mContext.getSharedPreferences(USERCONFIURENAME, Context.MODE_PRIVATE);
        return userCacheconfiure.getString("codePhone", "");
    }

    public static void setSendCodePhone(Context mContext, String codePhone) {
        SharedPreferences userCacheconfiure = mContext.getSharedPreferences(USERCONFIURENAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = userCacheconfiure.edit();
        editor.putString("codePhone", codePhone);
        editor.apply();
    }

    public static String getCode(Context mContext) {
        SharedPreferences userCacheconfiure = mContext.getSharedPreferences(USERCONFIURENAME, Context.MODE_PRIVATE);
        return userCacheconfiure.getString("code", "");
    }

    public static void setCode(Context mContext, String code) {
        SharedPreferences userCacheconfiure = mContext.getSharedPreferences(USERCONFIURENAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = userCacheconfiure.edit();
        editor.putString("code", code);
        editor.apply();
    }

    /**
     * Returns 0 if never set. The value is stored exactly as passed, and nothing here fixes its
     * unit.
     */
    public static long getCodeTime(Context mContext) {
        SharedPreferences userCacheconfiure = mContext.getSharedPreferences(USERCONFIURENAME, Context.MODE_PRIVATE);
        return userCacheconfiure.getLong("codeTime", 0);
    }

    public static void setCodeTime(Context mContext, long codeTime) {
        SharedPreferences userCacheconfiure = mContext.getSharedPreferences(USERCONFIURENAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = userCacheconfiure.edit();
        editor.putLong("codeTime", codeTime);
        editor.apply();
    }

    /**
     * Returns "" until setDeviceId has stored a value.
     */
    public static String getDeviceId(Context mContext) {
        SharedPreferences userCacheconfiure = mContext.getSharedPreferences(USERCONFIURENAME, Context.MODE_PRIVATE);
        return userCacheconfiure.getString("deviceId", "");
    }

    public static void setDeviceId(Context mContext, String deviceId) {
        SharedPreferences userCacheconfiure = mContext.getSharedPreferences(USERCONFIURENAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = userCacheconfiure.edit();
        editor.putString("deviceId", deviceId);
        editor.apply();
    }

    /**
     * Returns "" until setParentId has stored a value.
     */
    public static String getParentId(Context mContext) {
        SharedPreferences userCacheconfiure = mContext.getSharedPreferences(USERCONFIURENAME, Context.MODE_PRIVATE);
        return userCacheconfiure.getString("parentId", "");
    }

    public static void setParentId(Context mContext, String parentId) {
        SharedPreferences userCacheconfiure = mContext.getSharedPreferences(USERCONFIURENAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = userCacheconfiure.edit();
        editor.putString("parentId", parentId);
        editor.apply();
    }
}
