/*
 * Fills ten view fields of NBMVideoFeeActivity by finding each one by id under a root view and
 * casting it, and unbind() later nulls the same fields; the two halves must list the same fields
 * so that none keeps a reference after unbinding.
 */
package com.lansalix.video.video;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lansalix.video.R;
import com.sohu.jch.rloud.util.view.GestureView;
import com.sohu.jch.rloud.util.view.PercentFrameLayout;

import org.webrtc.SurfaceViewRenderer;

/**
 * Binds NBMVideoFeeActivity's @BindView fields to the views of activity_video_rtc.
 */
public class NBMVideoFeeActivity_ViewBinding implements Unbinder {
  private NBMVideoFeeActivity target;

  /**
   * Uses the window's decor view as the root, so the activity's content view must already be set.
   */
  public NBMVideoFeeActivity_ViewBinding(NBMVideoFeeActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public NBMVideoFeeActivity_ViewBinding(NBMVideoFeeActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws when an id is absent from the layout or holds a view of
    // another class, so binding fails at once rather than leaving a null field.
    target.handleFrame = Utils.findRequiredViewAsType(source, R.id.handle_frame, "field 'handleFrame'", FrameLayout.class);
    target.bigRender = Utils.findRequiredViewAsType(source, R.id.big_renderer, "field 'bigRender'", SurfaceViewRenderer.class);
    target.bigVideoLayout = Utils.findRequiredViewAsType(source, R.id.big_video_layout, "field 'bigVideoLayout'", PercentFrameLayout.class);
    target.bigVideoProgress = Utils.findRequiredViewAsType(source, R.id.big_video_waiting, "field 'bigVideoProgress'", ProgressBar.class);
    target.smallRender = Utils.findRequiredViewAsType(source, R.id.small_renderer, "field 'smallRender'", SurfaceViewRenderer.class);
    target.smallVideoLayout = Utils.findRequiredViewAsType(source, R.id.small_video_layout, "field 'smallVideoLayout'", PercentFrameLayout.class);
    target.smallVideoProgress = Utils.findRequiredViewAsType(source, R.id.small_video_waiting, "field 'smallVideoProgress'", ProgressBar.class);
    target.gestureView = Utils.findRequiredViewAsType(source, R.id.gesture, "field 'gestureView'", GestureView.class);
    target.activityVideo = Utils.findRequiredViewAsType(source, R.id.activity_video, "field 'activityVideo'", RelativeLayout.class);
    // oriView is bound as FinalVideoLayout, so the layout's video_layout view must be that class.
    target.oriView = Utils.findRequiredViewAsType(source, R.id.video_layout, "field 'oriView'", FinalVideoLayout.class);
  }

  @Override
  public void unbind() {
    NBMVideoFeeActivity target = this.target;
    // A second unbind() throws, because the first call clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields, so this binding no longer holds the activity.
    this.target = null;

    target.handleFrame = null;
    target.bigRender = null;
    target.bigVideoLayout = null;
    target.bigVideoProgress = null;
    target.smallRender = null;
    target.smallVideoLayout = null;
    target.smallVideoProgress = null;
    target.gestureView = null;
    target.activityVideo = null;
    target.oriView = null;
  }
}
