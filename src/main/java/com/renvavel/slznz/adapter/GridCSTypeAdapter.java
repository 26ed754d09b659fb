/*
 * Shows each TestMenuBean as a grid cell with its title, and copies the bean's selected flag onto
 * the TextView so the cell's look follows that flag.
 */
package com.renvavel.slznz.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.renvavel.slznz.R;
import com.renvavel.slznz.bean.TestMenuBean;

import java.util.List;

/**
 * Grid of course menu entries: the title of each, drawn selected when the bean is selected.
 */
public class GridCSTypeAdapter extends CustomBaseAdapter<TestMenuBean> {

    public GridCSTypeAdapter(Context mContext, List<TestMenuBean> datas) {
        super(mContext);
        setDatas(datas);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_grid_menu_layout, parent, false);
        }
        data = getData(position);
        TextView tvTitle = (TextView) convertView.findViewById(R.id.tv_gridMenuTitle);
        tvTitle.setText(data.getTitle());
        // Set on every bind, true or false, so a recycled cell that showed a selected entry is
        // cleared when it is reused for an unselected one.
        tvTitle.setSelected(data.isSelected());
        return convertView;
    }
}
