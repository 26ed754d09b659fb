/*
 * Base for row holders: ButterKnife fills a subclass's @Bind fields from the given view.
 */
package com.renvavel.slznz.adapter;

import android.view.View;

import butterknife.ButterKnife;

public class BaseViewHolder {
    public BaseViewHolder(View view) {
        ButterKnife.bind(this, view);
    }
}
