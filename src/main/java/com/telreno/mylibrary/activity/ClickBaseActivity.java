package com.telreno.mylibrary.activity;

import android.view.View;

/**
 * BaseActivity whose subclasses handle their views' clicks in onClick.
 */
public abstract class ClickBaseActivity extends BaseActivity implements View.OnClickListener {
}
