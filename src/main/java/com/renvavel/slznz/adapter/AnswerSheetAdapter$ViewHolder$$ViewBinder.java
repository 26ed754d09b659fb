/*
 * Binds an answer-sheet row holder's root box and number text by resource id; findRequiredView
 * fails with an error naming the field when either view is absent from the row, and unbind nulls
 * both fields so the holder no longer refers to the views.
 */
package com.renvavel.slznz.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.renvavel.slznz.R;

public class AnswerSheetAdapter$ViewHolder$$ViewBinder<T extends AnswerSheetAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.ll_answer_root_box, "field 'll_answer_root_box'");
    target.ll_answer_root_box = finder.castView(view, R.id.ll_answer_root_box, "field 'll_answer_root_box'");
    view = finder.findRequiredView(source, R.id.tv_answer_num, "field 'tvAnswerNum'");
    target.tvAnswerNum = finder.castView(view, R.id.tv_answer_num, "field 'tvAnswerNum'");
  }

  @Override
  public void unbind(T target) {
    target.ll_answer_root_box = null;
    target.tvAnswerNum = null;
  }
}
