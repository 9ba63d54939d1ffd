package com.lansalix.video.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.lansalix.video.config.Config;
import com.lansalix.video.mycallback.MyStingCallBack;
import com.zhy.http.okhttp.OkHttpUtils;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Headers;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Uploads a picture with a watermark view drawn on it, plus form fields, as multipart; the result
 * goes on the main thread to the context's {@link MyStingCallBack}.
 */
public class HttpUtils {

    /** Form fields are sent GBK-encoded when true, UTF-8 otherwise. */
    public static boolean isGBK;

    private static HttpUtils instance;
    private final Context context;
    private volatile boolean released;
    private final Handler main = new Handler(Looper.getMainLooper());

    private HttpUtils(Context context) {
        this.context = context;
    }

    /** The uploader bound to context, which must implement MyStingCallBack. */
    public static synchronized HttpUtils getInstanse(Context context) {
        if (instance == null || instance.context != context) {
            instance = new HttpUtils(context);
        }
        return instance;
    }

    /** Cancels the uploads in flight; their results are no longer delivered. */
    public static synchronized void release() {
        if (instance == null) {
            return;
        }
        instance.released = true;
        OkHttpClient client = OkHttpUtils.getInstance().getOkHttpClient();
        for (Call call : client.dispatcher().queuedCalls()) {
            if (call.request().tag() == instance) call.cancel();
        }
        for (Call call : client.dispatcher().runningCalls()) {
            if (call.request().tag() == instance) call.cancel();
        }
        instance = null;
    }

    /**
     * The picture is scaled to 1280 px wide (720 if portrait), the watermark drawn at its bottom
     * right, and it is sent as JPEG part "file" with params as text parts. type 1 (a call-screen
     * snapshot) answers through the six-argument setStringRespone, any other type through the
     * one-argument one.
     */
    public void uploadImage(String url, String path, Map<String, String> params, View watermark, int type) {
        MyStingCallBack callBack = (MyStingCallBack) context;
        Bitmap mark = BitmapUtils.layoutFormBitmap(watermark);
        MediaType text = MediaType.parse("text/plain; charset=" + (isGBK ? "GBK" : "UTF-8"));
        Config.getThreadPool().execute(() -> {
            byte[] jpeg = drawPicture(path, mark);
            if (jpeg == null) {
                deliver(() -> callBack.setError(2, path, "图片无法读取"));
                return;
            }
            MultipartBody.Builder body = new MultipartBody.Builder().setType(MultipartBody.FORM);
            for (Map.Entry<String, String> e : params.entrySet()) {
                if (e.getValue() != null) {
                    body.addPart(Headers.of("Content-Disposition", "form-data; name=\"" + e.getKey() + "\""),
                            RequestBody.create(text, e.getValue()));
                }
            }
            body.addFormDataPart("file", new File(path).getName(),
                    RequestBody.create(MediaType.parse("image/jpeg"), jpeg));
            try {
                Request request = new Request.Builder().url(url).tag(this).post(body.build()).build();
                try (Response response = OkHttpUtils.getInstance().getOkHttpClient().newCall(request).execute()) {
                    String reply = response.body().string();
                    if (!response.isSuccessful()) {
                        deliver(() -> callBack.setError(1, path, "HTTP " + response.code()));
                        return;
                    }
                    String sts = "0", msg = reply;
                    try {
                        JSONObject json = new JSONObject(reply);
                        sts = json.optString("sts", "0");
                        msg = json.optString("msg", reply);
                    } catch (JSONException ignored) {
                        // not JSON: handed on as it is
                    }
                    String message = msg;
                    if ("-1000".equals(sts)) {
                        deliver(() -> callBack.setError(3, path, message));
                    } else if (!"0".equals(sts)) {
                        deliver(() -> callBack.setError(2, path, message));
                    } else if (type == 1) {
                        deliver(() -> callBack.setStringRespone(reply, params.get("caseNumber"), "",
                                params.get("userId"), params.get("carNumber"), params.get("photoTime")));
                    } else {
                        deliver(() -> callBack.setStringRespone(reply));
                    }
                }
            } catch (IOException | IllegalArgumentException e) {
                deliver(() -> callBack.setError(1, path, String.valueOf(e.getMessage())));
            }
        });
    }

    /** The watermarked JPEG (at most 1 MB), or null if the picture can't be decoded. */
    private static byte[] drawPicture(String path, Bitmap mark) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        if (options.outWidth <= 0 || options.outHeight <= 0) {
            return null;
        }
        int width = options.outWidth > options.outHeight ? 1280 : 720;
        // Decode at the smallest power-of-two reduction still at least the target width.
        options.inSampleSize = 1;
        while (options.outWidth / (options.inSampleSize * 2) >= width) {
            options.inSampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        Bitmap photo = BitmapFactory.decodeFile(path, options);
        if (photo == null) {
            return null;
        }
        // The mark goes on at the bottom right, 10 px above the bottom edge.
        Bitmap result = BitmapUtils.bitmapZoomByWidth(photo, width).copy(Bitmap.Config.ARGB_8888, true);
        mark = BitmapUtils.bitmapZoomByWidth(mark, result.getWidth());
        new Canvas(result).drawBitmap(mark, result.getWidth() - mark.getWidth(),
                result.getHeight() - mark.getHeight() - 10, null);
        return new BitmapUtils().compressBm(result);
    }

    private void deliver(Runnable result) {
        main.post(() -> {
            if (!released) result.run();
        });
    }
}
