/*
 * Serves two shapes of data. A weekday cell uses date and signed, and a server sign-in record uses
 * signDate and pumpkinCount. Which fields are filled depends on where the bean came from.
 */
package com.renvavel.slznz.bean;

/** 签到：本周一天的格子，或服务器返回的一条签到记录 */
public class SignedBean {
    private String date;
    /**
     * Defaults to false, so a cell counts as unsigned until this is set.
     */
    private boolean signed;
    private String signDate;
    /**
     * A count kept as a string, so it is parsed before any arithmetic.
     */
    private String pumpkinCount;

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public boolean isSigned() {
        return signed;
    }

    public void setSigned(boolean signed) {
        this.signed = signed;
    }

    public String getSignDate() {
        return signDate;
    }

    public void setSignDate(String signDate) {
        this.signDate = signDate;
    }

    public String getPumpkinCount() {
        return pumpkinCount;
    }

    public void setPumpkinCount(String pumpkinCount) {
        this.pumpkinCount = pumpkinCount;
    }
}
