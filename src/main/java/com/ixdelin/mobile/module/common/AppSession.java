package com.ixdelin.mobile.module.common;

import com.amap.api.maps.model.LatLng;

/**
 * What the app knows of the current session, kept in memory.
 */
public class AppSession {

    private static final AppSession instance = new AppSession();

    private LatLng location;

    public static AppSession getInstance() {
        return instance;
    }

    public void saveLocation(LatLng location) {
        this.location = location;
    }

    /**
     * Null until a location is saved.
     */
    public LatLng getLocation() {
        return location;
    }
}
