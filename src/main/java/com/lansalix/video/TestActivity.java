/*
 * An empty Activity subclass with no behaviour of its own.
 */
package com.lansalix.video;

import android.app.Activity;

public class TestActivity extends Activity {

}
