/*
 * Fills a text view with HTML text fetched once for a live course. onCreateView inflates the
 * layout and starts the request, whose URL is Constants.CourseIntroductionAndTeacher formatted
 * with courseId and the value from getColCate. Subclasses override that hook to load another
 * column into the same screen. The fragment needs arguments holding courseId.
 */
package com.renvavel.slznz.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.renvavel.slznz.R;
import com.renvavel.slznz.constant.Constants;
import com.renvavel.slznz.utils.StringUtils;
import com.telreno.mylibrary.fragment.BaseFragment;
import com.telreno.mylibrary.http.OkHttpUtils;
import com.telreno.mylibrary.http.callback.StringCallback;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 课程介绍: loads the text of the live course (argument courseId) once from
 * CourseIntroductionAndTeacher with colCate 1 ({status, data: {content}}).
 */
public class LiveIntroductionFragment extends BaseFragment {

    private Context mContext;
    /**
     * The response callback writes to it, so it is assigned in onCreateView before the request
     * starts.
     */
    private TextView tvLiveText;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.f_live_text_layout, null);
        tvLiveText = (TextView) view.findViewById(R.id.tv_liveText);
        initData(getArguments().getString("courseId"));
        return view;
    }

    /**
     * The column category sent as colCate: 1 the course introduction, 2 the teacher.
     */
    protected String getColCate() {
        return "1";
    }

    private void initData(String courseId) {
        // The format arguments go courseId first, then colCate, so the URL pattern must take both
        // in that order.
        OkHttpUtils.get().url(String.format(Constants.CourseIntroductionAndTeacher, courseId, getColCate())).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                // Errors are only logged, and the text view keeps the text from its layout.
                Log.i("info", "eee=" + e.toString());
            }

            @Override
            public void onResponse(String response, int id) {
                if (!StringUtils.isEmpty(response)) {
                    try {
                        JSONObject obj = new JSONObject(response);
                        if (obj.optBoolean("status")) {
                            // getJSONObject throws when data is missing or not an object, and the
                            // catch below handles it; a missing content becomes an empty string
                            // and leaves the view unchanged.
                            String content = obj.getJSONObject("data").optString("content");
                            if (!StringUtils.isEmpty(content)) {
                                // Html.fromHtml renders tags such as <p> or <br> as formatted text
                                // instead of showing them literally.
                                tvLiveText.setText(Html.fromHtml(content));
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }
}
