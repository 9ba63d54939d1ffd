/*
 * Supplies an AdapterView with one ImageView per image entry, loading each fileUrl through Glide.
 * mSetList swaps the whole list and asks the view to redraw.
 */
package com.lansalix.video.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.lansalix.video.R;
import com.lansalix.video.bean.CaseDateilsBean;

import java.util.List;

/**
 * Grid of a case's pictures on the server (CaseParticularsActivity), one thumbnail per fileUrl.
 */
public class CaseImageAdapter extends BaseAdapter {

    private final Context context;
    /**
     * Must be non-null, because getCount calls size on it.
     */
    private List<CaseDateilsBean.ImageListBean> list;

    public CaseImageAdapter(Context context, List<CaseDateilsBean.ImageListBean> list) {
        this.context = context;
        this.list = list;
    }

    /**
     * Keeps the caller's list itself, so later changes to it appear at the next redraw.
     */
    public void mSetList(List<CaseDateilsBean.ImageListBean> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Positions double as ids, so ids do not follow an entry once mSetList reorders the list.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled view is reused as is; item_image_adapter's root must be an ImageView, or the
        // cast fails.
        ImageView img = (ImageView) (convertView != null ? convertView
                : LayoutInflater.from(context).inflate(R.layout.item_image_adapter, parent, false));
        // Loading into a recycled view replaces any earlier Glide request still aimed at that
        // view.
        Glide.with(context).load(list.get(position).fileUrl).into(img);
        return img;
    }
}
