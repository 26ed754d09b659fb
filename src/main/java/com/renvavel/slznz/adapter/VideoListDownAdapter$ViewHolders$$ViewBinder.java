/*
 * Binds the five views of VideoListDownAdapter.ViewHolders from a row view through ButterKnife's
 * Finder, and nulls them again on unbind. Every view is required, so a row layout lacking any of
 * these ids fails when the holder is constructed, with the message naming the missing field.
 * castView converts each found view to the field's declared type.
 */
package com.renvavel.slznz.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.renvavel.slznz.R;

public class VideoListDownAdapter$ViewHolders$$ViewBinder<T extends VideoListDownAdapter.ViewHolders> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.id_down, "field 'down'");
    target.down = finder.castView(view, R.id.id_down, "field 'down'");
    view = finder.findRequiredView(source, R.id.id_down_icon, "field 'down_icon'");
    target.down_icon = finder.castView(view, R.id.id_down_icon, "field 'down_icon'");
    view = finder.findRequiredView(source, R.id.id_status, "field 'tvStatus'");
    target.tvStatus = finder.castView(view, R.id.id_status, "field 'tvStatus'");
    view = finder.findRequiredView(source, R.id.id_video_name, "field 'videoName'");
    target.videoName = finder.castView(view, R.id.id_video_name, "field 'videoName'");
    view = finder.findRequiredView(source, R.id.id_video_size, "field 'videoSize'");
    target.videoSize = finder.castView(view, R.id.id_video_size, "field 'videoSize'");
  }

  /**
   * Releasing the references lets the row's views be collected even while the holder object stays
   * reachable.
   */
  @Override public void unbind(T target) {
    target.down = null;
    target.down_icon = null;
    target.tvStatus = null;
    target.videoName = null;
    target.videoSize = null;
  }
}
