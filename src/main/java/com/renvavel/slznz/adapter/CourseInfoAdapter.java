/*
 * Shows course messages as rows holding only the title, reusing the recycled row view when the
 * list passes one in.
 */
package com.renvavel.slznz.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.renvavel.slznz.R;
import com.renvavel.slznz.bean.CourseInfoBean;

import java.util.List;

/**
 * 课程消息列表: the title of each message.
 */
public class CourseInfoAdapter extends CustomBaseAdapter<CourseInfoBean> {

    public CourseInfoAdapter(List<CourseInfoBean> datas, Context mContext) {
        super(mContext);
        setDatas(datas);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Inflated only when there is no recycled row; attachToRoot is false because the list
        // attaches the row itself.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_course_info_layout, parent, false);
        }
        // Reassigned for every row, so it always holds the message of the row being drawn.
        data = getData(position);
        ((TextView) convertView.findViewById(R.id.tv_infoTitle)).setText(data.getInfoTitle());
        return convertView;
    }
}
