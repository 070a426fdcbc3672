/*
 * Gson model of a banner. ProductAdapter uses its name and image URL for header entries.
 */
package com.ixdelin.mobile.module.business.models;

import com.google.gson.annotations.SerializedName;

public class NewBanner {

    @SerializedName("id")
    private String id;

    @SerializedName("bannerName")
    private String bannerName;

    @SerializedName("imageUrl")
    private String imageUrl;

    public String getId() {
        return id;
    }

    public String getBannerName() {
        return bannerName;
    }

    /**
     * The only setter, so the name can be replaced after parsing.
     */
    public void setBannerName(String bannerName) {
        this.bannerName = bannerName;
    }

    public String getImageUrl() {
        return imageUrl;
    }
}
