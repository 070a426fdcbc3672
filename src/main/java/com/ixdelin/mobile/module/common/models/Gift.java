package com.ixdelin.mobile.module.common.models;

import com.google.gson.annotations.SerializedName;

/**
 * A gift a viewer can send in a live room; its icon is an asset path.
 */
public class Gift {

    @SerializedName("id")
    private String id;

    @SerializedName("name")
    private String name;

    @SerializedName("icon")
    private String icon;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getIcon() {
        return icon;
    }
}
