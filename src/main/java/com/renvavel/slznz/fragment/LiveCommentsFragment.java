/*
 * Builds a comments list for a live course and fills it once from a network request. onCreateView
 * binds a SimpleAdapter to commentList and then starts the request. The response callback appends
 * one map per comment and notifies the adapter, so the empty-view text shows until data arrives.
 * The fragment must be created with arguments holding courseId.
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
import android.widget.SimpleAdapter;

import com.renvavel.slznz.R;
import com.renvavel.slznz.constant.Constants;
import com.renvavel.slznz.utils.StringUtils;
import com.telreno.mylibrary.fragment.BaseFragment;
import com.telreno.mylibrary.http.OkHttpUtils;
import com.telreno.mylibrary.http.callback.StringCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 课程评分: the first ten comments of the live course (argument courseId), loaded once from
 * Evaluate_List_URL ({status, data: [{userName, score, content}]}).
 */
public class LiveCommentsFragment extends BaseFragment {

    private Context mContext;
    private SimpleAdapter commentAdapter;
    /**
     * Each map holds the keys userName, score and content, matching the from-array given to
     * SimpleAdapter. The adapter and the callback share this list, so it is appended to, never
     * replaced.
     */
    private List<Map<String, String>> commentList = new ArrayList<>();

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.f_live_comments_layout, null);
        ListView lvLiveComments = (ListView) view.findViewById(R.id.lv_liveComments);
        // tv_noComments stays visible while commentList is empty, which includes after a network
        // or parse failure.
        lvLiveComments.setEmptyView(view.findViewById(R.id.tv_noComments));
        // The key array and the id array pair up by position: userName goes to tv_commentName,
        // score to tv_commentScore and content to tv_commentContent.
        commentAdapter = new SimpleAdapter(mContext, commentList, R.layout.item_live_comment_layout,
                new String[]{"userName", "score", "content"},
                new int[]{R.id.tv_commentName, R.id.tv_commentScore, R.id.tv_commentContent});
        lvLiveComments.setAdapter(commentAdapter);
        initComments(getArguments().getString("courseId"));
        return view;
    }

    private void initComments(String courseId) {
        OkHttpUtils.get().url(String.format(Constants.Evaluate_List_URL, courseId)).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                // Failures are only logged, and the list stays as it was.
                Log.i("info", "eee=" + e.toString());
            }

            @Override
            public void onResponse(String response, int id) {
                if (!StringUtils.isEmpty(response)) {
                    try {
                        JSONObject obj = new JSONObject(response);
                        // optBoolean gives false when status is missing or not true, so such
                        // answers are dropped without a message.
                        if (obj.optBoolean("status")) {
                            // Throws when data is absent or not an array. If a later element is
                            // not an object, the items already added stay in the list, but the
                            // adapter is not notified.
                            JSONArray array = obj.getJSONArray("data");
                            for (int i = 0; i < array.length(); i++) {
                                JSONObject item = array.getJSONObject(i);
                                Map<String, String> comment = new HashMap<>();
                                comment.put("userName", item.optString("userName"));
                                // The score gets a label prefix, so a score of 4 shows as "评分：4";
                                // optString turns a missing field into an empty string.
                                comment.put("score", "评分：" + item.optString("score"));
                                comment.put("content", item.optString("content"));
                                commentList.add(comment);
                            }
                            // Called once after the loop, so the list redraws a single time.
                            commentAdapter.notifyDataSetChanged();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }
}
