/*
 * Wraps the platform LocationManager for callers that expect the project's LocationListener. Every
 * enabled provider feeds systemListener, and each fix is reverse-geocoded to a city and delivered
 * as a BDLocation. Updates arrive on the main looper, so deliver, the Geocoder lookup and the
 * stopped flag are all handled on the main thread. stop() sets the flag, drops a pending
 * last-known delivery and unregisters from the system.
 */
package com.dorbero.exgs.request;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.baidu.location.BDLocation;
import com.dorbero.exgs.location.callback.LocationListener;

import java.io.IOException;
import java.util.List;

/**
 * 定位：从系统LocationManager按间隔取得位置（先给出最后一次已知位置），连同手机地理编码（Geocoder）给出的城市，以BDLocation交给listener；stop()后不再回调
 */
public class LocationHelper {

    private final LocationManager locationManager;
    private final LocationListener listener;
    private final Geocoder geocoder;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private boolean stopped;

    /**
     * Only position changes are used; provider status and enable/disable events are ignored.
     */
    private final android.location.LocationListener systemListener = new android.location.LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            deliver(location);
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

    public LocationHelper(Context context, LocationListener listener, int scanSpan) {
        this.listener = listener;
        geocoder = new Geocoder(context.getApplicationContext());
        locationManager = (LocationManager) context.getApplicationContext().getSystemService(Context.LOCATION_SERVICE);
        Location last = null;
        try {
            for (String provider : locationManager.getProviders(true)) {
                // scanSpan is the minimum time between updates in milliseconds, and distance 0
                // means any movement counts. Each enabled provider is registered separately, so
                // fixes from several providers interleave.
                locationManager.requestLocationUpdates(provider, scanSpan, 0, systemListener, Looper.getMainLooper());
                Location known = locationManager.getLastKnownLocation(provider);
                // Keeps the newest fix across providers; for example, a network fix from 10 s ago
                // wins over a GPS fix from 5 min ago.
                if (known != null && (last == null || known.getTime() > last.getTime())) {
                    last = known;
                }
            }
        } catch (SecurityException e) {
            // 未获得定位权限：不回调
            return;
        }
        if (last != null) {
            final Location lastKnown = last;
            // 构造返回之后再回调，调用方此时已持有本对象
            handler.post(new Runnable() {
                @Override
                public void run() {
                    deliver(lastKnown);
                }
            });
        }
    }

    private void deliver(Location location) {
        if (!stopped) {
            listener.onLocationChanged(new BDLocation(location.getLatitude(), location.getLongitude(),
                    location.getAccuracy(), cityOf(location)));
        }
    }

    /** 所在城市（Geocoder的locality）；地理编码无应答时为null */
    private String cityOf(Location location) {
        try {
            List<Address> addresses = geocoder.getFromLocation(location.getLatitude(), location.getLongitude(), 1);
            // Asks for at most one address; a null or empty list gives a null city.
            return addresses == null || addresses.isEmpty() ? null : addresses.get(0).getLocality();
        } catch (IOException e) {
            return null;
        }
    }

    public void stop() {
        // Setting the flag first keeps fixes already queued on the main looper from reaching the
        // listener.
        stopped = true;
        handler.removeCallbacksAndMessages(null);
        locationManager.removeUpdates(systemListener);
    }
}
