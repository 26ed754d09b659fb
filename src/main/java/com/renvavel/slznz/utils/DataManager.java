package com.renvavel.slznz.utils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.renvavel.slznz.bean.UpDateAppBean;

/**
 * Parses server answers into beans.
 */
public class DataManager {

    /**
     * The update check {"status":true,"data":{"code":"12","url":"/apk/app.apk"}}; null when the
     * answer is empty, not JSON or has no data.
     */
    public static UpDateAppBean getUpDateData(String response) {
        if (StringUtils.isEmpty(response)) {
            return null;
        }
        try {
            JSONObject obj = JSON.parseObject(response);
            return obj.getObject("data", UpDateAppBean.class);
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }
}
