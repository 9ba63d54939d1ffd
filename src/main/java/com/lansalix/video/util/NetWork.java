/*
 * Grades the active connection in three steps: no connected network gives -1, Wi-Fi or Ethernet
 * gives 6, and any other connection is graded by its mobile subtype in the switch below.
 */
package com.lansalix.video.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

/**
 * The current network as the call screen grades it.
 */
public class NetWork {

    /**
     * -1 no network, 2 2G, 3 3G, 4 4G, 5 4G+ (LTE carrier aggregation, and 5G), 6 Wi-Fi or
     * Ethernet, 0 a mobile network of unknown kind.
     */
    public static int getState(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        // A null NetworkInfo means there is no default network at all; one that exists but is
        // still connecting also counts as none.
        if (info == null || !info.isConnected()) {
            return -1;
        }
        // Checked before the subtype, so these link types never reach the switch; every other
        // type, such as a VPN or Bluetooth tether, is graded by its subtype.
        if (info.getType() == ConnectivityManager.TYPE_WIFI || info.getType() == ConnectivityManager.TYPE_ETHERNET) {
            return 6;
        }
        // Subtypes not listed below, including unknown ones, return 0; for example, an HSPA+ link
        // returns 3 and an NR link returns 5.
        switch (info.getSubtype()) {
            case TelephonyManager.NETWORK_TYPE_GPRS:
            case TelephonyManager.NETWORK_TYPE_EDGE:
            case TelephonyManager.NETWORK_TYPE_CDMA:
            case TelephonyManager.NETWORK_TYPE_1xRTT:
            case TelephonyManager.NETWORK_TYPE_IDEN:
            case TelephonyManager.NETWORK_TYPE_GSM:
                return 2;
            case TelephonyManager.NETWORK_TYPE_UMTS:
            case TelephonyManager.NETWORK_TYPE_EVDO_0:
            case TelephonyManager.NETWORK_TYPE_EVDO_A:
            case TelephonyManager.NETWORK_TYPE_EVDO_B:
            case TelephonyManager.NETWORK_TYPE_HSDPA:
            case TelephonyManager.NETWORK_TYPE_HSUPA:
            case TelephonyManager.NETWORK_TYPE_HSPA:
            case TelephonyManager.NETWORK_TYPE_HSPAP:
            case TelephonyManager.NETWORK_TYPE_EHRPD:
            case TelephonyManager.NETWORK_TYPE_TD_SCDMA:
                return 3;
            case TelephonyManager.NETWORK_TYPE_LTE:
            case TelephonyManager.NETWORK_TYPE_IWLAN:
                return 4;
            case 19: // NETWORK_TYPE_LTE_CA (hidden constant)
            case TelephonyManager.NETWORK_TYPE_NR:
                return 5;
            default:
                return 0;
        }
    }
}
