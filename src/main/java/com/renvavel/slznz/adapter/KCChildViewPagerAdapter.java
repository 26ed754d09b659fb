package com.renvavel.slznz.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import java.util.List;

/**
 * Pages of ready-made fragments. Pages left behind are removed from the manager, so a new adapter over new
 * fragments never shows the fragments of an earlier one.
 */
public class KCChildViewPagerAdapter extends FragmentStatePagerAdapter {
    private List<Fragment> fragments;

    public KCChildViewPagerAdapter(FragmentManager fm, List<Fragment> fragments) {
        super(fm);
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }
}
