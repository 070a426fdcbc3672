/*
 * Gson-bound model of a titled product row. Gson fills the private fields from the JSON keys named
 * in each @SerializedName, and the class exposes only getters, so values stay as parsed.
 * ProductImageLoader reads the title and walks the product list to build one cell per entry.
 */
package com.ixdelin.mobile.module.product.models;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * A titled row of products shown under an order.
 */
public class ProductArea {

    @SerializedName("title")
    private String title;

    @SerializedName("products")
    private List<Product> products;

    public String getTitle() {
        return title;
    }

    public List<Product> getProducts() {
        return products;
    }

    public static class Product {

        @SerializedName("id")
        private String id;

        @SerializedName("title")
        private String title;

        @SerializedName("imageUrl")
        private String imageUrl;

        @SerializedName("price")
        private int price;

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
    }
}
