package com.renvavel.slznz.adapter;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.renvavel.slznz.R;

/**
 * Binder for ViewHolder. Both views are looked up as required, so a layout missing either id fails
 * when the holder is created.
 */
public class AnswerSheetAdapter$ViewHolder$$ViewBinder<T extends AnswerSheetAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = (View) finder.findRequiredView(source, R.id.ll_answer_root_box, "field 'll_answer_root_box'");
    target.ll_answer_root_box = (LinearLayout) finder.castView(view, R.id.ll_answer_root_box, "field 'll_answer_root_box'");
    view = (View) finder.findRequiredView(source, R.id.tv_answer_num, "field 'tvAnswerNum'");
    target.tvAnswerNum = (TextView) finder.castView(view, R.id.tv_answer_num, "field 'tvAnswerNum'");
  }

  @Override
  public void unbind(T target) {
    // After unbind both fields are null, so the holder's views can no longer be reached.
    target.ll_answer_root_box = null;
    target.tvAnswerNum = null;
  }
}
