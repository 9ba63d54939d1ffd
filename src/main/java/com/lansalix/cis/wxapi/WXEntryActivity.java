/*
 * Empty subclass: all of its behavior is inherited from AbsWXCallbackActivity.
 */
package com.lansalix.cis.wxapi;

import io.dcloud.share.mm.AbsWXCallbackActivity;

public class WXEntryActivity extends AbsWXCallbackActivity {

}
