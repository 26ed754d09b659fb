/*
 * Receives WeChat payment results and passes them on to the app as a broadcast. onCreate and
 * onNewIntent both hand the incoming intent to the WeChat API object, which calls back onReq or
 * onResp on this activity. onResp shows a toast, sends an intent with action
 * Constants.WECHAT_ACTION carrying an int under the key "resullt", and closes the screen.
 */
package com.renvavel.slznz.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.renvavel.slznz.constant.Constants;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.telreno.mylibrary.utils.AppUtils;

public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

    //IWXAPI 是第三方app和微信通信的openApi接口
    private IWXAPI api;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        api = WXAPIFactory.createWXAPI(this, Constants.WECHAT_APP_ID);

        // The api field set just above is reused by onNewIntent, so that method relies on onCreate
        // having run first.
        api.handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent keeps getIntent in step with the newest intent when the activity is reused.
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        // Responses of any other type neither broadcast nor finish the activity.
        if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
            Intent intent = new Intent(Constants.WECHAT_ACTION);
            if (resp.errCode == 0) {
                AppUtils.showToast(this, "支付成功");
                intent.putExtra("resullt", 0);
            } else if (resp.errCode == -1) {
                AppUtils.showToast(this, "支付错误");
                intent.putExtra("resullt", -1);
            } else if (resp.errCode == -2) {
                AppUtils.showToast(this, "用户取消");
                // Cancellation is sent as 1 rather than its code -2; codes 0, -1 and -3 to -5, and
                // any other code, are sent unchanged.
                intent.putExtra("resullt", 1);
            } else if (resp.errCode == -3) {
                AppUtils.showToast(this, "认证否决");
                intent.putExtra("resullt", -3);
            } else if (resp.errCode == -4) {
                AppUtils.showToast(this, "发送失败");
                intent.putExtra("resullt", -4);
            } else if (resp.errCode == -5) {
                AppUtils.showToast(this, "不支持的错误");
                intent.putExtra("resullt", -5);
            } else {
                AppUtils.showToast(this, "错误代码" + resp.errCode);
                intent.putExtra("resullt", resp.errCode);
            }
            // The broadcast is sent before finish, so receivers get the result as this screen
            // closes.
            this.sendBroadcast(intent);
            this.finish();
        }
    }
}
