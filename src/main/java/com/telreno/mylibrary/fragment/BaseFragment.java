package com.telreno.mylibrary.fragment;

import android.support.v4.app.Fragment;

/**
 * Common base of the app's support fragments.
 */
public class BaseFragment extends Fragment {
}
