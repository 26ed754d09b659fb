/*
 * Callback pair that reports when the soft keyboard opens and when it closes.
 */
package com.renvavel.slznz.event;

/**
 * 软键盘监听
 */
public interface OnSoftKeyboardListener {
    void onSoftKeyboardOpened();
    void onSoftKeyboardClosed();
}
