/*
 * Shows course search results for a keyword passed in the "etText" intent extra. onCreate reads
 * the keyword before initView so the title can show it, then runs the first search. A pull-down
 * refresh repeats the same query. Each successful response replaces the contents of
 * courseBeanList, which SearchCourseAdapter was given at construction. Tapping a row opens
 * PlayCourseActivity with that item's parentId, and an empty-state layout is set as the list's
 * empty view.
 */
package com.renvavel.slznz.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.renvavel.slznz.R;
import com.renvavel.slznz.adapter.SearchCourseAdapter;
import com.renvavel.slznz.bean.SearchBean;
import com.renvavel.slznz.constant.Constants;
import com.renvavel.slznz.utils.StringUtils;
import com.telreno.mylibrary.activity.ClickBaseActivity;
import com.telreno.mylibrary.autolayout.statusbar.StatusBarUtil;
import com.telreno.mylibrary.http.OkHttpUtils;
import com.telreno.mylibrary.http.callback.StringCallback;
import com.telreno.mylibrary.ptrlayout.OnRefreshListener;
import com.telreno.mylibrary.ptrlayout.PullRefreshLayout;
import com.telreno.mylibrary.views.MyListView;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 搜索
 */
public class SearchActivity extends ClickBaseActivity {
    private Context mContext;
    /**
     * Handed to SearchCourseAdapter in initView and then only updated in place with clear and
     * addAll, each followed by notifyDataSetChanged.
     */
    private List<SearchBean> courseBeanList = new ArrayList<>();
    private SearchCourseAdapter searchCourseAdapter;
    private MyListView listViewCourse;
    private String etText;
    private PullRefreshLayout ptrLayout;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_layout);
        mContext = this;
        // Read before initView, because initView sets the title from it; the title keeps its
        // layout text when StringUtils.isEmpty reports the keyword empty.
        etText = getIntent().getStringExtra("etText");
        initView();
        initSearchData(etText);
    }

    @Override
    protected void setStatusBar() {
        StatusBarUtil.setTranslucentForImageViewInFragment(SearchActivity.this, null);
    }

    private void initView() {
        ImageView img_search_back = (ImageView) findViewById(R.id.img_search_back);
        img_search_back.setOnClickListener(this);
        TextView tv_searchTitle = (TextView) findViewById(R.id.tv_searchTitle);
        if(!StringUtils.isEmpty(etText)){
            tv_searchTitle.setText(etText);
        }
        listViewCourse = (MyListView) findViewById(R.id.listViewSearch);
        searchCourseAdapter = new SearchCourseAdapter(mContext,courseBeanList);
        listViewCourse.setAdapter(searchCourseAdapter);
        listViewCourse.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                // The row position indexes courseBeanList directly, the same list the adapter
                // displays.
                SearchBean searchBean = courseBeanList.get(position);
                Intent intent = new Intent(mContext,PlayCourseActivity.class);
                intent.putExtra("parentId",searchBean.getParentId());
                startActivity(intent);
            }
        });
        View emptyView = findViewById(R.id.root_empty_layout);
        // The list shows this layout instead of rows whenever the adapter reports no items,
        // including before the first response arrives.
        listViewCourse.setEmptyView(emptyView);

        ptrLayout = (PullRefreshLayout) findViewById(R.id.searchPullLayout);
        ptrLayout.setMode(3);
        // Pull-down reruns the search with the same keyword; pull-up does nothing.
        ptrLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onPullDownRefresh() {
                initSearchData(etText);
            }

            @Override
            public void onPullUpRefresh() {

            }
        });
    }


    /**
     * Uri.encode percent-encodes the keyword before it fills Search_URL, so a space becomes %20
     * and Chinese characters become UTF-8 escapes.
     */
    private void initSearchData(String etText) {
        OkHttpUtils.get()
                .url(String.format(Constants.Search_URL,Uri.encode(etText)))
                .build()
                .execute(new StringCallback() {

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Log.i("info", "eee=" + e.toString());
                        ptrLayout.onRefreshComplete();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        // Refresh is marked complete before parsing, so the pull indicator stops
                        // whatever the body contains.
                        ptrLayout.onRefreshComplete();
                        if (!StringUtils.isEmpty(response)) {
                            try {
                                JSONObject obj = new JSONObject(response);
                                boolean status = obj.optBoolean("status");
                                if (status) {
                                    JSONArray array = obj.optJSONArray("data");
                                    List<SearchBean> searchBeanList = JSON.parseArray(array.toString(), SearchBean.class);
                                    // When status is true, old results are always cleared. A null
                                    // or empty parsed list leaves the list empty and brings up the
                                    // empty view. When status is false, the earlier results stay.
                                    courseBeanList.clear();
                                    if (searchBeanList != null && searchBeanList.size() > 0) {
                                        courseBeanList.addAll(searchBeanList);
                                    }
                                    searchCourseAdapter.notifyDataSetChanged();
                                }

                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }

                    }
                });

    }

    @Override
    public void onClick(View view) {
        // Only the back image is registered with this listener.
        int id = view.getId();
        switch (id){
            case R.id.img_search_back://返回
                finish();
                break;
        }
    }
}
