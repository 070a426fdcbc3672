/*
 * Carries an int number and a long updatedAt that Gson maps to and from the JSON keys named in
 * each SerializedName, with plain getters and setters and no other logic.
 */
package com.ixdelin.mobile.module.live.models;

import com.google.gson.annotations.SerializedName;

public class Attention {

    @SerializedName("number")
    private int number;

    @SerializedName("updatedAt")
    private long updatedAt;

    public int getNumber() {
        return number;
    }

    public long getUpdatedAt() {
        return updatedAt;
    }

    public void setNumber(int number) {
        this.number = number;
    }

    public void setUpdatedAt(long updatedAt) {
        this.updatedAt = updatedAt;
    }
}
