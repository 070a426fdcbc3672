/*
 * Holds an order as Gson reads it: id, receiver's name and phone, street and price; a key absent
 * from the JSON leaves its field null or 0.
 */
package com.ixdelin.mobile.module.product.models;

import com.google.gson.annotations.SerializedName;

/**
 * A paid order: its receiver, where it goes and what was paid, in cents.
 */
public class Order {

    @SerializedName("id")
    private String id;

    @SerializedName("name")
    private String name;

    /**
     * Kept as text, so leading zeros and signs survive.
     */
    @SerializedName("tel")
    private String tel;

    @SerializedName("street")
    private String street;

    @SerializedName("realPrice")
    private int realPrice;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getTel() {
        return tel;
    }

    public String getStreet() {
        return street;
    }

    public int getRealPrice() {
        return realPrice;
    }
}
