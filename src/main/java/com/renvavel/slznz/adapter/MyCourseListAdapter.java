/*
 * Fills each row of the user's course list from one VideoBean, using the layout of the course
 * tab's recommended videos. The cover comes from the bean's image path joined to
 * Constants.BASE_RES_URL, or the default drawable when the path is empty. Name and description are
 * copied as they are, and the presenter line is added when there is one.
 */
package com.renvavel.slznz.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.renvavel.slznz.R;
import com.renvavel.slznz.bean.VideoBean;
import com.renvavel.slznz.constant.Constants;
import com.renvavel.slznz.utils.StringUtils;
import com.telreno.mylibrary.http.utils.ImageUtils;

import java.util.List;

/**
 * 我的课程列表: cover, name, description and presenter of each course, as in the recommended videos.
 */
public class MyCourseListAdapter extends CustomBaseAdapter<VideoBean> {

    public MyCourseListAdapter(Context mContext, List<VideoBean> datas) {
        super(mContext);
        setDatas(datas);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // The view ids below belong to item_kecheng_videorecommend_layout, so a change to that
            // layout also affects this list.
            convertView = inflater.inflate(R.layout.item_kecheng_videorecommend_layout, parent, false);
        }
        data = getData(position);
        ImageView imgCover = (ImageView) convertView.findViewById(R.id.img_item_kc_videoCover);
        // An empty image path sets the placeholder without a load request.
        if (StringUtils.isEmpty(data.getImage())) {
            imgCover.setImageResource(R.drawable.default_1);
        } else {
            ImageUtils.displayImage(Constants.BASE_RES_URL + data.getImage(), imgCover, R.drawable.default_1);
        }
        ((TextView) convertView.findViewById(R.id.tv_kc_videoName)).setText(data.getName());
        ((TextView) convertView.findViewById(R.id.tv_kc_videoDes)).setText(data.getDescription());
        TextView tvAuthor = (TextView) convertView.findViewById(R.id.tv_kc_videoAuthor);
        // getPersenter is used as spelled. An empty presenter blanks the label instead of showing
        // the prefix alone.
        tvAuthor.setText(StringUtils.isEmpty(data.getPersenter()) ? "" : "主讲人：" + data.getPersenter());
        return convertView;
    }
}
