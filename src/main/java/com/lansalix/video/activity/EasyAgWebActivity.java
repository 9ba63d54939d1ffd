/*
 * Shows an agreement web page inside the web agent supplied by BaseWebActivity. This class
 * provides the container, a red progress indicator, shortened titles and the page address. getUrl
 * builds the address from an AgreementBean passed in the intent, and the case type picks the page
 * and the query parameter that carries the plate number. Key presses go to the web agent first.
 */
package com.lansalix.video.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;

import com.lansalix.video.R;
import com.lansalix.video.bean.AgreementBean;
import com.lansalix.video.config.APIConfig;
import com.lansalix.video.util.DateUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * APP内部跳转显示协议
 */
public class EasyAgWebActivity extends BaseWebActivity {
    private String TAG = "EasyAgWebActivity";

    private String type = "/index4.html?";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ag_web);
        // Tapping the back image closes the activity directly, unlike the back key, which the web
        // agent sees first.
        ImageView finish = (ImageView) findViewById(R.id.detailsBack_img);
        finish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected ViewGroup getAgentWebParent() {
        return  findViewById(R.id.container);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // If the web agent consumes the key, the event stops here; otherwise default activity
        // handling applies. mAgentWeb is checked because it may not exist yet.
        if (mAgentWeb!=null&&mAgentWeb.handleKeyEvent(keyCode, event)) {
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected int getIndicatorColor() {
        return Color.parseColor("#ff0000");
    }

    @Override
    protected void setTitle(WebView view, String title) {
        // Titles longer than 10 characters keep their first 10 plus "...", so a 15-character title
        // becomes 13 characters; null, empty or short titles pass through unchanged.
        if (!TextUtils.isEmpty(title) && title.length() > 10) {
            title = title.substring(0, 10).concat("...");
        }
        super.setTitle(view, title);
    }

    /**
     * Parses text in yyyy-MM-dd HH:mm:ss format in the device's default time zone and returns
     * epoch milliseconds as a decimal string; text that does not fit the pattern throws
     * ParseException.
     */
    public static String dateToStamp(String s) throws ParseException {
        String res;
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date date = simpleDateFormat.parse(s);
        long ts = date.getTime();
        res = String.valueOf(ts);
        return res;
    }

    private String getAgreementUrl() {
        // The intent must carry a bundle under "caseBean" that holds the parcelable under the key
        // "argreement", spelled as it stands.
        Bundle bundle = getIntent().getBundleExtra("caseBean");
        AgreementBean agreementBean = bundle.getParcelable("argreement");
        String timestamp = DateUtils.getTimestamp(agreementBean.accidentTime, "yyyy-MM-dd HH:mm:ss");
        Log.d(TAG, "onCreate: " + timestamp);
        Log.e(TAG, "IP: "+ APIConfig.getInstance().getIp());
        String url;
        // For caseType "0", the plate number is sent as carCode and TPOS_carCode is left empty.
        if ("0".equals(agreementBean.caseType)){
            url = APIConfig.getInstance().getIp() + "/static/agreementH5/index.html?insuredName=&city="
                    +"&carCode="+ agreementBean.carCode
                    +"&accidentTime="+ timestamp
                    +"&reportNo="+ agreementBean.reportNo
                    +"&repairSite="+ agreementBean.repairSite
                    +"&TPOS_carCode="+""
                    +"&TPOS_insuredName="+""
                    +"&disposeSertId="+agreementBean.disposeSertId
                    +"&licensePersonPhone="+agreementBean.licensePersonPhone
                    +"&accident="+agreementBean.accident
                    +"&userId="+agreementBean.userId
                    +"&userName="+agreementBean.userName
                    +"&token="+agreementBean.token;
        }else if ("1".equals(agreementBean.caseType)){
            // For caseType "1", the page is index2.html and the plate number moves to
            // TPOS_carCode, leaving carCode empty.
            url = APIConfig.getInstance().getIp() + "/static/agreementH5/index2.html?insuredName="
                    +"&city="
                    +"&carCode="
                    +"&accidentTime="+ timestamp
                    +"&reportNo="+ agreementBean.reportNo
                    +"&repairSite="+ agreementBean.repairSite
                    +"&TPOS_carCode="+ agreementBean.carCode
                    +"&TPOS_insuredName="
                    +"&disposeSertId="+agreementBean.disposeSertId
                    +"&licensePersonPhone="+agreementBean.licensePersonPhone
                    +"&accident="+agreementBean.accident
                    +"&userId="+agreementBean.userId
                    +"&userName="+agreementBean.userName
                    +"&token="+agreementBean.token;
        }else {
            // Any other caseType yields an empty address, which is handed to the base class as is.
            url = "";
        }
        // 日志中不输出 token
        int tokenIndex = url.indexOf("&token=");
        Log.d(TAG, "onCreate: " + (tokenIndex >= 0 ? url.substring(0, tokenIndex) : url));
        return url;
    }

    @Override
    protected String getUrl() {
        return getAgreementUrl();
    }

    @Override
    protected int getIndicatorHeight() {
        return 3;
    }
}
