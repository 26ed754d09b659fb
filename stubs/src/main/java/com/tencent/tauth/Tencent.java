/*
 * Stand-in for the QQ SDK's Tencent entry point, not the real SDK. shareToQQ hands the "summary" text
 * to the QQ app (com.tencent.mobileqq) as a plain ACTION_SEND; without QQ it reports onError. It never
 * reports success itself: QQ's answer would come back through onActivityResult, which the app does not relay.
 */
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

public class Tencent {

    private static final String QQ_PACKAGE = "com.tencent.mobileqq";

    /** The app id and context are not needed without QQ's own share protocol. */
    public static Tencent createInstance(String appId, Context context) {
        return new Tencent();
    }

    public void shareToQQ(Activity activity, Bundle params, IUiListener listener) {
        Intent send = new Intent(Intent.ACTION_SEND);
        send.setPackage(QQ_PACKAGE);
        send.setType("text/plain");
        send.putExtra(Intent.EXTRA_TEXT, params.getString("summary"));
        if (send.resolveActivity(activity.getPackageManager()) == null) {
            listener.onError(new UiError(-1, "请检查是否安装QQ", "no activity of " + QQ_PACKAGE + " takes ACTION_SEND"));
            return;
        }
        activity.startActivity(send);
    }
}
