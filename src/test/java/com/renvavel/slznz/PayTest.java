/*
 * Drives WeChat pay from the home screen: the first recommended video leads to PaymentActivity,
 * its WeChat button leads to WXPayEntryActivity, and that screen reports a cancelled result, which
 * the payment screen then shows. A second test covers an order that fails, both from the server's
 * reply and from a reply that is not XML, and checks that no pay screen starts. A third test feeds
 * sample order XML through WxPayXMLHandler into a WxPayBean.
 */
package com.renvavel.slznz;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.renvavel.slznz.activity.MainActivity;
import com.renvavel.slznz.activity.PaymentActivity;
import com.renvavel.slznz.bean.WxPayBean;
import com.renvavel.slznz.utils.VipUserCache;
import com.renvavel.slznz.utils.WxPay;
import com.renvavel.slznz.utils.WxPayXMLHandler;
import com.renvavel.slznz.wxapi.WXPayEntryActivity;
import com.telreno.mylibrary.utils.AppUtils;
import com.telreno.mylibrary.views.recycler.MyRecyclerView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** WeChat pay from a recommended video through the stand-in (unpaid) back to the payment screen; WxPay's XML rules. */
public class PayTest extends AppTestBase {

    @Test
    public void recommendedVideoPaysAndShowsUnpaidResult() throws Exception {
        VipUserCache.setUserId(RuntimeEnvironment.getApplication(), "1");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // layout_1 is the home tab that holds the recommended video list.
        main.findViewById(R.id.layout_1).performClick();
        settle(100);
        final RecyclerView videos = ((MyRecyclerView) main.findViewById(R.id.f_recommend_video_recycler)).getRecyclerView();
        // The videos arrive asynchronously, so the test waits for at least one row before tapping.
        waitFor(() -> videos.getChildCount() > 0);
        videos.getChildAt(0).performClick();
        final PaymentActivity pay = follow(main, PaymentActivity.class);
        pay.findViewById(R.id.tv_wxPay).performClick();
        // A started activity appears only once the order request has returned, so the test waits
        // for it rather than checking right away.
        waitFor(() -> shadowOf(pay).peekNextStartedActivity() != null);
        WXPayEntryActivity entry = follow(pay, WXPayEntryActivity.class);
        // The entry screen shows a cancel toast and finishes itself, and after the looper settles
        // the payment screen shows its cancelled text.
        assertEquals("用户取消", ShadowToast.getTextOfLatestToast());
        assertTrue(entry.isFinishing());
        settle(0);
        assertEquals("支付已取消", ((TextView) pay.findViewById(R.id.tv_payResult)).getText().toString());
    }

    @Test
    public void failedOrderToastsAndStartsNoPay() throws Exception {
        // The order request for parentId "201" fails, so the toast appears and no activity starts.
        final PaymentActivity pay = Robolectric.buildActivity(PaymentActivity.class,
                new Intent().putExtra("parentId", "201")).setup().get();
        pay.findViewById(R.id.tv_wxPay).performClick();
        waitFor(() -> "订单生成失败".equals(ShadowToast.getTextOfLatestToast()));
        // getNextStartedActivity consumes the queue, so null here proves the tap started nothing.
        assertNull(shadowOf(pay).getNextStartedActivity());
        // The toast is cleared so that the next assertion can only pass on a toast raised by the
        // direct pay() call.
        ShadowToast.reset();
        // A non-XML order string gives the same failure toast with no waiting, so the parse
        // failure is handled inside pay() itself.
        new WxPay(pay).pay("not xml");
        assertEquals("订单生成失败", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(pay).getNextStartedActivity());
    }

    @Test
    public void xmlHandlerReadsTheOrderFields() throws Exception {
        WxPayBean bean = new WxPayBean();
        // Some fields are wrapped in CDATA and some are plain text, and both forms must be read.
        String xml = "<xml><appid><![CDATA[wxapp]]></appid><mch_id>1900</mch_id><nonce_str><![CDATA[n1]]></nonce_str>"
                + "<prepay_id><![CDATA[wx123]]></prepay_id><return_code><![CDATA[SUCCESS]]></return_code><sign>S1</sign></xml>";
        // The time is taken in whole seconds before parsing, and the XML carries no timestamp, so
        // a value at or after this moment shows that the handler stamps the current time itself.
        long before = System.currentTimeMillis() / 1000;
        AppUtils.decodeModel(new ByteArrayInputStream(xml.getBytes("utf-8")), new WxPayXMLHandler(bean));
        // The XML names are mapped to the bean's fields: mch_id to partnerid, prepay_id to
        // prepayid and nonce_str to noncestr.
        assertEquals("SUCCESS wxapp 1900 wx123 n1 S1", bean.getReturn_code() + " " + bean.getAppid() + " " + bean.getPartnerid()
                + " " + bean.getPrepayid() + " " + bean.getNoncestr() + " " + bean.getSign());
        assertTrue(Long.parseLong(bean.getTimestamp()) >= before);
    }
}
