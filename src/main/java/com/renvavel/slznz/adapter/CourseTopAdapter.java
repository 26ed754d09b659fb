/*
 * Shows a set of course tabs from TopCourseBean items, each bean carrying its own selected flag.
 * setSelected rewrites the flags and redraws every item. onBindViewHolder copies the flag to the
 * label and its indicator. The click listener reaches each holder only when that holder is
 * created.
 */
package com.renvavel.slznz.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.renvavel.slznz.R;
import com.renvavel.slznz.bean.TopCourseBean;

import java.util.List;

public class CourseTopAdapter extends RecyclerView.Adapter<CourseTopViewHolder> {
    private LayoutInflater inflater;
    private List<TopCourseBean> data;
    private OnItemClick click;

    public CourseTopAdapter(Context mContext, List<TopCourseBean> data) {
        this.data = data;
        inflater = LayoutInflater.from(mContext);
    }
    /**
     * Set this before holders are created; holders built earlier keep the listener they were
     * given.
     */
    public void setOnItemClick(OnItemClick click) {
        this.click=click;
    }

    public void setSelected(int position) {
        // setSelected(2) selects index 2 and clears the rest; a negative value keeps the flags but
        // still redraws, and an index past the end clears every flag.
        if (position >= 0) {
            int j = data.size();
            for (int i = 0; i < j; i++) {
                data.get(i).setSelected(i==position);
            }
        }
        notifyDataSetChanged();
    }
    @Override
    public int getItemCount() {
        return data.size();
    }

    @Override
    public CourseTopViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_top_selections_layout, parent, false);
        return new CourseTopViewHolder(view,click);
    }

    @Override
    public void onBindViewHolder(CourseTopViewHolder holder, final int position) {
        TopCourseBean bean=data.get(position);
        holder.mTextView.setText(bean.getName());
        holder.mTextView.setSelected(bean.isSelected());
        holder.indicatorView.setSelected(bean.isSelected());
    }

    public interface OnItemClick {
        void onClick(View view, int position);
    }

}
