package com.telreno.mylibrary.ptrlayout;

/**
 * Told by PullRefreshLayout when a pull is released past the trigger distance.
 */
public interface OnRefreshListener {

    /** Pulled down at the top of the content. */
    void onPullDownRefresh();

    /** Pulled up at the bottom of the content. */
    void onPullUpRefresh();
}
