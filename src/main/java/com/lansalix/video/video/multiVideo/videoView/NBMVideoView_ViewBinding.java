/*
 * Fills NBMVideoView's renderer, name label and progress bar fields from views found under a
 * source view, and nulls them on unbind.
 */
package com.lansalix.video.video.multiVideo.videoView;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lansalix.video.R;

import org.webrtc.SurfaceViewRenderer;

public class NBMVideoView_ViewBinding implements Unbinder {
  private NBMVideoView target;

  public NBMVideoView_ViewBinding(NBMVideoView target) {
    // Uses the target itself as the source view.
    this(target, target);
  }

  public NBMVideoView_ViewBinding(NBMVideoView target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view has another type, and the quoted field
    // name goes into the message.
    target.itemVideoView = Utils.findRequiredViewAsType(source, R.id.item_video_view, "field 'itemVideoView'", SurfaceViewRenderer.class);
    target.itemVideoName = Utils.findRequiredViewAsType(source, R.id.item_video_name, "field 'itemVideoName'", TextView.class);
    target.itemVideoProgress = Utils.findRequiredViewAsType(source, R.id.item_video_progress, "field 'itemVideoProgress'", ProgressBar.class);
  }

  @Override
  public void unbind() {
    NBMVideoView target = this.target;
    // Target is cleared just below, so a repeat unbind fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.itemVideoView = null;
    target.itemVideoName = null;
    target.itemVideoProgress = null;
  }
}
