/*
 * Shows a MsgBean in a screen-sized dialog with HTML content. The title falls back to a fixed
 * literal when empty, and the underlined detail link is hidden when no web URL is set. isMsg picks
 * between two layouts: a single confirm button with a reminder checkbox, or a confirm and cancel
 * pair. isHisMsg also hides the checkbox and tip. Each button press dismisses the dialog and then
 * calls the registered OnClickListener; the single confirm button also posts the reminder choice
 * to the server.
 */
package com.lansalix.video.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.Html;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.lansalix.video.R;
import com.lansalix.video.VideoOptions;
import com.lansalix.video.bean.LoginBean;
import com.lansalix.video.bean.MsgBean;
import com.lansalix.video.config.APIConfig;
import com.lansalix.video.config.Config;
import com.lansalix.video.util.MyOkHttp;
import com.lansalix.video.view.MImageGetter;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

public class MsgDialog extends Dialog {
    private View Tv_affirm_msg;
    private View Tv_affirm;
    private Context context;
    private View Tv_cancel;
    private View close_msg;
    private View msg_customer_service;
    private TextView msg_title_tv;
    private TextView msg_detail_tv;
    private TextView msg_tv;
    private String currentData;
    private View msg_tip;
    private CheckBox msg_cb;
    private LoginBean loginBean;
    /**
     * Reminder flag sent to the server: a checked box gives "0" and an unchecked one gives "1",
     * which is also the value if the box is never touched.
     */
    private String isRemind = "1";
    private final MsgBean msgbean;

    public MsgDialog(@NonNull Context context, MsgBean msgBean) {
        super(context);
        this.context = context;
        this.msgbean = msgBean;
        // The bean is dereferenced here in the constructor, so a null msgBean fails at
        // construction.
        Log.e("MsgDialog", msgbean.content);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        initView();
    }

    private void initView() {
        loginBean = Config.getInstance().getLoginBean(context);

        View view = LayoutInflater.from(this.context).inflate(R.layout.activity_msg, null);
        this.setContentView(view);

        Window window = this.getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        int width = (int) (dm.widthPixels * 0.9);
        // 90% of width and 70% of height; for example, 972 by 1344 pixels on a 1080 by 1920
        // display.
        int height= (int) (dm.heightPixels * 0.7);

        params.width= width;
        params.height=height;
        window.setAttributes(params);

        msg_customer_service = findViewById(R.id.msg_customer_service);
        msg_cb = findViewById(R.id.msg_cb);
        msg_tip = findViewById(R.id.msg_tip);

        msg_cb.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isChecked) {
                this.isRemind = "0";
            } else {
                this.isRemind = "1";
            }
        });
        close_msg = findViewById(R.id.close_msg);
        close_msg.setOnClickListener((v) -> {
            dismiss();
        });
        msg_title_tv = findViewById(R.id.msg_title_tv);
        Tv_affirm_msg = findViewById(R.id.Tv_affirm_msg);

        msg_tv = findViewById(R.id.msg_tv);
        Tv_affirm = findViewById(R.id.Tv_affirm);
        Tv_cancel = findViewById(R.id.Tv_cancel);

        // In message mode the confirm-and-remind button replaces the affirm and cancel pair.
        // Otherwise the tip, checkbox and customer service view are hidden and the pair is shown.
        if (msgbean.isMsg) {
            Tv_affirm_msg.setVisibility(View.VISIBLE);
            Tv_affirm_msg.setOnClickListener((v) -> {
                dismiss();
                if (listener != null) {
                    listener.affirm();
                }
                // Posted after dismiss and affirm. The reply or error is only logged, so a failed
                // request neither reopens the dialog nor changes isRemind.
                Map<String, String> map = new HashMap<>();
                map.put("userName", loginBean.userId);
                map.put("isRemind", isRemind);
                MyOkHttp.postString(APIConfig.getInstance().setMessageRemind(), map, new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Log.e("setMessageRemind", "Exception: " + e.toString());
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Log.e("setMessageRemind", response);
                    }
                });
            });
            Tv_affirm.setVisibility(View.GONE);
            Tv_cancel.setVisibility(View.GONE);
        } else {
            msg_tip.setVisibility(View.GONE);
            msg_cb.setVisibility(View.GONE);
            msg_customer_service.setVisibility(View.GONE);
            Tv_affirm_msg.setVisibility(View.GONE);
            Tv_affirm.setVisibility(View.VISIBLE);
            Tv_cancel.setVisibility(View.VISIBLE);
        }
        // Applied after the isMsg branch, so history messages lose the checkbox and tip in either
        // mode.
        if(msgbean.isHisMsg){
            msg_cb.setVisibility(View.GONE);
            msg_tip.setVisibility(View.GONE);
        }

        // These listeners are attached even when the buttons are hidden; only the visible pair can
        // be clicked.
        Tv_affirm.setOnClickListener((v) -> {
            dismiss();
            if (listener != null) {
                listener.affirm();
            }
        });
        Tv_cancel.setOnClickListener((v) -> {
            dismiss();
            if (listener != null) {
                listener.cancel();
            }
        });
        msg_detail_tv = findViewById(R.id.msg_detail_tv);
        msg_detail_tv.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); //下划线
        // Hidden when webUrl is null or empty.
        if(msgbean.webUrl == null || msgbean.webUrl.isEmpty()){
            msg_detail_tv.setVisibility(View.GONE);
        }
        msg_detail_tv.setOnClickListener((v) -> {
        });

        // msgbean.title must be non-null because isEmpty is called on it; an empty title shows the
        // fixed default. The content is parsed as HTML, and MImageGetter resolves its images into
        // msg_tv.
        msg_title_tv.setText(msgbean.title.isEmpty()?"通知":msgbean.title);
        msg_tv.setText(Html.fromHtml(msgbean.content,
                new MImageGetter(this.msg_tv, VideoOptions.getAppInstance()), null));
    }

    private OnClickListener listener;

    public interface OnClickListener {
        void affirm();

        void cancel();
    }

    public void setOnClickListener(OnClickListener listener) {
        this.listener = listener;
    }
}
