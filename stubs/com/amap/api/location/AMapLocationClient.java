/*
 * Stand-in for the AMap location SDK, which needs a device, AMap's servers and a key, none of
 * them here. This client answers from Android itself: the last known fix of LocationManager and,
 * when an address is asked for, the feature name that Geocoder gives for it as the AOI name.
 */
package com.amap.api.location;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import java.util.List;

public class AMapLocationClient {

    /**
     * The code of an answer without a fix.
     */
    public static final int ERROR_CODE_FAILURE_LOCATION = 4;

    private final Context context;
    private AMapLocationClientOption option = new AMapLocationClientOption();
    private AMapLocationListener listener;

    public AMapLocationClient(Context context) {
        this.context = context.getApplicationContext();
    }

    public void setLocationOption(AMapLocationClientOption option) {
        this.option = option;
    }

    public void setLocationListener(AMapLocationListener listener) {
        this.listener = listener;
    }

    /**
     * Answers once, on the main thread.
     */
    public void startLocation() {
        final AMapLocation location = locate();
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onLocationChanged(location);
                }
            }
        });
    }

    private AMapLocation locate() {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        Location fix = null;
        try {
            for (String provider : new String[]{LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER}) {
                if (fix == null) {
                    fix = manager.getLastKnownLocation(provider);
                }
            }
        } catch (SecurityException e) {
            fix = null;
        }
        if (fix == null) {
            AMapLocation failure = new AMapLocation(new Location("amap"));
            failure.setErrorCode(ERROR_CODE_FAILURE_LOCATION);
            failure.setErrorInfo("no location fix");
            return failure;
        }
        AMapLocation location = new AMapLocation(fix);
        if (option.isNeedAddress()) {
            try {
                List<Address> addresses = new Geocoder(context).getFromLocation(fix.getLatitude(), fix.getLongitude(), 1);
                if (addresses != null && !addresses.isEmpty()) {
                    location.setAoiName(addresses.get(0).getFeatureName());
                }
            } catch (Exception e) {
                location.setErrorInfo(e.toString());
            }
        }
        return location;
    }
}
