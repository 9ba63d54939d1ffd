package com.lansalix.video.activity;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import com.lansalix.video.R;
import com.lansalix.video.bean.UnfinishedCaseListBean;
import com.lansalix.video.config.APIConfig;
import com.lansalix.video.util.MyOkHttp;

import java.util.HashMap;
import java.util.Map;

/**
 * Waiting for a seat to take the video task of the case in extra "caseBean" (a Bundle holding the
 * CaseListBean under "caseBean"); cancelling cancels the task.
 */
public class VideoFeeCallWatingActivity extends Activity {

    private UnfinishedCaseListBean.CaseListBean caseBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_fee_call_waiting);
        caseBean = getIntent().getBundleExtra("caseBean").getParcelable("caseBean");
        ((TextView) findViewById(R.id.waiting_case_tv)).setText(caseBean.caseNumber + "  " + caseBean.carNumber);
        findViewById(R.id.waiting_cancel_btn).setOnClickListener(v -> cancel());
    }

    private void cancel() {
        Map<String, String> params = new HashMap<>();
        params.put("taskId", caseBean.taskId);
        MyOkHttp.postString(APIConfig.getInstance().getCancleTask(), params, new MyOkHttp.MyOkCallBack() {
            @Override
            public void error(Exception e) {
            }

            @Override
            public void successful(String response) {
            }
        });
        finish();
    }
}
