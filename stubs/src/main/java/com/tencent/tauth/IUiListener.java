/* Stand-in for the QQ SDK's IUiListener: the outcome of a QQ call (see Tencent); not the real SDK. */
package com.tencent.tauth;

public interface IUiListener {

    void onComplete(Object response);

    void onError(UiError error);

    void onCancel();
}
