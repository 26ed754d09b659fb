package com.renvavel.slznz.fragment;

/**
 * 老师介绍: the same screen as LiveIntroductionFragment, loading the teacher's text (colCate 2).
 */
public class LiveTeacherFragment extends LiveIntroductionFragment {

    @Override
    protected String getColCate() {
        return "2";
    }
}
