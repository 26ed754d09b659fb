/*
 * Holds an update check result: the version code as a String and the package url, both filled by
 * DataManager.getUpDateData from the answer's data object.
 */
package com.renvavel.slznz.bean;

/** 版本更新信息：版本号与安装包地址 */
public class UpDateAppBean {
    private String code;
    private String url;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
