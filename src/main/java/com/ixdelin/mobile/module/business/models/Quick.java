/*
 * Holds one header entry as Gson reads it, matching fields by serialized name; only getters exist,
 * and a key absent from the JSON leaves its field null.
 */
package com.ixdelin.mobile.module.business.models;

import com.google.gson.annotations.SerializedName;

/**
 * A quick entry of the home screen's header.
 */
public class Quick {

    @SerializedName("id")
    private String id;

    @SerializedName("name")
    private String name;

    @SerializedName("imageUrl")
    private String imageUrl;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getImageUrl() {
        return imageUrl;
    }
}
