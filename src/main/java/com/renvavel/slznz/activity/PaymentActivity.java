package com.renvavel.slznz.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.renvavel.slznz.R;
import com.renvavel.slznz.bean.LiveBean;
import com.renvavel.slznz.constant.Constants;
import com.renvavel.slznz.utils.StringUtils;
import com.renvavel.slznz.utils.VipUserCache;
import com.renvavel.slznz.utils.WxPay;
import com.telreno.mylibrary.activity.ClickBaseActivity;
import com.telreno.mylibrary.autolayout.statusbar.StatusBarUtil;
import com.telreno.mylibrary.http.OkHttpUtils;
import com.telreno.mylibrary.http.callback.StringCallback;
import com.telreno.mylibrary.utils.LoadingDialog;

import okhttp3.Call;

/**
 * Pays an item with WeChat: the item is the "parentId" extra (a recommended video) or the course of
 * the "liveBean" extra. 微信支付 fetches the order XML from WxPay_Order_URL and hands it to WxPay;
 * the result comes back from WXPayEntryActivity as a Constants.WECHAT_ACTION broadcast ("resullt").
 */
public class PaymentActivity extends ClickBaseActivity {

    private Context mContext;
    private TextView tvPayResult;
    private String itemId;

    private BroadcastReceiver payReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // WXPayEntryActivity sends 0 for paid and 1 for cancelled; every other value is an error.
            int result = intent.getIntExtra("resullt", -1);
            if (result == 0) {
                tvPayResult.setText("支付成功");
            } else if (result == 1) {
                tvPayResult.setText("支付已取消");
            } else {
                tvPayResult.setText("支付失败");
            }
        }
    };

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_payment_layout);
        mContext = this;
        itemId = getIntent().getStringExtra("parentId");
        LiveBean liveBean = (LiveBean) getIntent().getSerializableExtra("liveBean");
        TextView tvPayName = (TextView) findViewById(R.id.tv_payName);
        if (liveBean != null) {
            itemId = liveBean.getCourse_id();
            tvPayName.setText(liveBean.getCourse_name());
        }
        ImageView imgPayBack = (ImageView) findViewById(R.id.img_pay_back);
        imgPayBack.setOnClickListener(this);
        TextView tvWxPay = (TextView) findViewById(R.id.tv_wxPay);
        tvWxPay.setOnClickListener(this);
        tvPayResult = (TextView) findViewById(R.id.tv_payResult);
        // Apps targeting Android 14 must flag their receivers; the flag exists from Android 13.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(payReceiver, new IntentFilter(Constants.WECHAT_ACTION), Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(payReceiver, new IntentFilter(Constants.WECHAT_ACTION));
        }
    }

    @Override
    protected void setStatusBar() {
        StatusBarUtil.setTranslucentForImageViewInFragment(this, null);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(payReceiver);
    }

    /**
     * 微信下单: the answer is WeChat's unified-order XML, which WxPay parses; a return_code other
     * than SUCCESS makes WxPay toast 订单生成失败.
     */
    private void getWxOrder() {
        LoadingDialog.isLoading(mContext);
        String url = String.format(Constants.WxPay_Order_URL, VipUserCache.getUserId(mContext), itemId);
        OkHttpUtils.get().url(url).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                Log.i("info", "eee=" + e.toString());
                LoadingDialog.finishLoading();
            }

            @Override
            public void onResponse(String response, int id) {
                LoadingDialog.finishLoading();
                if (!StringUtils.isEmpty(response)) {
                    new WxPay(mContext).pay(response);
                }
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.img_pay_back:
                finish();
                break;
            case R.id.tv_wxPay:
                getWxOrder();
                break;
        }
    }
}
