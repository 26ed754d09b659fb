/*
 * Fills each row of a live course's schedule from one LiveScheduleBean. The row number comes from
 * the list position, not from the bean. The type passed to the constructor picks the time column:
 * the formatted duration for "detail", otherwise the formatted start time.
 */
package com.renvavel.slznz.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.renvavel.slznz.R;
import com.renvavel.slznz.bean.LiveScheduleBean;
import com.renvavel.slznz.utils.StringUtils;
import com.renvavel.slznz.utils.TimeUtil;

import java.util.List;

/**
 * Schedule of a live course, one row per clip: its number and name, and with type "detail" (the play list)
 * its duration, otherwise its start time (epoch seconds).
 */
public class LiveScheduleAdapter extends CustomBaseAdapter<LiveScheduleBean> {
    /**
     * Fixed for the life of the adapter and compared by "detail".equals(type), so a null type
     * shows start times.
     */
    private String type;

    public LiveScheduleAdapter(Context mContext, List<LiveScheduleBean> datas, String type) {
        super(mContext);
        setDatas(datas);
        this.type = type;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_live_schedule_layout, parent, false);
        }
        // The visible number is position + 1, so the first clip reads 1 whatever its id.
        data = getData(position);
        ((TextView) convertView.findViewById(R.id.tv_scheduleNum)).setText(String.valueOf(position + 1));
        ((TextView) convertView.findViewById(R.id.tv_scheduleName)).setText(data.getName());
        String time;
        // Each branch leaves the label empty when its field is empty, which clears any time left
        // from a recycled row.
        if ("detail".equals(type)) {
            time = StringUtils.isEmpty(data.getDuration()) ? "" : "时长 " + TimeUtil.displayHHMMSS(data.getDuration());
        } else {
            time = StringUtils.isEmpty(data.getStart_time()) ? "" : TimeUtil.displayTime(data.getStart_time());
        }
        ((TextView) convertView.findViewById(R.id.tv_scheduleTime)).setText(time);
        return convertView;
    }
}
