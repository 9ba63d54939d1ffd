package com.lansalix.video.adapter;

import android.content.Context;

import com.lansalix.video.bean.AccComRootBean;

/**
 * The accident types (flag "0") or the compensation types (any other flag) to pick from.
 */
public class SelectAccComAdapter extends TextAdapter<AccComRootBean.TypeBean> {

    public SelectAccComAdapter(Context context, AccComRootBean bean, String flag) {
        super(context, null);
        setList(bean, flag);
    }

    public void setList(AccComRootBean bean, String flag) {
        list = "0".equals(flag) ? bean.getAccidentlist() : bean.getCompensationlist();
        notifyDataSetChanged();
    }

    @Override
    protected String text(AccComRootBean.TypeBean item) {
        return item.getText();
    }
}
