/*
 * Binds a list of strings to rows inflated from the item layout, shows each string in the row's
 * text view, and passes the string and its position to the ItemClickListener when a row is
 * clicked. A null list shows no rows.
 */
package com.lansalix.video.view.dialog;

import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lansalix.video.R;

import java.util.List;

public class CaseTabAdapterItem extends RecyclerView.Adapter<CaseTabAdapterItem.ViewHolder> {

    private ItemClickListener callBack;
    private List<String> data;

    public CaseTabAdapterItem(List<String> data, ItemClickListener callBack) {
        this.data = data;
        this.callBack = callBack;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View inflate = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_video_dialog_adapter_item, parent, false);
        return new ViewHolder(inflate);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // The lambda captures the position given at bind time and reads data again on click, so it
        // reports whatever string is at that index when the row is clicked.
        holder.itemView.setOnClickListener(v -> this.callBack.onItemClick(this.data.get(position), position));
        holder.mTitle.setText(this.data.get(position));
    }

    @Override
    public int getItemCount() {
        Log.e("getItemCount", "" + (this.data == null ? 0 : this.data.size()));
        if (this.data == null) {
            return 0;
        }
        return this.data.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView mTitle;

        ViewHolder(View itemView) {
            super(itemView);
            this.mTitle = itemView.findViewById(R.id.tv_content);
        }
    }
}
