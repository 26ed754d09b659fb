package com.telreno.mylibrary.views.recycler;

import android.support.v7.widget.RecyclerView;

/**
 * Type of MyRecyclerView's mScrollHelper field, which nothing sets or registers; it keeps the base
 * listener's behaviour.
 */
public class RecycleViewScrollHelper extends RecyclerView.OnScrollListener {
}
