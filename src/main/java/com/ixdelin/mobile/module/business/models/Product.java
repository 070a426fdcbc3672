/*
 * Gson model of a product as the server sends it. Each field is read from its SerializedName key
 * and exposed read-only. The cart and detail screens use price, stock, stock control and purchase
 * limit to compute totals and bound counts.
 */
package com.ixdelin.mobile.module.business.models;

import com.google.gson.annotations.SerializedName;

/**
 * A product of a mall; prices are in cents.
 */
public class Product {

    @SerializedName("id")
    private String id;

    @SerializedName("title")
    private String title;

    @SerializedName("imageUrl")
    private String imageUrl;

    /**
     * In cents; display goes through DisplayUtils.formatPrice.
     */
    @SerializedName("price")
    private int price;

    @SerializedName("originalPrice")
    private int originalPrice;

    @SerializedName("mallId")
    private String mallId;

    @SerializedName("mallTitle")
    private String mallTitle;

    /**
     * The detail screen compares the cart count against this only when stockControl is 1.
     */
    @SerializedName("stock")
    private int stock;

    /**
     * 1 means the stock limits what can be bought.
     */
    @SerializedName("stockControl")
    private int stockControl;

    @SerializedName("limitBuy")
    private boolean limitBuy;

    /**
     * Applies only when limitBuy is true; the detail screen rejects counts above it and names it
     * in the toast.
     */
    @SerializedName("limitBuyNumber")
    private int limitBuyNumber;

    @SerializedName("label")
    private String label;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public int getPrice() {
        return price;
    }

    public int getOriginalPrice() {
        return originalPrice;
    }

    public String getMallId() {
        return mallId;
    }

    public String getMallTitle() {
        return mallTitle;
    }

    public int getStock() {
        return stock;
    }

    public int getStockControl() {
        return stockControl;
    }

    public boolean isLimitBuy() {
        return limitBuy;
    }

    public int getLimitBuyNumber() {
        return limitBuyNumber;
    }

    public String getLabel() {
        return label;
    }
}
