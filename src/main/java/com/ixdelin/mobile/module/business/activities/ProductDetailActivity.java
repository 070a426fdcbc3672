/*
 * Loads one ProductData by the "id" extra, fills the product views, shows a stock line and offers
 * an add-to-cart button. product stays null until the load succeeds, and addToCart does nothing
 * until then. A failed load shows a toast and closes the screen. Adding merges into any existing
 * CartStore line for the same product.
 */
package com.ixdelin.mobile.module.business.activities;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import com.ixdelin.mobile.module.business.R;
import com.ixdelin.mobile.module.business.adapter.ProductAdapter;
import com.ixdelin.mobile.module.business.api.BusinessApi;
import com.ixdelin.mobile.module.business.models.ProductData;
import com.ixdelin.mobile.module.business.storage.CartStore;
import com.ixdelin.mobile.module.common.utils.ToastUtils;

import java.util.ArrayList;

/**
 * The product of the "id" extra, with "add to cart".
 */
public class ProductDetailActivity extends AppCompatActivity {

    /**
     * Null until getProduct answers successfully.
     */
    private ProductData product;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mbusiness_activity_product_detail);
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        // The button works from the start; the null check in addToCart covers taps made before the
        // product has loaded.
        findViewById(R.id.add_cart).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addToCart();
            }
        });
        BusinessApi.getInstance().getProduct(getIntent().getStringExtra("id"), new BusinessApi.Callback<ProductData>() {
            @Override
            public void onSuccess(ProductData response) {
                product = response;
                setTitle(product.getTitle());
                // fillProduct is given the whole content view, so this layout must hold the same
                // view IDs as a product row.
                ProductAdapter.fillProduct(ProductDetailActivity.this, findViewById(android.R.id.content), product);
                TextView stockText = (TextView) findViewById(R.id.product_tip);
                // A stock of 0 shows the no-stock text; any other value fills the stock format,
                // for example 12.
                stockText.setText(product.getStock() == 0 ? getString(R.string.product_no_stock)
                        : String.format(getString(R.string.activity_product_detail_stock), product.getStock()));
            }

            @Override
            public void onFailure(Throwable e) {
                ToastUtils.showToast(ProductDetailActivity.this, R.string.activity_product_detail_not_found);
                finish();
            }
        });
    }

    /**
     * Adds one: count 1 for a new line, else one more, within the cart's rules (at most 999, the
     * stock under stock control, the purchase limit).
     */
    private void addToCart() {
        if (product == null) {
            return;
        }
        CartStore store = CartStore.getInstance(this);
        ArrayList<ProductData> cart = store.getProducts();
        // indexOf finds an existing cart line through ProductData equality. When one is found,
        // that stored line is updated, so its other stored state is kept, instead of saving the
        // freshly loaded object.
        int index = cart.indexOf(product);
        ProductData line = index >= 0 ? cart.get(index) : product;
        // For example, an existing line with count 4 becomes 5, and a product not yet in the cart
        // starts at 1.
        int count = index >= 0 ? line.getCount() + 1 : 1;
        // The checks run in this order and the first failure shows its toast without saving. Stock
        // and purchase limit are read from the freshly loaded product, not from the stored line.
        if (count > 999) {
            ToastUtils.showToast(this, R.string.limit_buy_max);
        } else if (product.getStockControl() == 1 && count > product.getStock()) {
            ToastUtils.showToast(this, R.string.activity_cart_no_more);
        } else if (product.isLimitBuy() && count > product.getLimitBuyNumber()) {
            ToastUtils.showToast(this, String.format(getString(R.string.toast_limit_buy), product.getLimitBuyNumber()));
        } else {
            line.setCount(count);
            store.saveProduct(line);
            ToastUtils.showToast(this, R.string.activity_product_detail_added);
        }
    }
}
