package com.renvavel.slznz.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.renvavel.slznz.R;

/**
 * Row of the top selection strip: the name and the indicator under it. A click reports the row's current
 * position to the listener CourseTopAdapter passes in.
 */
public class CourseTopViewHolder extends RecyclerView.ViewHolder {
    public TextView mTextView;
    public View indicatorView;

    public CourseTopViewHolder(View itemView, final CourseTopAdapter.OnItemClick click) {
        super(itemView);
        mTextView = (TextView) itemView.findViewById(R.id.tv_top_selection);
        indicatorView = itemView.findViewById(R.id.view_top_indicator);
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (click != null) {
                    click.onClick(view, getAdapterPosition());
                }
            }
        });
    }
}
