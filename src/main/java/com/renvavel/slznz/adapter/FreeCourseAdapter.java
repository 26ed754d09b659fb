/*
 * Fills each row of the free-course list from one CourseBean, reusing convertView when the list
 * offers one. The cover comes from the bean's image path joined to Constants.BASE_RES_URL and
 * loaded through ImageUtils, or the default drawable when the path is empty. Name and description
 * are copied as they are.
 */
package com.renvavel.slznz.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.renvavel.slznz.R;
import com.renvavel.slznz.bean.CourseBean;
import com.renvavel.slznz.constant.Constants;
import com.renvavel.slznz.utils.StringUtils;
import com.telreno.mylibrary.http.utils.ImageUtils;

import java.util.List;

/**
 * 免费课程列表: cover, name and description of each course.
 */
public class FreeCourseAdapter extends CustomBaseAdapter<CourseBean> {

    public FreeCourseAdapter(Context mContext, List<CourseBean> datas) {
        super(mContext);
        setDatas(datas);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row still shows the last course bound to it, so every view below is set again
        // on each call.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_free_course_layout, parent, false);
        }
        data = getData(position);
        ImageView imgIcon = (ImageView) convertView.findViewById(R.id.img_itemCourseIcon);
        // An empty path sets the placeholder directly instead of asking ImageUtils to load a URL
        // made of the base alone.
        if (StringUtils.isEmpty(data.getImage())) {
            imgIcon.setImageResource(R.drawable.default_item_free_course);
        } else {
            ImageUtils.displayImage(Constants.BASE_RES_URL + data.getImage(), imgIcon, R.drawable.default_item_free_course);
        }
        ((TextView) convertView.findViewById(R.id.tv_itemCourseName)).setText(data.getName());
        ((TextView) convertView.findViewById(R.id.tv_itemCourseDes)).setText(data.getDescription());
        return convertView;
    }
}
