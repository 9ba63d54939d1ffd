/*
 * Shows a screen-sized dialog with the current address and buttons to close, refresh the location,
 * or confirm. initView takes coordinates from the stored login data, falling back to Config,
 * builds a location URL from them, and fills the address label from Config. setBd then starts a
 * location request, and its success rewrites that label from Config. The refresh button clears the
 * label and starts a new request. The AgentWeb client restarts the location request if an SSL
 * error leaves the page unfinished.
 */
package com.lansalix.video.view.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.JsResult;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.baidu.location.BDLocation;
import com.blankj.utilcode.util.LogUtils;
import com.just.agentweb.AgentWeb;
import com.just.agentweb.AgentWebSettingsImpl;
import com.just.agentweb.MiddlewareWebClientBase;
import com.lansalix.video.R;
import com.lansalix.video.bean.LoginBean;
import com.lansalix.video.config.APIConfig;
import com.lansalix.video.config.Config;
import com.lansalix.video.util.MapBDLocationHelper;

public class LocationDialogZB extends Dialog {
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
    private AgentWeb mAgentWeb;
    private MiddlewareWebClientBase mMiddleWareWebClient;
    private LoginBean loginBean;
    private String url;
    private RelativeLayout webview_rl;
    private String lat;
    private String lon;
    private TextView location_address;
    private boolean pageFinished;
    private MapBDLocationHelper mapBdLocationHelper;

    public LocationDialogZB(@NonNull Context context) {
        super(context);
        this.context = context;
    }

