/*
 * Runs the call's control panel. onAttach takes the host activity as the listener and registers
 * this fragment with it as its fragment presenter; onCreateView wires the five toggles to
 * onCheckedChanged and the snapshot and hang-up buttons to the listener; onViewCreated then tells
 * the listener the controls exist. Every public setter changes the panel only through onUi, which
 * posts to the root view's queue. So calls from other threads land on the UI thread, and calls
 * made before the view exists or after it is gone are dropped. The three names are kept as fields
 * so each name setter can redraw the whole info line.
 */
package com.lansalix.video.video;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Chronometer;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.lansalix.video.R;
import com.lansalix.video.video.base.BaseFragmentEvents;
import com.lansalix.video.video.base.BaseFragmentPresent;

import java.io.File;
import java.util.List;

/**
 * The controls over the call: who is in the room, the call time, the snapshot counts and the
 * buttons (camera, hands-free, flash, audio, video, snapshot, hang up). Its activity must implement
 * {@link OnHandlerFragmentInteractionListener} and {@link BaseFragmentEvents}. The setters may be
 * called from any thread.
 */
public class VideoFeeHandlerFragment extends Fragment implements BaseFragmentPresent,
        CompoundButton.OnCheckedChangeListener {

    /**
     * Set in onAttach, which runs before onCreateView, so every click lambda and onCheckedChanged
     * can rely on it being non-null.
     */
    private OnHandlerFragmentInteractionListener listener;
    private TextView infoTv;
    private TextView countTv;
    private Chronometer timeCh;
    private ImageView snapshotIv;
    private View snapshotBtn;
    private CompoundButton handsFreeCb;
    /**
     * Start as empty strings rather than null, so showInfo never prints "null" for a name that has
     * not arrived yet.
     */
    private String roomName = "";
    private String localName = "";
    private String remoteName = "";

    public static VideoFeeHandlerFragment newInstance() {
        return new VideoFeeHandlerFragment();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast throws ClassCastException if the host does not implement the listener.
        // setPresent hands this fragment to the activity so the call's logic can drive the setters
        // below.
        listener = (OnHandlerFragmentInteractionListener) context;
        ((BaseFragmentEvents) context).setPresent(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.fragment_video_fee_handler, container, false);
        infoTv = view.findViewById(R.id.handler_info_tv);
        countTv = view.findViewById(R.id.handler_count_tv);
        timeCh = view.findViewById(R.id.handler_time_ch);
        snapshotIv = view.findViewById(R.id.handler_snapshot_iv);
        snapshotBtn = view.findViewById(R.id.handler_snapshot_btn);
        handsFreeCb = view.findViewById(R.id.handler_handsfree_cb);
        // Only the hands-free toggle is kept in a field, because setMiaoTiState must detach and
        // reattach this listener on it; the other four toggles are wired once and not kept.
        handsFreeCb.setOnCheckedChangeListener(this);
        ((CompoundButton) view.findViewById(R.id.handler_camera_cb)).setOnCheckedChangeListener(this);
        ((CompoundButton) view.findViewById(R.id.handler_flash_cb)).setOnCheckedChangeListener(this);
        ((CompoundButton) view.findViewById(R.id.handler_audio_cb)).setOnCheckedChangeListener(this);
        ((CompoundButton) view.findViewById(R.id.handler_video_cb)).setOnCheckedChangeListener(this);
        // roomName is read at tap time, not at wiring time, so the listener receives whatever the
        // last setRoomName set.
        snapshotBtn.setOnClickListener(v -> listener.onSnapshotClick(roomName));
        view.findViewById(R.id.handler_hangup_btn).setOnClickListener(v -> listener.goBack());
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Fires after onCreateView has wired everything, so the listener can start the call
        // knowing the setters have views to post to.
        listener.onFramgmentViewCreated();
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // One handler serves all five toggles, told apart by view id; an id not listed here is
        // ignored.
        int id = buttonView.getId();
        if (id == R.id.handler_camera_cb) {
            listener.onCameraChecked(isChecked);
        } else if (id == R.id.handler_handsfree_cb) {
            listener.onHandsFreeChecked(isChecked);
        } else if (id == R.id.handler_flash_cb) {
            listener.onFlashChecked(isChecked);
        } else if (id == R.id.handler_audio_cb) {
            listener.onAudioChecked(isChecked);
        } else if (id == R.id.handler_video_cb) {
            listener.onVideoChecked(isChecked);
        }
    }

    /**
     * Posting always queues r, even when called on the UI thread, so the change shows on a later
     * frame. With no view yet, or after it is destroyed, the update is dropped and never replayed.
     */
    private void onUi(Runnable r) {
        if (getView() != null) {
            getView().post(r);
        }
    }

    /** Shows or hides the snapshot button (the seat authorises it). */
    public void setSnapshotIsShow(boolean show) {
        // GONE rather than INVISIBLE, so the hidden button gives up its space in the layout.
        onUi(() -> snapshotBtn.setVisibility(show ? View.VISIBLE : View.GONE));
    }

    /** Starts the call time from zero. */
    public void timeStart() {
        onUi(() -> {
            // A base equal to the current elapsedRealtime makes the chronometer read 00:00.
            // elapsedRealtime keeps counting while the device sleeps, so the call time stays
            // right.
            timeCh.setBase(SystemClock.elapsedRealtime());
            timeCh.start();
        });
    }

    public void SnapshotCount(int snapshotCount, int uploadCount) {
        // For example, SnapshotCount(3, 2) shows "拍照 3 / 上传 2".
        onUi(() -> countTv.setText("拍照 " + snapshotCount + " / 上传 " + uploadCount));
    }

    /** Shows the last snapshot. */
    public void SnapshotImagePath(String path) {
        // Glide.with(this) ties the load to this fragment's lifecycle. new File(path) throws
        // NullPointerException on a null path, inside the posted runnable.
        onUi(() -> Glide.with(this).load(new File(path)).into(snapshotIv));
    }

    public void setRoomName(String name) {
        // The field is written on the caller's thread and read later in the posted runnable, so
        // the line shows the names as they stand when it runs.
        roomName = name;
        showInfo();
    }

    public void setLocalUserName(String name) {
        localName = name;
        showInfo();
    }

    public void setRemoteUserName(String name, String id) {
        remoteName = name;
        showInfo();
    }

    private void showInfo() {
        // For example, room "r1", local "u1" and no seat yet gives "房间:r1  本机:u1  坐席:".
        onUi(() -> infoTv.setText("房间:" + roomName + "  本机:" + localName + "  坐席:" + remoteName));
    }

    /** Shows the hands-free state without reporting it back as a change. */
    public void setMiaoTiState(boolean on) {
        onUi(() -> {
            // Without detaching first, setChecked would call onCheckedChanged and send the state
            // back to the listener as if the user had tapped it. Reattaching restores user taps.
            handsFreeCb.setOnCheckedChangeListener(null);
            handsFreeCb.setChecked(on);
            handsFreeCb.setOnCheckedChangeListener(this);
        });
    }

    /** Lets the user pick one of the props. */
    public void showPropListView(List<String> props) {
        // getActivity() is read when the runnable runs. which is the tapped row's index, in the
        // same order as props.
        onUi(() -> new AlertDialog.Builder(getActivity())
                .setItems(props.toArray(new String[0]), (dialog, which) -> listener.onFUPropSelected(which))
                .show());
    }

    /** What the controls ask of the call screen. */
    public interface OnHandlerFragmentInteractionListener {

        /** The controls exist: the call may start. */
        void onFramgmentViewCreated();

        void onCameraChecked(boolean isFront);

        void onHandsFreeChecked(boolean isCheked);

        void onFlashChecked(boolean isOpen);

        void onAudioChecked(boolean isEnable);

        void onVideoChecked(boolean isEnable);

        /**
         * This fragment passes its roomName here.
         */
        void onSnapshotClick(String loginUuid);

        void onRemotAudioChecked(String member, boolean isEnable);

        void onRecordChecked(String member, boolean isEnable);

        void onSwitchRender(boolean isSwitch);

        void onBeautySwitch(boolean isBeauty);

        void onFUChecked(boolean isChecked);

        void onFUPropSelected(int position);

        void requestHighStream(int width, int height);

        void resetStream();

        /** Hangs up. */
        void goBack();
    }
}
