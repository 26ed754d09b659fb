package com.renvavel.slznz.adapter;

import android.content.Context;

import com.renvavel.slznz.bean.TestMenuBean;

import java.util.List;

/**
 * Filter grid of the course tab: the same cells as GridCSTypeAdapter, where any number may be selected.
 */
public class GridKCFilterAdapter extends GridCSTypeAdapter {

    public GridKCFilterAdapter(Context mContext, List<TestMenuBean> datas) {
        super(mContext, datas);
    }
}
