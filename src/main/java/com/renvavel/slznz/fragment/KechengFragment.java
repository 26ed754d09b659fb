/*
 * Hosts two pages in a ViewPager, a KechengChildFragment given index 1 and a KechengMineFragment,
 * under two header tabs. Tab taps and swipes both go through setSelected, which marks the matching
 * header and moves the pager, while oldPosition stops the page-change callback from looping back.
 * An image button opens Constants.LE_YU_URL through an ACTION_VIEW intent.
 */
package com.renvavel.slznz.fragment;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.renvavel.slznz.R;
import com.renvavel.slznz.adapter.KCChildViewPagerAdapter;
import com.renvavel.slznz.constant.Constants;
import com.telreno.mylibrary.fragment.BaseFragment;

import java.util.ArrayList;
import java.util.List;

public class KechengFragment extends BaseFragment {

    private Context mContext;
    private KCChildViewPagerAdapter kcChildViewPagerAdapter;
    private ViewPager viewPager;
    private List<Fragment> vpData = new ArrayList<>();
    /**
     * Last position handled by setSelected; -1 means none yet, so any first call goes through.
     */
    private int oldPosition = -1;
    private TextView tvMyCourse;
    private TextView tvVideoCourse;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getArguments();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.f_kecheng_layout, null);
        initView(view);
        // The 1 becomes the course page's "index" argument.
        getKeChengData(1);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    private void initView(View view) {
        tvVideoCourse = (TextView) view.findViewById(R.id.tv_videoCourse);
        tvMyCourse = (TextView) view.findViewById(R.id.tv_myCourse);
        tvVideoCourse.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setSelected(0);
            }
        });

        tvMyCourse.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setSelected(1);
            }
        });
        viewPager = (ViewPager) view.findViewById(R.id.f_kecheng_child);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Swipes reach setSelected too, so the header tab follows the page.
                setSelected(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        ImageView img_kczx = (ImageView) view.findViewById(R.id.img_kczx);
        img_kczx.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_VIEW);
                // ACTION_VIEW with this URL as data lets the system choose an app that can open
                // it.
                Uri contentUrl = Uri.parse(Constants.LE_YU_URL);
                intent.setData(contentUrl);
                startActivity(intent);
            }
        });
    }

    /**
     * Builds the page list from scratch: position 0 is the course page, position 1 the mine page.
     * The adapter gets the child fragment manager because these pages live inside this fragment.
     */
    private void getKeChengData(int index) {
        vpData.clear();
        KechengChildFragment fragment = new KechengChildFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("index", index);
        fragment.setArguments(bundle);
        vpData.add(fragment);

        KechengMineFragment kechengMineFragment = new KechengMineFragment();
        Bundle bundle1 = new Bundle();
        kechengMineFragment.setArguments(bundle1);
        vpData.add(kechengMineFragment);

        kcChildViewPagerAdapter = new KCChildViewPagerAdapter(getChildFragmentManager(), vpData);
        viewPager.setAdapter(kcChildViewPagerAdapter);
        oldPosition = -1;
        setSelected(0);
    }

    private void setSelected(int position) {
        // This guard stops the loop: setCurrentItem fires onPageSelected, which calls back here
        // with the same position and returns. getKeChengData sets oldPosition to -1, so the
        // setSelected(0) of each new view still runs.
        if (oldPosition == position) {
            return;
        }
        oldPosition = position;
        // Position 1 marks the my-course tab and position 0 the video-course tab; any other value
        // marks neither.
        tvMyCourse.setSelected(position == 1);
        tvVideoCourse.setSelected(position == 0);
        viewPager.setCurrentItem(position);
    }
}
