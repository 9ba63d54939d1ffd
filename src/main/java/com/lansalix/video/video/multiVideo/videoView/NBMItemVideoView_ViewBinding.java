/*
 * Fills NBMItemVideoView's checkbox and video view fields from views found under a source view,
 * and clears them again on unbind.
 */
package com.lansalix.video.video.multiVideo.videoView;

import android.view.View;
import android.widget.CheckBox;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lansalix.video.R;

public class NBMItemVideoView_ViewBinding implements Unbinder {
  private NBMItemVideoView target;

  public NBMItemVideoView_ViewBinding(NBMItemVideoView target) {
    // Uses the target itself as the source, so the views are searched among its own children.
    this(target, target);
  }

  public NBMItemVideoView_ViewBinding(NBMItemVideoView target, View source) {
    this.target = target;

    target.itemRecorderCb = Utils.findRequiredViewAsType(source, R.id.item_recorder_cb, "field 'itemRecorderCb'", CheckBox.class);
    target.videoView = Utils.findRequiredViewAsType(source, R.id.video_item_view, "field 'videoView'", NBMVideoView.class);
  }

  @Override
  public void unbind() {
    NBMItemVideoView target = this.target;
    // A second unbind throws instead of passing silently, because target is nulled on the first
    // call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.itemRecorderCb = null;
    target.videoView = null;
  }
}
