/*
 * Fills each row of the live-course list from one LiveBean. Cover and price come from the nested
 * lvCourse and the host from the nested mtZhubo, and either may be null. The start time is
 * formatted by TimeUtil. The status label comes from statusText, which is public and static, so
 * code that has no adapter can use it too.
 */
package com.renvavel.slznz.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.renvavel.slznz.R;
import com.renvavel.slznz.bean.LiveBean;
import com.renvavel.slznz.constant.Constants;
import com.renvavel.slznz.utils.StringUtils;
import com.renvavel.slznz.utils.TimeUtil;
import com.telreno.mylibrary.http.utils.ImageUtils;

import java.util.List;

/**
 * 直播课程列表: cover, name, host, start time (epoch seconds), status and price of each live course.
 */
public class LiveCourseListAdapter extends CustomBaseAdapter<LiveBean> {

    public LiveCourseListAdapter(Context mContext, List<LiveBean> datas) {
        super(mContext);
        setDatas(datas);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_live_course_layout, parent, false);
        }
        data = getData(position);
        ImageView imgCover = (ImageView) convertView.findViewById(R.id.img_liveCover);
        TextView tvPrice = (TextView) convertView.findViewById(R.id.tv_livePrice);
        // When lvCourse is null, both image and price stay null, so the row falls back to the
        // default cover and the free label.
        String image = data.getLvCourse() == null ? null : data.getLvCourse().getCourseImage();
        String price = data.getLvCourse() == null ? null : data.getLvCourse().getCoursePrice();
        if (StringUtils.isEmpty(image)) {
            imgCover.setImageResource(R.drawable.default_1);
        } else {
            ImageUtils.displayImage(Constants.BASE_RES_URL + image, imgCover, R.drawable.default_1);
        }
        // An empty price shows "免费". Any other value gets "¥" in front and is otherwise unchanged,
        // so "99.00" shows "¥99.00".
        tvPrice.setText(StringUtils.isEmpty(price) ? "免费" : "¥" + price);
        ((TextView) convertView.findViewById(R.id.tv_liveName)).setText(data.getCourse_name());
        // The host line, with its "主讲人：" prefix, is blank when there is no host object or when its
        // nickname is empty.
        String host = data.getMtZhubo() == null ? null : data.getMtZhubo().getNickname();
        ((TextView) convertView.findViewById(R.id.tv_liveHost)).setText(StringUtils.isEmpty(host) ? "" : "主讲人：" + host);
        // The raw start-time string goes to TimeUtil.displayTime only when it is present. Without
        // it the time label is cleared, so a recycled row shows no stale time.
        String startTime = data.getStart_time();
        ((TextView) convertView.findViewById(R.id.tv_liveTime)).setText(StringUtils.isEmpty(startTime) ? "" : TimeUtil.displayTime(startTime));
        ((TextView) convertView.findViewById(R.id.tv_liveStatus)).setText(statusText(data.getLiveStatus()));
        return convertView;
    }

    /**
     * Live status: 0 not started, 1 live now, 2 ended, 3 playback ready (the list opens the course detail).
     */
    public static String statusText(int liveStatus) {
        // Any value other than 1, 2 or 3, including negatives and values above 3, falls to the
        // default label.
        switch (liveStatus) {
            case 1:
                return "直播中";
            case 2:
                return "已结束";
            case 3:
                return "可回放";
            default:
                return "未开始";
        }
    }
}
