/*
 * Lists the clips of a live course, fetched once and shown through LiveScheduleAdapter.
 * onCreateView builds the list and the adapter over scheduleBeanList, then requests the clip list.
 * The callback unwraps the nested json object, maps its data array onto LiveScheduleBean with
 * fastjson and notifies the adapter. The fragment must be created with arguments holding courseId.
 */
package com.renvavel.slznz.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.renvavel.slznz.R;
import com.renvavel.slznz.adapter.LiveScheduleAdapter;
import com.renvavel.slznz.bean.LiveScheduleBean;
import com.renvavel.slznz.constant.Constants;
import com.renvavel.slznz.utils.StringUtils;
import com.telreno.mylibrary.fragment.BaseFragment;
import com.telreno.mylibrary.http.OkHttpUtils;
import com.telreno.mylibrary.http.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 课程表: the clips of the live course (argument courseId), loaded once from Get_Clip_List_URL as
 * LiveCoursePlayListActivity reads them.
 */
public class LiveScheduleFragment extends BaseFragment {

    private Context mContext;
    private LiveScheduleAdapter liveScheduleAdapter;
    /**
     * Given to the adapter as its backing list, so it is filled in place with addAll, never
     * replaced.
     */
    private ArrayList<LiveScheduleBean> scheduleBeanList = new ArrayList<>();

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated with the context saved in onAttach and a null parent, so the container's layout
        // parameters are not applied to the root.
        View view = LayoutInflater.from(mContext).inflate(R.layout.f_live_schedule_layout, null);
        ListView lvLiveSchedule = (ListView) view.findViewById(R.id.lv_liveSchedule);
        // tv_noSchedule shows while the list is empty, including after any failed or rejected
        // response.
        lvLiveSchedule.setEmptyView(view.findViewById(R.id.tv_noSchedule));
        liveScheduleAdapter = new LiveScheduleAdapter(mContext, scheduleBeanList, "schedule");
        lvLiveSchedule.setAdapter(liveScheduleAdapter);
        initScheduleList(getArguments().getString("courseId"));
        return view;
    }

    private void initScheduleList(String courseId) {
        // courseId is substituted into Get_Clip_List_URL with String.format, so the pattern needs
        // one placeholder for it.
        OkHttpUtils.get().url(String.format(Constants.Get_Clip_List_URL, courseId)).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                // Failures are only logged and leave the list empty.
                Log.i("info", "eee=" + e.toString());
            }

            @Override
            public void onResponse(String response, int id) {
                // Filled only when mtstatus is true, json.code is 0 and json.data is an array.
                if (!StringUtils.isEmpty(response)) {
                    try {
                        JSONObject obj = new JSONObject(response);
                        if (obj.optBoolean("mtstatus")) {
                            JSONObject obj2 = obj.optJSONObject("json");
                            if (obj2.optInt("code") == 0) {
                                JSONArray arrayLive = obj2.optJSONArray("data");
                                if (arrayLive != null) {
                                    // Converting the array back to text lets fastjson map each
                                    // element onto LiveScheduleBean by field name.
                                    List<LiveScheduleBean> liveList = JSON.parseArray(arrayLive.toString(), LiveScheduleBean.class);
                                    scheduleBeanList.addAll(liveList);
                                    liveScheduleAdapter.notifyDataSetChanged();
                                }
                            }
                        }
                    } catch (JSONException e) {
                        // Parse errors are printed, and the list keeps whatever it already held.
                        e.printStackTrace();
                    }
                }
            }
        });
    }
}
