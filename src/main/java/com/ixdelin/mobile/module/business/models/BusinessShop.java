/*
 * Gson model of a shop as the server sends it; each field is read from its SerializedName key and
 * exposed through a getter only.
 */
package com.ixdelin.mobile.module.business.models;

import com.google.gson.annotations.SerializedName;

public class BusinessShop {

    @SerializedName("id")
    private String id;

    @SerializedName("name")
    private String name;

    @SerializedName("address")
    private String address;

    @SerializedName("imageUrl")
    private String imageUrl;

    /**
     * Shown next to the distance in the home list's shop info line.
     */
    @SerializedName("sales")
    private int sales;

    /**
     * Metres from the location asked for, when the shops came by distance.
     */
    @SerializedName("distance")
    private long distance;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getAddress() {
        return address;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public int getSales() {
        return sales;
    }

    public long getDistance() {
        return distance;
    }
}
