/*
 * Shows one participant's video in a tile that holds a WebRTC surface renderer, a name label and a
 * progress spinner. initVideoContext must be called with an EglBase before frames can render.
 * subScribe then attaches the view to one NBMVideoRendererObservable, which reaches the renderer
 * through getVideoRenderer and changes the tile's look through updateVideoViewState. The states
 * map to three looks: loading, with spinner, video and name visible; playing, with the spinner
 * hidden; and destroyed, with everything hidden.
 */
package com.lansalix.video.video.multiVideo.videoView;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lansalix.video.R;
import com.lansalix.video.R2;
import com.sohu.jch.rloud.util.NBMLogCat;

import org.webrtc.EglBase;
import org.webrtc.RendererCommon;
import org.webrtc.SurfaceViewRenderer;
import org.webrtc.VideoRenderer;

public class NBMVideoView extends FrameLayout implements NBMVideoRendererObserver{


    @BindView(R2.id.item_video_view)
    SurfaceViewRenderer itemVideoView;
    @BindView(R2.id.item_video_name)
    TextView itemVideoName;
    @BindView(R2.id.item_video_progress)
    ProgressBar itemVideoProgress;
    /**
     * The one source currently subscribed to; it is read and replaced only inside the synchronized
     * subScribe and unSubScribe.
     */
    private NBMVideoRendererObservable observable;



    public NBMVideoView(Context context) {
        super(context);
        initView();
    }

    public NBMVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.video_item_layout_video, this);
        ButterKnife.bind(this);
    }

    /**
     * 初始化视频上下文
     * @param eglBase
     * @param isLocal
     */
    public void initVideoContext(final EglBase eglBase, boolean isLocal) {
        // The renderer is initialised on the shared EGL context so it can draw frames made on that
        // context; the first-frame callback only logs.
        this.itemVideoView.init(eglBase.getEglBaseContext(), new RendererCommon.RendererEvents() {
            @Override
            public void onFirstFrameRendered() {
                NBMLogCat.debug("NBMVideoView.onFirstFrameRendered: ");
            }

            @Override
            public void onFrameResolutionChanged(int videoWidth, int videoHeight, int rotation) {

            }
        });
        // Fill scaling crops the frame to cover the whole tile instead of letterboxing it.
        RendererCommon.ScalingType scalingType = RendererCommon.ScalingType.SCALE_ASPECT_FILL;
        // A local tile's surface is placed in the media overlay layer, so it stacks above other
        // SurfaceViews in the window.
        this.itemVideoView.setZOrderMediaOverlay(isLocal);
        this.itemVideoView.setScalingType(scalingType);
        this.itemVideoView.setMirror(false);
        this.itemVideoView.requestLayout();
    }

    public void setName(final String name){
        // Posting to the main looper lets this be called from any thread; a null name leaves the
        // label unchanged.
        Handler uiHandler = new Handler(Looper.getMainLooper());
        uiHandler.post(new Runnable() {
            @Override
            public void run() {
                if (name != null) {
                    itemVideoName.setText(name);
                }
            }
        });
    }

    public String getName(){
        return itemVideoName.getText().toString();
    }

    public synchronized void subScribe(NBMVideoRendererObservable observable) {
        NBMLogCat.debug("NBMVideoView.subScribe: [observable]- " + observable );
        // Any previous source is detached first, so the view never receives updates from two
        // sources at once. A null argument throws at addObserver after the old source has already
        // been dropped.
        if(this.observable != null){
            NBMLogCat.debug("NBMVideoView.subScribe: [observable]- remove olde observable : " + this.observable);
            this.observable.removeObserver(this);
            this.observable = null;
        }
        //添加订阅
        observable.addObserver(this);
        this.observable = observable;
    }

    public synchronized void unSubScribe() {
        if (observable != null) {
            NBMLogCat.debug("NBMVideoView.unSubScribe: observable : " + observable );
            //移除订阅
            observable.removeObserver(this);
        }
        // Calling this again with no subscription only leaves the field null.
        observable = null;
    }

    @Override
    public void updateVideoViewState(NBMVideoState state) {
        NBMLogCat.debug("--lt--: updateVideoViewState "+itemVideoName.getText()+"  "+state.name());
        // PAUSE and STOP give the same spinner-and-video look as CREATE, and RESUME behaves like
        // PLAY.
        switch (state){
            case CREATE:
                startVideo();
                break;
            case PLAY:
            case RESUME:
                playVideo();
                break;
            case PAUSE:
            case STOP:
                stopVideo();
                break;
            case DESTROY:
                destroyVideo();
                break;
            default:
                break;
        }
    }

    @Override
    public VideoRenderer.Callbacks getVideoRenderer() {
        // The SurfaceViewRenderer itself is the frame sink that the observable draws into.
        return itemVideoView;
    }

    private void startVideo() {
        itemVideoProgress.setVisibility(VISIBLE);
        itemVideoView.setVisibility(VISIBLE);
        itemVideoName.setVisibility(VISIBLE);
    }

    private void playVideo() {
        itemVideoProgress.setVisibility(GONE);
        itemVideoView.setVisibility(VISIBLE);
        itemVideoName.setVisibility(VISIBLE);
    }

    private void stopVideo() {
        itemVideoProgress.setVisibility(VISIBLE);
        itemVideoView.setVisibility(VISIBLE);
        itemVideoName.setVisibility(VISIBLE);
    }

    private void destroyVideo() {
        itemVideoProgress.setVisibility(GONE);
        itemVideoView.setVisibility(GONE);
        itemVideoName.setVisibility(GONE);
    }


    public enum NBMVideoState{
        CREATE //初始化
        , PLAY //播放视频
        , RESUME //恢复视频（通知视频从暂停到播放时）
        , PAUSE //手机锁屏等随机事件
        , STOP //视频关闭
        , DESTROY
    }
}
