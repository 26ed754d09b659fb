package com.telreno.mylibrary.views.recycler;

import android.support.v7.widget.RecyclerView;

/**
 * Scroll listener type MyRecyclerView holds for its RecyclerView; it keeps the base listener's
 * behaviour.
 */
public class RecycleViewScrollHelper extends RecyclerView.OnScrollListener {
}
