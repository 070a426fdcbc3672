/*
 * Holds an address as Gson reads it, a street and building with coordinates; being Serializable it
 * can be put in an Intent extra or Bundle. Missing coordinates read as 0.
 */
package com.ixdelin.mobile.module.common.models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Address implements Serializable {

    @SerializedName("street")
    private String street;

    @SerializedName("building")
    private String building;

    @SerializedName("latitude")
    private double latitude;

    @SerializedName("longitude")
    private double longitude;

    public String getStreet() {
        return street;
    }

    /**
     * May be null; the street stands in for it then.
     */
    public String getBuilding() {
        return building;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }
}
