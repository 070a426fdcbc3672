/*
 * Stand-in for the AMap location SDK, which needs a device, AMap's servers and a key, none of
 * them here. See AMapLocationClient.
 */
package com.amap.api.location;

public class AMapLocationClientOption {

    private boolean needAddress;

    /**
     * This stand-in always answers once, with the latest fix it has.
     */
    public void setOnceLocation(boolean onceLocation) {
    }

    public void setOnceLocationLatest(boolean onceLocationLatest) {
    }

    public void setNeedAddress(boolean needAddress) {
        this.needAddress = needAddress;
    }

    public boolean isNeedAddress() {
        return needAddress;
    }
}
