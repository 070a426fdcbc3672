/*
 * Keeps the cart as one JSON array under "products" in the "cartMall" preferences; each read
 * parses it afresh, and each change rewrites the whole list and then calls every listener. Lines
 * match by ProductData's equals, that is by product id.
 */
package com.ixdelin.mobile.module.business.storage;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ixdelin.mobile.module.business.models.ProductData;

import java.util.ArrayList;

/**
 * The cart's lines, in the order they were added, kept in preferences as Gson JSON. Listeners are
 * told after every change.
 */
public class CartStore {

    public interface CartListener {
        void onCartChanged();
    }

    private static CartStore instance;

    private final Context context;
    private final ArrayList<CartListener> listeners = new ArrayList<>();
    private final Gson gson = new Gson();

    private CartStore(Context context) {
        this.context = context;
    }

    public static synchronized CartStore getInstance(Context context) {
        Context appContext = context.getApplicationContext();
        // A new application context gets a new instance, with no listeners.
        if (instance == null || instance.context != appContext) {
            instance = new CartStore(appContext);
        }
        return instance;
    }

    public ArrayList<ProductData> getProducts() {
        // A fresh list each call, empty when nothing is stored.
        return gson.fromJson(getPrefs().getString("products", "[]"), new TypeToken<ArrayList<ProductData>>() {}.getType());
    }

    /**
     * Replaces the equal line, or adds the product at the end.
     */
    public void saveProduct(ProductData data) {
        ArrayList<ProductData> products = getProducts();
        // A product with a null id equals no line, so it is always appended.
        int index = products.indexOf(data);
        if (index >= 0) {
            products.set(index, data);
        } else {
            products.add(data);
        }
        save(products);
    }

    public void removeProduct(ProductData data) {
        ArrayList<ProductData> products = getProducts();
        // With no equal line, the list is still rewritten and listeners still called.
        products.remove(data);
        save(products);
    }

    public void addListener(CartListener listener) {
        listeners.add(listener);
    }

    public void removeListener(CartListener listener) {
        listeners.remove(listener);
    }

    private void save(ArrayList<ProductData> products) {
        // commit writes before the listeners run, so a listener calling getProducts sees the new
        // list.
        getPrefs().edit().putString("products", gson.toJson(products)).commit();
        // A copy lets a listener remove itself while being called.
        for (CartListener listener : new ArrayList<>(listeners)) {
            listener.onCartChanged();
        }
    }

    private SharedPreferences getPrefs() {
        return context.getSharedPreferences("cartMall", Context.MODE_PRIVATE);
    }
}