    /**
     * Reuses the helper if one exists, otherwise creates one. The success callback clears the
     * reference, so the next call builds a fresh helper. The label is filled from Config rather
     * than from bdLocation; a failure is only logged.
     */
    public void setBd() {
        if (mapBdLocationHelper == null) {
            mapBdLocationHelper = new MapBDLocationHelper(context);
        }
        mapBdLocationHelper.startMapLocation();
        mapBdLocationHelper.setLocationCallBack(new MapBDLocationHelper.LocationCallBack() {
            @Override
            public void onCallLocationSuc(BDLocation bdLocation) {
                mapBdLocationHelper=null;
                location_address.setText("当前地址: "+(Config.getInstance().getAddress()!=null&&!TextUtils.isEmpty(Config.getInstance().getAddress())?Config.getInstance().getAddress() : ""));
            }

            @Override
            public void onCallLocationFailed() {
                Log.e("getAddrStr BD e","failed");
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        // Reset on every create so the delayed SSL check in getWebViewClient treats the page as
        // not yet loaded.
        pageFinished = false;
        initView();
        setBd();
    }

    private WebViewClient webViewClient = new WebViewClient() {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Loads every navigation in the same WebView; returning true tells WebView the host
            // handled it.
            view.loadUrl(url);
            return true;
        }

        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            super.onReceivedError(view, request, error);
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            // Cancelling the handler stops the load instead of proceeding past the certificate
            // error.
            LogUtils.e(error.toString());
            handler.cancel();
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
        }

        @Override
        public void onPageFinished(WebView view, String url) {
        }

    };

    private WebChromeClient webChromeClient = new WebChromeClient() {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
        }

        @Override
        public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
            // Shows JavaScript alerts as a native non-cancelable dialog. result.confirm() is
            // called at once, so the page does not wait for the button.
            AlertDialog.Builder b = new AlertDialog.Builder(view.getContext());
            b.setMessage(message).setPositiveButton("确定", null);
            b.setCancelable(false);
            b.create().show();
            result.confirm();
            return true;
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);

        }
    };

    /**
     * Clears the address text first so the label shows only the prefix until the new location
     * request succeeds. It touches no WebView and only restarts the location request.
     */
    private void resetWebView() {
        location_address.setText("当前地址: ");
        setBd();
    }

    private void initView() {
        loginBean = Config.getInstance().getLoginBean(context);

        // Login coordinates take priority. A null or empty value falls back to Config for that
        // axis alone, so lat and lon can come from different sources.
        if (loginBean.uacLat != null && !loginBean.uacLat.isEmpty()) {
            lat = loginBean.uacLat;
        } else {
            lat = Config.getInstance().getLatitude();
        }
        if (loginBean.uacLon != null && !loginBean.uacLon.isEmpty()) {
            lon = loginBean.uacLon;
        } else {
            lon = Config.getInstance().getLongitude();
        }

        // The last argument is a fixed literal. Within this method the URL is only logged.
        url = APIConfig.getInstance().getSetLocationUrl(loginBean.userId, lat, lon, "0");

        View view = LayoutInflater.from(context).inflate(R.layout.activity_location_zb, null);
        this.setContentView(view);

        Window window = this.getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        // 90% of screen width and 60% of its height; for example, 972 by 1152 pixels on a 1080 by
        // 1920 display.
        int width = (int) (dm.widthPixels * 0.9);
        int height = (int) (dm.heightPixels * 0.6);

        params.width = width;
        params.height = height;

        window.setAttributes(params);


        findViewById(R.id.close_loc).setOnClickListener(v -> {
            dismiss();
        });

        webview_rl = findViewById(R.id.webview_rl);

        View Tv_ref_location = findViewById(R.id.Tv_ref_location);
        View Tv_affirm_location = findViewById(R.id.Tv_affirm_location);
        location_address = findViewById(R.id.location_address);
        // Shows the address only when it is non-null and non-empty; otherwise the label holds just
        // the prefix.
        location_address.setText("当前地址: "+(Config.getInstance().getAddress()!=null&&!TextUtils.isEmpty(Config.getInstance().getAddress())?Config.getInstance().getAddress() : ""));
        // Dismisses before calling affirm. No button in this dialog reports cancel.
        Tv_affirm_location.setOnClickListener(v -> {
            dismiss();
            if (listener != null) {
                listener.affirm();
            }
        });

        Tv_ref_location.setOnClickListener(v -> {
            resetWebView();
        });

        Log.e("urlmap", url);
    }

    /**
     * Attaches AgentWeb to the given RelativeLayout, filling it (-1 is MATCH_PARENT), with the
     * client from getWebViewClient and a middleware client, then loads url. The context is cast to
     * Activity, so the dialog must have been built with one.
     */
    protected void buildAgentWeb(View view, String url) {
        mAgentWeb = AgentWeb.with((Activity) this.context)
                .setAgentWebParent((RelativeLayout) view, new RelativeLayout.LayoutParams(-1, -1))
                .useDefaultIndicator()
                .setWebViewClient(getWebViewClient())
                .setAgentWebWebSettings(AgentWebSettingsImpl.getInstance())
                .useMiddlewareWebClient(getMiddleWareWebClient())
                .interceptUnkownUrl()
                .setSecurityType(AgentWeb.SecurityType.DEFAULT_CHECK)
                .createAgentWeb()
                .ready()
                .go(url);
    }

    /**
     * Stores the new middleware in mMiddleWareWebClient as a side effect of returning it; the
     * anonymous subclass adds no behaviour.
     */
    protected MiddlewareWebClientBase getMiddleWareWebClient() {
        return this.mMiddleWareWebClient = new MiddlewareWebClientBase() {
        };
    }

    protected com.just.agentweb.WebViewClient getWebViewClient() {
        return new com.just.agentweb.WebViewClient() {
            // A separate default client that the request-based overload consults first and that
            // also receives onPageFinished.
            com.just.agentweb.WebViewClient mBridgeWebViewClient = new com.just.agentweb.WebViewClient();

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {

                // Delegates to the inner client's string overload; when that returns false, the
                // base behaviour decides.
                if (mBridgeWebViewClient.shouldOverrideUrlLoading(view, request.getUrl().toString())) {
                    return true;
                }

                return super.shouldOverrideUrlLoading(view, request);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                Log.d("dev_user", "onReceivedError  failingUrl=" + failingUrl);
                super.onReceivedError(view, errorCode, description, failingUrl);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                mBridgeWebViewClient.onPageFinished(view, url);
                // Marks the load as done; the delayed SSL check reads this flag.
                pageFinished = true;
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // After cancelling, waits 3000 ms and restarts the location request only if no
                // page has finished by then.
                handler.cancel();

                webview_rl.postDelayed(() -> {
                    if (!pageFinished) {
                        resetWebView();
                    }
                }, 3000);
            }
        };
    }

    @Override
    protected void onStop() {
        super.onStop();
        // mAgentWeb is set only by buildAgentWeb, so the null check covers dialogs where it was
        // never built.
        if (mAgentWeb != null) {
            mAgentWeb.destroy();
        }
    }

    private LocationDialogZB.OnClickListener listener;

    public interface OnClickListener {
        void affirm();

        void cancel();
    }

    public void setOnClickListener(LocationDialogZB.OnClickListener listener) {
        this.listener = listener;
    }
}
