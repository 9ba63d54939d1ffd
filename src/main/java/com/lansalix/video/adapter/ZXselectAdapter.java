package com.lansalix.video.adapter;

import android.content.Context;

import com.lansalix.video.bean.GroupConsoleListBean;

import java.util.List;

/**
 * The group's seats to pick from: name and number, the two things the search matches.
 */
public class ZXselectAdapter extends TextAdapter<GroupConsoleListBean.UserListBean> {

    public ZXselectAdapter(Context context, List<GroupConsoleListBean.UserListBean> list) {
        super(context, list);
    }

    public void setList(List<GroupConsoleListBean.UserListBean> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    @Override
    protected String text(GroupConsoleListBean.UserListBean item) {
        return item.userNickName + "  " + item.userId;
    }
}
