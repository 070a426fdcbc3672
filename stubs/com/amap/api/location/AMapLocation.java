/*
 * Stand-in for the AMap location SDK, which needs a device, AMap's servers and a key, none of
 * them here. See AMapLocationClient.
 */
package com.amap.api.location;

import android.location.Location;

/**
 * A fix, or a failure: error code 0 is a fix; any other code comes with its error info.
 */
public class AMapLocation extends Location {

    private int errorCode;
    private String errorInfo;
    private String aoiName;

    public AMapLocation(Location location) {
        super(location);
    }

    public int getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public String getErrorInfo() {
        return errorInfo;
    }

    public void setErrorInfo(String errorInfo) {
        this.errorInfo = errorInfo;
    }

    /**
     * The name of the area of interest at the fix, when an address was asked for.
     */
    public String getAoiName() {
        return aoiName;
    }

    public void setAoiName(String aoiName) {
        this.aoiName = aoiName;
    }
}
