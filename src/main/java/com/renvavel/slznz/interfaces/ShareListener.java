/*
 * Reports the outcome of a QQ share as a short toast: success, failure with the SDK's error
 * message appended, or cancellation. The context passed to the constructor is used for every
 * toast, so it must stay valid until the share ends.
 */
package com.renvavel.slznz.interfaces;

import android.content.Context;
import android.widget.Toast;

import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

/** QQ 分享的回调：用 toast 告诉用户分享的结果。 */
public class ShareListener implements IUiListener {
    private Context mContext;

    public ShareListener(Context mContext) {
        this.mContext = mContext;
    }

    @Override
    public void onComplete(Object o) {
        Toast.makeText(mContext, "分享成功", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onError(UiError uiError) {
        Toast.makeText(mContext, "分享失败：" + uiError.errorMessage, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onCancel() {
        Toast.makeText(mContext, "分享已取消", Toast.LENGTH_SHORT).show();
    }
}
