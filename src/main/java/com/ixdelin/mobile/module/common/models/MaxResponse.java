package com.ixdelin.mobile.module.common.models;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * One page of a list: the page's results and the count of the whole list.
 */
public class MaxResponse<T> {

    @SerializedName("count")
    private int count;

    @SerializedName("results")
    private ArrayList<T> results;

    public int getCount() {
        return count;
    }

    public ArrayList<T> getResults() {
        return results;
    }
}
