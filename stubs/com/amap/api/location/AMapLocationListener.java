/*
 * Stand-in for the AMap location SDK, which needs a device, AMap's servers and a key, none of
 * them here. See AMapLocationClient.
 */
package com.amap.api.location;

public interface AMapLocationListener {

    void onLocationChanged(AMapLocation location);
}
