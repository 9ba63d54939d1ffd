package com.lansalix.video.activity;

/**
 * The second capture screen (CAMERACONFIG "1" and the default); captures as PaizhaoActivity does.
 */
public class PaizhaoActivityN extends PaizhaoActivity {
}
