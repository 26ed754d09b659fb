/* Stand-in for the WeChat OpenSDK's BaseResp: the answer to a request, 0 = done, -2 = user cancelled; not the real SDK. */
package com.tencent.mm.opensdk.modelbase;

public class BaseResp {

    public int errCode;
    private final int type;

    public BaseResp(int type, int errCode) {
        this.type = type;
        this.errCode = errCode;
    }

    public int getType() {
        return type;
    }
}
