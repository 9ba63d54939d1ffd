package io.dcloud.share.mm;

import android.app.Activity;

/** Stand-in for the uni-app host's WeChat callback screen; its behaviour belongs to the host. */
public class AbsWXCallbackActivity extends Activity {
}
