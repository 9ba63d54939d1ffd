package com.lansalix.video.view.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.lansalix.video.R;

import java.util.List;

/**
 * Adapter for the left-hand category list. A click and a focus change on a row both count as
 * choosing it, so moving focus with keys changes the selection without a click.
 */
public class CaseTabAdapterList extends RecyclerView.Adapter<CaseTabAdapterList.ViewHolder>{

    private List<String> data;
    private ItemClickListener callBack;
    private Context context;
    // Ignores the first focus change so that initial focus does not count as a selection
    private boolean isFirst;

    public CaseTabAdapterList(Context context, List<String> data, ItemClickListener callBack) {
        this.data = data;
        this.callBack = callBack;
        this.context = context;
        this.isFirst=true;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View inflate = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_video_dialog_adapter_list, parent, false);

        return new ViewHolder(inflate);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        holder.itemView.setOnClickListener((v) -> {
            // Any click clears the flag, so every later focus change is reported as a selection.
            this.isFirst=false;
            callBack.onItemClick(this.data.get(position), position);
        });
        // This fires when a row gains focus and also when it loses focus; only a gain is reported.
        // The flag is shared by all rows, so only the very first focus change in the whole list is
        // ignored.
        holder.itemView.setOnFocusChangeListener((v, hasFocus)->{
            if(!isFirst && hasFocus){
                callBack.onItemClick(this.data.get(position), position);
            }
            isFirst=false;
        });
        holder.mTitle.setText(this.data.get(position));
    }

    @Override
    public int getItemCount() {
        // A null list shows zero rows.
        if (data == null) {
            return 0;
        }
        return data.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView mTitle;

        ViewHolder(View itemView) {
            super(itemView);
            mTitle = itemView.findViewById(R.id.tv_content);
        }
    }
}
