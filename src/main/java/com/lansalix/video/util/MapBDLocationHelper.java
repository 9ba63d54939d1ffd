package com.lansalix.video.util;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.baidu.location.BDLocation;
import com.lansalix.video.config.Config;

/**
 * One location request in the shape of the Baidu helper: Android's fix and Geocoder's address,
 * handed as a BDLocation to the callback on the main thread (and stored in Config).
 */
public class MapBDLocationHelper {

    /** How long a fresh fix is waited for when there is no last known one. */
    private static final long TIMEOUT_MS = 30000;

    public interface LocationCallBack {
        void onCallLocationSuc(BDLocation bdLocation);

        void onCallLocationFailed();
    }

    private final Context context;
    private final LocationManager lm;
    private final Handler main = new Handler(Looper.getMainLooper());
    private LocationCallBack callBack;

    private final Runnable timeout = new Runnable() {
        @Override
        public void run() {
            lm.removeUpdates(listener);
            callBack.onCallLocationFailed();
        }
    };

    private final LocationListener listener = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            main.removeCallbacks(timeout);
            resolve(location);
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
        }

        @Override
        public void onProviderEnabled(String provider) {
        }

        @Override
        public void onProviderDisabled(String provider) {
        }
    };

    public MapBDLocationHelper(Context context) {
        this.context = context.getApplicationContext();
        lm = (LocationManager) this.context.getSystemService(Context.LOCATION_SERVICE);
    }

    /** May be set right after startMapLocation: results are always posted. */
    public void setLocationCallBack(LocationCallBack callBack) {
        this.callBack = callBack;
    }

    /** Uses the last known fix, else waits up to 30 s for one from the network or GPS provider. */
    public void startMapLocation() {
        Location last = LocationUtils.lastFix(context);
        if (last != null) {
            resolve(last);
            return;
        }
        String provider = lm.isProviderEnabled(LocationManager.NETWORK_PROVIDER) ? LocationManager.NETWORK_PROVIDER
                : lm.isProviderEnabled(LocationManager.GPS_PROVIDER) ? LocationManager.GPS_PROVIDER : null;
        if (provider == null) {
            main.post(() -> callBack.onCallLocationFailed());
            return;
        }
        try {
            lm.requestSingleUpdate(provider, listener, Looper.getMainLooper());
            main.postDelayed(timeout, TIMEOUT_MS);
        } catch (SecurityException e) {
            main.post(() -> callBack.onCallLocationFailed());
        }
    }

    private void resolve(Location fix) {
        Config.getThreadPool().execute(() -> {
            String address = LocationUtils.address(context, fix);
            BDLocation location = new BDLocation();
            location.setAddrStr(address);
            location.setLatitude(fix.getLatitude());
            location.setLongitude(fix.getLongitude());
            main.post(() -> {
                Config.getInstance().setAddress(address);
                Config.getInstance().setLatitude(String.valueOf(fix.getLatitude()));
                Config.getInstance().setLongitude(String.valueOf(fix.getLongitude()));
                callBack.onCallLocationSuc(location);
            });
        });
    }
}
