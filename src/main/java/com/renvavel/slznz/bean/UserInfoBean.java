/*
 * Holds a user's profile: identifiers, names, icon, sex and region as Strings, and the creation
 * and last-login times as longs.
 */
package com.renvavel.slznz.bean;

/** 用户资料 */
public class UserInfoBean {
    private String id;
    private String createIp;
    /**
     * createTime and lastlogintime are primitive longs, so an unset value reads as 0 rather than
     * null; nothing in this class fixes their unit.
     */
    private long createTime;
    private long lastlogintime;
    private String userName;
    private String nickName;
    private String userIcon;
    /**
     * sex and region are free text; this class checks no value.
     */
    private String sex;
    private String region;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getCreateIp() {
        return createIp;
    }

    public void setCreateIp(String createIp) {
        this.createIp = createIp;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public long getLastlogintime() {
        return lastlogintime;
    }

    public void setLastlogintime(long lastlogintime) {
        this.lastlogintime = lastlogintime;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getUserIcon() {
        return userIcon;
    }

    public void setUserIcon(String userIcon) {
        this.userIcon = userIcon;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getRegion() {
        return region;
    }

    public void setRegion(String region) {
        this.region = region;
    }
}
