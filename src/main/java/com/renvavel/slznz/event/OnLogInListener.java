package com.renvavel.slznz.event;

/**
 * 登录回调
 */
public interface OnLogInListener {

    /**登录开始*/
    void logInStart();
    /**登录取消*/
    void logInCancel();
    /**登录完成*/
    void logInCompleted();
}
