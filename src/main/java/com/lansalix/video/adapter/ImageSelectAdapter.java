package com.lansalix.video.adapter;

import android.content.Context;

import com.lansalix.video.bean.ImageFloder;

import java.util.List;

/**
 * Grid of the pictures in the record directory (ImageSelectActivity): always in selection mode,
 * a red frame marks the selected ones.
 */
public class ImageSelectAdapter extends ImageFeeGvAdapter {

    public ImageSelectAdapter(Context context, List<ImageFloder.ItemImage> list) {
        super(context, list);
    }

    @Override
    protected boolean isMarked(ImageFloder.ItemImage item) {
        return true;
    }
}
