/* Stand-in for the WeChat OpenSDK's ConstantsAPI: the command type of a pay request/response; not the real SDK. */
package com.tencent.mm.opensdk.constants;

public final class ConstantsAPI {

    public static final int COMMAND_PAY_BY_WX = 1;

    private ConstantsAPI() {
    }
}
