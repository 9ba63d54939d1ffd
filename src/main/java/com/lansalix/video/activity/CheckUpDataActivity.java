/*
 * Shows the installed app's version code and, when the version row is tapped, shows a "latest
 * version" toast if the version code in the stored login data matches it. The login data is read
 * once in onCreate; a later change is not seen until the screen is recreated.
 */
package com.lansalix.video.activity;

import android.app.ProgressDialog;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.blankj.utilcode.util.ToastUtils;
import com.lansalix.video.BaseActivity;
import com.lansalix.video.R;
import com.lansalix.video.bean.LoginBean;
import com.lansalix.video.config.Config;
import com.lansalix.video.util.SystemUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 版本更新
 */

public class CheckUpDataActivity extends BaseActivity {
    private LoginBean loginBean;
    private ProgressDialog pd;
    private String TAG = "CheckUpDataActivity";
    private Map<String,String> map = new HashMap<>();
    PackageInfo packInfo = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_checkupdata);
        SystemUtils.getInstance().TitleBarSetting(this);
        loginBean = Config.getInstance().getLoginBean(this);
        TextView versionCode = findViewById(R.id.versionCode);
        map.put("osType","0");
        PackageManager packageManager = getPackageManager();
        try {
            packInfo = packageManager.getPackageInfo(getPackageName(),0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // If the package lookup failed, onCreate returns before the version is shown and before
        // the row gets its click listener.
        if(packInfo==null) return;
        versionCode.setText(packInfo.versionCode+"");
        findViewById(R.id.pmessage_ly).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //版本号一致时提示已是最新版本
                if (loginBean!=null&&loginBean.appVersion!=null&&loginBean.appVersion.apkUrl!=null&&
                        loginBean.appVersion.version!=null&&loginBean.appVersion.versionCode!=null&&
                        loginBean.appVersion.versionCode.equals(packInfo.versionCode+"")){
                    ToastUtils.showShort("当前已是最新版本");
                }
            }
        });
    }

    /**
     * Closes the screen and returns to the previous activity in the back stack.
     */
    public void OnBackButtonClick(View view) {
        this.finish();
    }
}
