/*
 * Shows the user's course list from a list held by this fragment, which is handed to
 * MyCourseListAdapter when the view is built. The context captured in onAttach is used both to
 * inflate the layout and to build the adapter, so onCreateView relies on onAttach having run
 * first.
 */
package com.renvavel.slznz.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.renvavel.slznz.R;
import com.renvavel.slznz.adapter.MyCourseListAdapter;
import com.renvavel.slznz.bean.VideoBean;
import com.telreno.mylibrary.fragment.BaseFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * Page 2 of KechengFragment: the user's courses through MyCourseListAdapter, like MyCourseActivity.
 * The list starts empty, so the layout's no-course text (tv_noCourse) shows.
 */
public class KechengMineFragment extends BaseFragment {

    private Context mContext;
    private List<VideoBean> myCourseList = new ArrayList<>();

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated with a null parent, so the root's XML layout parameters are not resolved
        // against the container.
        View view = LayoutInflater.from(mContext).inflate(R.layout.f_kecheng_mine_layout, null);
        ListView lvMyCourseList = (ListView) view.findViewById(R.id.lv_myCourseList);
        lvMyCourseList.setAdapter(new MyCourseListAdapter(mContext, myCourseList));
        return view;
    }
}
