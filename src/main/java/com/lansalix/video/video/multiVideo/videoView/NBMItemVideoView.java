/*
 * Wraps a video tile with a checkbox that switches recording for that tile. On construction it
 * inflates its layout, binds the checkbox and the inner NBMVideoView through ButterKnife, and
 * registers itself as the checkbox listener. Each toggle is passed to the registered callback
 * together with the name label currently shown by the inner video view.
 */
package com.lansalix.video.video.multiVideo.videoView;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lansalix.video.R;
import com.lansalix.video.R2;

public class NBMItemVideoView extends FrameLayout implements CompoundButton.OnCheckedChangeListener{

    @BindView(R2.id.item_recorder_cb)
    CheckBox itemRecorderCb;
    @BindView(R2.id.video_item_view)
    NBMVideoView videoView;

    /**
     * Stays null until setOnItemCheckedChange is called, so any toggle before then is dropped.
     */
    private OnItemCheckedChangeCallBack onItemCheckedChange = null;

    public NBMItemVideoView(Context context) {
        super(context);
        init();
    }

    public NBMItemVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init(){
        // Inflation must come before ButterKnife.bind, because binding looks up the checkbox and
        // video view among the inflated children.
        LayoutInflater.from(getContext()).inflate(R.layout.fragment_video_item_handler,this);
        ButterKnife.bind(this);
        itemRecorderCb.setOnCheckedChangeListener(this);
    }

    public void setOnItemCheckedChange(OnItemCheckedChangeCallBack callBack){
        this.onItemCheckedChange = callBack;
    }

    public NBMVideoView getVideoView(){
        return videoView;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if(onItemCheckedChange != null && buttonView.getId() == R.id.item_recorder_cb){
            // The userId is read from the label at toggle time; setName posts its update to the
            // main thread, so a name set just before may not be shown yet.
            onItemCheckedChange.onRecorderEnable(videoView.getName(),isChecked);
        }
    }

    public interface OnItemCheckedChangeCallBack{
        void onRecorderEnable(String userId, boolean enable);
    }
}
