/*
 * Shared base for the picker lists. Subclasses supply the list and a text(item) for each row, and
 * getView puts that text into a reused or newly inflated item_select_adapter TextView. The list
 * field is protected so subclasses can swap it and then call notifyDataSetChanged.
 */
package com.lansalix.video.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lansalix.video.R;

import java.util.List;

/**
 * Base of the picker dialogs' lists: one text row per item.
 */
abstract class TextAdapter<T> extends BaseAdapter {

    private final Context context;
    protected List<T> list;

    /**
     * Package-private, like the class, so only adapters in this package extend it.
     */
    TextAdapter(Context context, List<T> list) {
        this.context = context;
        this.list = list;
    }

    /** The row's text. */
    protected abstract String text(T item);

    @Override
    public int getCount() {
        // Throws on a null list, so a subclass must set one before the adapter is drawn.
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView tv = (TextView) (convertView != null ? convertView
                : LayoutInflater.from(context).inflate(R.layout.item_select_adapter, parent, false));
        tv.setText(text(list.get(position)));
        return tv;
    }
}
