/*
 * Holds the views of one RecyclerView item and caches each one by id in a SparseArray, so
 * findViewById runs once per id per holder; setText reads through the same cache.
 */
package com.telreno.mylibrary.views.recycler;

import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;
import android.widget.TextView;

/**
 * RecyclerView holder that finds an item's views by id once and keeps them.
 */
public class MyViewHolder extends RecyclerView.ViewHolder {

    private SparseArray<View> views = new SparseArray<>();

    public MyViewHolder(View itemView) {
        super(itemView);
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T getView(int viewId) {
        View view = views.get(viewId);
        if (view == null) {
            view = itemView.findViewById(viewId);
            views.put(viewId, view);
        }
        // Unchecked: the caller's T is not verified here, so a wrong type fails with
        // ClassCastException where the caller uses the result.
        return (T) view;
    }

    public void setText(int viewId, String text) {
        TextView tv = getView(viewId);
        tv.setText(text);
    }
}
