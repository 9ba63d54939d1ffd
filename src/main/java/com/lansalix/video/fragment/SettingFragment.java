/*
 * Tab of three tappable rows: the shared server-address dialog with no follow-up action, a
 * single-choice camera picker, and the version screen. The picker stores the chosen index, so the
 * order of CAMERAS is what each stored value means.
 */
package com.lansalix.video.fragment;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.lansalix.video.R;
import com.lansalix.video.activity.CheckUpDataActivity;
import com.lansalix.video.util.DialogUtils;
import com.lansalix.video.util.SpUtils;

/**
 * Tab 设置: the server address, the camera used for pictures (prefs CAMERACONFIG "0".."3") and
 * the version screen.
 */
public class SettingFragment extends Fragment {

    /**
     * Index equals the stored CAMERACONFIG value, e.g. "2" is CameraX; reordering changes what
     * saved settings mean.
     */
    private static final String[] CAMERAS = {"拍照界面一", "拍照界面二", "CameraX", "系统相机"};

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_setting, container, false);
        view.findViewById(R.id.setting_server_tv).setOnClickListener(v ->
                DialogUtils.sharedInstance(getActivity()).setPortDialog(null));
        view.findViewById(R.id.setting_camera_tv).setOnClickListener(v -> chooseCamera());
        view.findViewById(R.id.setting_version_tv).setOnClickListener(v ->
                startActivity(new Intent(getActivity(), CheckUpDataActivity.class)));
        return view;
    }

    private void chooseCamera() {
        SharedPreferences sp = SpUtils.getInstance(getActivity());
        // The stored text must be a whole number; it preselects the matching row.
        int checked = Integer.parseInt(sp.getString("CAMERACONFIG", getString(R.string.camera_default)));
        new AlertDialog.Builder(getActivity()).setTitle("拍照方式")
                .setSingleChoiceItems(CAMERAS, checked, (dialog, which) -> {
                    // The first tap saves and closes, with no confirm button.
                    sp.edit().putString("CAMERACONFIG", String.valueOf(which)).apply();
                    dialog.dismiss();
                }).show();
    }
}
