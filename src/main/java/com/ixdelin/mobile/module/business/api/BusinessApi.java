/*
 * A stateless singleton over ApiClient.get. Each method builds a path with its query, names the
 * type Gson should parse, either a Class or a TypeToken for generic lists and pages, and passes
 * the caller's callback straight on.
 */
package com.ixdelin.mobile.module.business.api;

import android.net.Uri;

import com.google.gson.reflect.TypeToken;
import com.ixdelin.mobile.module.business.models.BusinessShop;
import com.ixdelin.mobile.module.business.models.NewBanner;
import com.ixdelin.mobile.module.business.models.Product;
import com.ixdelin.mobile.module.business.models.ProductData;
import com.ixdelin.mobile.module.business.models.Quick;
import com.ixdelin.mobile.module.common.api.ApiClient;
import com.ixdelin.mobile.module.common.models.Address;
import com.ixdelin.mobile.module.common.models.MaxResponse;

import java.util.List;

/**
 * The shop server's calls. Each answers on the main thread, after the call has returned.
 */
public class BusinessApi {

    /**
     * Narrows ApiClient.Callback so screens only need to refer to this class.
     */
    public interface Callback<T> extends ApiClient.Callback<T> {
    }

    /**
     * Created eagerly; it holds no state, so sharing one instance is enough.
     */
    private static final BusinessApi instance = new BusinessApi();

    public static BusinessApi getInstance() {
        return instance;
    }

    public void getProducts(int skip, int limit, Callback<MaxResponse<Product>> callback) {
        // The anonymous TypeToken subclass keeps the generic type arguments at runtime so Gson can
        // build MaxResponse of Product.
        ApiClient.get("/products?skip=" + skip + "&limit=" + limit,
                new TypeToken<MaxResponse<Product>>() {}.getType(), callback);
    }

    /**
     * Products whose title holds the keyword.
     */
    public void searchProducts(String keyword, Callback<List<Product>> callback) {
        // Uri.encode escapes spaces, "&" and "=" in the keyword so they cannot break the query.
        ApiClient.get("/products?keyword=" + Uri.encode(keyword), new TypeToken<List<Product>>() {}.getType(), callback);
    }

    /**
     * The product, as a cart line ready to be added.
     */
    public void getProduct(String id, Callback<ProductData> callback) {
        // The id is encoded, so it stays a single path segment.
        ApiClient.get("/products/" + Uri.encode(id), ProductData.class, callback);
    }

    /**
     * Shops ordered by distance from the point, or by sales when not by distance; sort is "asc" or
     * "desc".
     */
    public void getShops(boolean byDistance, double latitude, double longitude, int skip, int limit, String sort,
                         Callback<MaxResponse<BusinessShop>> callback) {
        // Only by is chosen here. The numbers and sort are joined in unencoded, with doubles
        // written through Java's default formatting, for example 31.2.
        ApiClient.get("/shops?by=" + (byDistance ? "distance" : "sales") + "&latitude=" + latitude
                        + "&longitude=" + longitude + "&skip=" + skip + "&limit=" + limit + "&sort=" + sort,
                new TypeToken<MaxResponse<BusinessShop>>() {}.getType(), callback);
    }

    public void getShop(String id, Callback<BusinessShop> callback) {
        ApiClient.get("/shops/" + Uri.encode(id), BusinessShop.class, callback);
    }

    public void getBanners(Callback<List<NewBanner>> callback) {
        ApiClient.get("/banners", new TypeToken<List<NewBanner>>() {}.getType(), callback);
    }

    public void getSideBanners(Callback<List<NewBanner>> callback) {
        ApiClient.get("/sideBanners", new TypeToken<List<NewBanner>>() {}.getType(), callback);
    }

    public void getQuickEntries(Callback<List<Quick>> callback) {
        ApiClient.get("/quickEntries", new TypeToken<List<Quick>>() {}.getType(), callback);
    }

    public void getAddresses(Callback<List<Address>> callback) {
        ApiClient.get("/addresses", new TypeToken<List<Address>>() {}.getType(), callback);
    }
}
