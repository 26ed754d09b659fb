/*
 * Binds the four views of SectionAdapter.ViewHolder from a row view through ButterKnife's Finder,
 * and clears them again on unbind. Each lookup uses findRequiredView, so a row layout lacking one
 * of these ids fails at bind time, with the quoted field name showing which one.
 */
package com.renvavel.slznz.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.renvavel.slznz.R;

public class SectionAdapter$ViewHolder$$ViewBinder<T extends SectionAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.preview, "field 'previewImg'");
    target.previewImg = finder.castView(view, R.id.preview, "field 'previewImg'");
    view = finder.findRequiredView(source, R.id.page, "field 'pageTv'");
    target.pageTv = finder.castView(view, R.id.page, "field 'pageTv'");
    view = finder.findRequiredView(source, R.id.course, "field 'courseTv'");
    target.courseTv = finder.castView(view, R.id.course, "field 'courseTv'");
    view = finder.findRequiredView(source, R.id.section_num, "field 'sectionNum'");
    target.sectionNum = finder.castView(view, R.id.section_num, "field 'sectionNum'");
  }

  /**
   * Dropping the references stops the holder from keeping the row's views reachable.
   */
  @Override public void unbind(T target) {
    target.previewImg = null;
    target.pageTv = null;
    target.courseTv = null;
    target.sectionNum = null;
  }
}
