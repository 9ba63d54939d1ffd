/*
 * ButterKnife binding for ImageSelectActivity: the constructor finds each required view by id,
 * stores the text views and the grid in the activity's fields, and sends clicks on the five
 * buttons and the back image to onViewClicked through debounced listeners. unbind reverses this by
 * clearing the fields and detaching every listener.
 */
package com.lansalix.video.activity;

import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lansalix.video.R;

public class ImageSelectActivity_ViewBinding implements Unbinder {
  private ImageSelectActivity target;

  /**
   * The bound views are kept here so unbind can detach their listeners after the activity's fields
   * are cleared.
   */
  private View delectQuerenView;
  private View upLoadimgTvView;
  private View delectTvView;
  private View allSelectTvView;
  private View imgBackView;
  private View quedingView;

  /**
   * Binds against the window's decor view, so it must be called after setContentView, as onCreate
   * does.
   */
  public ImageSelectActivity_ViewBinding(ImageSelectActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public ImageSelectActivity_ViewBinding(final ImageSelectActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.upLoadimg_Tv, "field 'upLoadimgTv' and method 'onViewClicked'");
    target.upLoadimgTv = Utils.castView(view, R.id.upLoadimg_Tv, "field 'upLoadimgTv'", TextView.class);
    upLoadimgTvView = view;
    // DebouncingOnClickListener drops clicks that follow one another too quickly, so a double tap
    // on a button does not run onViewClicked twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.delect_Tv, "field 'delectTv' and method 'onViewClicked'");
    target.delectTv = Utils.castView(view, R.id.delect_Tv, "field 'delectTv'", TextView.class);
    delectTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.delect_queren, "field 'delectQueren' and method 'onViewClicked'");
    target.delectQueren = Utils.castView(view, R.id.delect_queren, "field 'delectQueren'", TextView.class);
    delectQuerenView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.queding, "field 'queding' and method 'onViewClicked'");
    target.queding = Utils.castView(view, R.id.queding, "field 'queding'", TextView.class);
    quedingView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.allSelect_Tv, "field 'allSelectTv' and method 'onViewClicked'");
    target.allSelectTv = Utils.castView(view, R.id.allSelect_Tv, "field 'allSelectTv'", TextView.class);
    allSelectTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // The grid gets only its field here; its item-click listener is set in onCreate.
    target.gv = Utils.findRequiredViewAsType(source, R.id.selectImage_Gv, "field 'gv'", GridView.class);
    // The back image has no activity field, only a listener, so its view is kept just for
    // unbinding.
    view = Utils.findRequiredView(source, R.id.img_back, "method 'onViewClicked'");
    imgBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  public void unbind() {
    ImageSelectActivity target = this.target;
    // A second unbind throws instead of passing silently, because target is nulled on the first
    // call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.upLoadimgTv = null;
    target.delectTv = null;
    target.delectQueren = null;
    target.queding = null;
    target.allSelectTv = null;
    target.gv = null;

    // Clearing the listeners releases the references each anonymous listener holds to the
    // activity.
    upLoadimgTvView.setOnClickListener(null);
    upLoadimgTvView = null;
    delectTvView.setOnClickListener(null);
    delectTvView = null;
    delectQuerenView.setOnClickListener(null);
    delectQuerenView = null;
    quedingView.setOnClickListener(null);
    quedingView = null;
    allSelectTvView.setOnClickListener(null);
    allSelectTvView = null;
    imgBackView.setOnClickListener(null);
    imgBackView = null;
  }
}
