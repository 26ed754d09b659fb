/*
 * Turns an XML order reply into a WeChat Pay request and sends it. pay decodes the XML into the
 * data bean, and checks that return_code is "SUCCESS". genPayReq then copies the order fields into
 * req, and sendPayReq registers the app id and sends req through the IWXAPI made in the
 * constructor. Any other return code shows a toast. A second pay call on the same instance decodes
 * into the same bean and reuses req.
 */
package com.renvavel.slznz.utils;

import android.content.Context;

import com.renvavel.slznz.bean.WxPayBean;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.telreno.mylibrary.utils.AppUtils;

import java.io.ByteArrayInputStream;

/**
 * 微信支付类
 */
public class WxPay {

    private IWXAPI api;
    private WxPayBean data = new WxPayBean();
    private PayReq req = new PayReq();
    private Context mContext;

    public WxPay(Context mContext) {
        // Created with no app id. The id is registered at send time from the decoded order.
        api = WXAPIFactory.createWXAPI(mContext, null);
        this.mContext = mContext;
    }

    public void pay(final String xml) {

        // The string is decoded by WxPayXMLHandler into data. If decoding throws, data is emptied,
        // so the return_code check below reports the order as failed.
        try {
            byte[] buf = xml.getBytes("utf-8");
            ByteArrayInputStream is = new ByteArrayInputStream(buf);
            AppUtils.decodeModel(is, new WxPayXMLHandler(data));
        } catch (Exception e) {
            e.printStackTrace();
            data = new WxPayBean();
        }
        if (data != null) {
            if ("SUCCESS".equals(data.getReturn_code())) {
                genPayReq();
            } else {
                AppUtils.showToast(mContext, "订单生成失败");
            }
        }
    }

    private void genPayReq() {

        req.appId = data.getAppid();

        req.partnerId = data.getPartnerid();

        req.prepayId = data.getPrepayid();

        req.packageValue = "Sign=WXPay";

        req.nonceStr = data.getNoncestr();

        req.timeStamp = data.getTimestamp();

        // The signature comes from the server reply and is not computed on the device.
        req.sign = data.getSign();

        sendPayReq(req);
    }

    private void sendPayReq(PayReq req) {
        api.registerApp(data.getAppid());
        api.sendReq(req);
    }

}
