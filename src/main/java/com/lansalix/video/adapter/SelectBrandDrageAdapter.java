/*
 * Lists brands as text rows through TextAdapter, each row showing brandName. setList swaps in a
 * new list and redraws.
 */
package com.lansalix.video.adapter;

import android.content.Context;

import com.lansalix.video.bean.BrandDrageBean;

import java.util.List;

/**
 * The brands to pick from, by name.
 */
public class SelectBrandDrageAdapter extends TextAdapter<BrandDrageBean.BrandNameListBean> {

    public SelectBrandDrageAdapter(Context context, List<BrandDrageBean.BrandNameListBean> list) {
        super(context, list);
    }

    /**
     * Replaces the list by reference; a null list makes the next getCount throw.
     */
    public void setList(List<BrandDrageBean.BrandNameListBean> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    @Override
    protected String text(BrandDrageBean.BrandNameListBean item) {
        return item.brandName;
    }
}
