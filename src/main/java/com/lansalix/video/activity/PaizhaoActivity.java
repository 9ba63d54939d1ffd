/*
 * Runs the camera around the activity lifecycle: onResume opens it, onPause releases it, and the
 * preview starts only when both a camera and a live surface exist. That start comes from whichever
 * of onResume or surfaceCreated happens last. A shot sets shooting until its JPEG arrives, and the
 * JPEG is then saved, geotagged and appended to floder. floder is the only record of this visit's
 * pictures and is what done hands back.
 */
package com.lansalix.video.activity;

import android.content.Intent;
import android.hardware.Camera;
import android.os.Bundle;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.TextView;

import com.lansalix.video.BaseActivity;
import com.lansalix.video.R;
import com.lansalix.video.bean.ImageFloder;
import com.lansalix.video.config.Config;
import com.lansalix.video.util.Constants;
import com.lansalix.video.util.SystemUtils;
import com.lansalix.video.util.ToastUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Capture screen for case "caseNumber": the back camera's preview (android.hardware.Camera);
 * 拍摄 takes a picture, saved as a JPEG in the photo folder with the current position written
 * into its EXIF; 完成 or back returns this visit's pictures (result 1111, extra "imgList").
 */
public class PaizhaoActivity extends BaseActivity implements SurfaceHolder.Callback {

    /**
     * Starts empty with each new activity, so the returned list holds only pictures taken on this
     * screen.
     */
    private final ImageFloder floder = new ImageFloder();
    private String caseNumber;
    private SurfaceHolder holder;
    private TextView countTv;
    private Camera camera;
    /**
     * Set while takePicture is pending, so a second tap before the JPEG arrives is ignored.
     */
    private boolean shooting;
    /** Between surfaceCreated and surfaceDestroyed: the preview can be shown. */
    private boolean surfaceReady;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_paizhao);
        caseNumber = getIntent().getStringExtra("caseNumber");
        holder = ((SurfaceView) findViewById(R.id.paizhao_preview)).getHolder();
        holder.addCallback(this);
        countTv = findViewById(R.id.paizhao_count_tv);
        findViewById(R.id.paizhao_shoot_tv).setOnClickListener(v -> shoot());
        findViewById(R.id.paizhao_done_tv).setOnClickListener(v -> done());
        showCount();
    }

    @Override
    protected void onResume() {
        super.onResume();
        try {
            // Camera.open throws when the camera is held elsewhere; that case is folded into null,
            // so both failures show the same toast.
            camera = Camera.open();
        } catch (RuntimeException e) {
            camera = null;
        }
        if (camera == null) {
            ToastUtils.showToast(this, "相机无法打开");
        } else if (surfaceReady) {
            startPreview();
        }
    }

    @Override
    protected void onPause() {
        if (camera != null) {
            // Releasing in onPause frees the camera for other apps while this screen is hidden.
            camera.release();
            camera = null;
        }
        // Reset because a picture still pending at release will never call back, which would
        // otherwise leave shooting stuck true after resume.
        shooting = false;
        super.onPause();
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        surfaceReady = true;
        // startPreview itself returns when the camera is not open yet, and onResume starts the
        // preview later in that case.
        startPreview();
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        surfaceReady = false;
        if (camera != null) {
            camera.stopPreview();
        }
    }

    private void startPreview() {
        if (camera == null) {
            return;
        }
        try {
            camera.setPreviewDisplay(holder);
            camera.startPreview();
        } catch (IOException e) {
            ToastUtils.showToast(this, "相机预览失败");
        }
    }

    /** One picture at a time; the preview stops while it is taken and starts again after. */
    private void shoot() {
        if (camera == null || shooting) {
            return;
        }
        shooting = true;
        // takePicture stops the preview; the callback starts it again only if onPause has not
        // released the camera in the meantime.
        camera.takePicture(null, null, (data, cam) -> {
            // Cleared before saving, so a failed write still leaves the shutter usable.
            shooting = false;
            save(data);
            if (camera != null) {
                camera.startPreview();
            }
        });
    }

    private void save(byte[] jpeg) {
        Date now = new Date();
        // The millisecond part of the name keeps two quick shots from overwriting one another.
        File file = new File(Constants.getRecordPath(),
                "IMG_" + new SimpleDateFormat("yyyyMMdd_HHmmss_SSS", Locale.CHINA).format(now) + ".jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(jpeg);
        } catch (IOException e) {
            ToastUtils.showToast(this, "照片保存失败");
            // A failed write adds nothing to floder, so the count and the returned list never
            // include a missing file.
            return;
        }
        Config config = Config.getInstance();
        ImageFloder.ItemImage item = new ImageFloder.ItemImage();
        item.firstImagePath = file.getPath();
        item.time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(now);
        // A missing position or address is stored as an empty string, so readers of the item never
        // meet null.
        item.latitude = config.getLatitude() == null ? "" : config.getLatitude();
        item.longitude = config.getLongitude() == null ? "" : config.getLongitude();
        item.address = config.getAddress() == null ? "" : config.getAddress();
        item.caseNumber = caseNumber;
        // New pictures start out selected.
        item.isSelect = true;
        // Writes the item's position and address into the saved file's EXIF.
        SystemUtils.geoTag(item.firstImagePath, item.latitude, item.longitude, "-1", item.address);
        floder.list.add(item);
        showCount();
    }

    private void showCount() {
        countTv.setText("已拍 " + floder.list.size() + " 张");
    }

    private void done() {
        // The folder goes back whole, even with no pictures, so the caller always gets result
        // 1111.
        setResult(1111, new Intent().putExtra("imgList", floder));
        finish();
    }

    @Override
    public void onBackPressed() {
        done();
    }
}
