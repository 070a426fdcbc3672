package com.ixdelin.mobile.module.product.api;

import android.net.Uri;

import com.ixdelin.mobile.module.common.api.ApiClient;
import com.ixdelin.mobile.module.product.models.Order;
import com.ixdelin.mobile.module.product.models.ProductArea;

/**
 * The shop server's order calls. Each answers on the main thread, after the call has returned.
 */
public class ProductApi {

    public interface Callback<T> extends ApiClient.Callback<T> {
    }

    private static final ProductApi instance = new ProductApi();

    public static ProductApi getInstance() {
        return instance;
    }

    public void getOrder(String id, Callback<Order> callback) {
        ApiClient.get("/orders/" + Uri.encode(id), Order.class, callback);
    }

    public void getProductArea(Callback<ProductArea> callback) {
        ApiClient.get("/productArea", ProductArea.class, callback);
    }
}
