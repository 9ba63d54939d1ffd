/*
 * Supplies images for HTML text shown in a TextView by loading each source with Glide. getDrawable
 * returns an empty LevelListDrawable at once. When the image arrives, it is added to that drawable
 * and the TextView's text is set again, so the image spans are laid out with the new bounds.
 */
package com.lansalix.video.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LevelListDrawable;
import android.text.Html;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;

public class MImageGetter implements Html.ImageGetter {

    Context c;
    TextView container;

    /**
     * 构造函数，传入TextView的控件对象和上下文对象
     * @param t TextView控件对象
     * @param c 上下文对象
     */
    public MImageGetter(TextView t, Context c) {
        this.c = c;
        this.container = t;
    }

    @Override
    public Drawable getDrawable(String source) {
        // It is returned empty with zero bounds, so the image takes no space until loading
        // finishes.
        LevelListDrawable levelDrawable = new LevelListDrawable();
        Glide.with(c)
                .load(source)
                .into(new CustomTarget<Drawable>() {
                    @Override
                    public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                        //LevelListDrawable设置了初始level = 0,所以infoDrawable要调用setLevel(i)才关联上levelDrawable，且不为0
                        if(levelDrawable!=null) {
                            levelDrawable.addLevel(1, 1, resource);
                            // Bounds follow the image's intrinsic size, with no scaling to the
                            // TextView: a 300x200 image gives bounds 0,0,300,200.
                            levelDrawable.setBounds(0, 0, resource.getIntrinsicWidth(), resource.getIntrinsicHeight());
                            levelDrawable.setLevel(1);
                            container.invalidate();
                            // Setting the same text again makes the TextView rebuild its layout so
                            // the new bounds take effect; invalidate alone would only redraw.
                            container.setText(container.getText());
                        }
                    }

                    @Override
                    public void onLoadCleared(Drawable placeholder) {

                    }
                });
        return levelDrawable;
    }
}
