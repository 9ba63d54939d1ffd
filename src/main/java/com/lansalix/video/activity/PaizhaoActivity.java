package com.lansalix.video.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.provider.MediaStore;

import com.lansalix.video.bean.ImageFloder;
import com.lansalix.video.config.Config;
import com.lansalix.video.util.Constants;
import com.lansalix.video.util.ToastUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Capture screen for case "caseNumber": takes pictures with the camera app, one after another,
 * into the photo folder; when the user stops, returns them (result 1111, extra "imgList").
 */
public class PaizhaoActivity extends Activity {

    private static final int CAPTURE = 1;
    private final ImageFloder floder = new ImageFloder();
    private String caseNumber;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        caseNumber = getIntent().getStringExtra("caseNumber");
        capture();
    }

    private void capture() {
        startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), CAPTURE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != RESULT_OK || data == null) {
            setResult(1111, new Intent().putExtra("imgList", floder));
            finish();
            return;
        }
        File file = new File(Constants.getRecordPath(), System.currentTimeMillis() + ".jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            ((Bitmap) data.getExtras().get("data")).compress(Bitmap.CompressFormat.JPEG, 90, out);
            ImageFloder.ItemImage item = new ImageFloder.ItemImage();
            item.firstImagePath = file.getPath();
            item.time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
            item.latitude = Config.getInstance().getLatitude();
            item.longitude = Config.getInstance().getLongitude();
            item.address = Config.getInstance().getAddress();
            item.caseNumber = caseNumber;
            item.isSelect = true;
            floder.list.add(item);
        } catch (IOException e) {
            ToastUtils.showToast(this, "照片保存失败");
        }
        capture();
    }
}
