/* Stand-in for the WeChat OpenSDK's BaseReq: a request sent through IWXAPI.sendReq; not the real SDK. */
package com.tencent.mm.opensdk.modelbase;

public abstract class BaseReq {

    /** The command type (a ConstantsAPI value), answered by a response of the same type. */
    public abstract int getType();
}
