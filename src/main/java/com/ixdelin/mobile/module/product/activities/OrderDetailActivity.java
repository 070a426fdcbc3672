/*
 * Loads the order first and lists it as soon as it comes; only then does it ask for the product
 * area, which refreshes the same adapter when it arrives. Both answers come on the main thread, so
 * views are touched directly. Without the order the screen closes; without the area it stays,
 * logging the error.
 */
package com.ixdelin.mobile.module.product.activities;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;

import com.ixdelin.mobile.module.common.utils.ToastUtils;
import com.ixdelin.mobile.module.product.R;
import com.ixdelin.mobile.module.product.adapters.OrderDetailAdapter;
import com.ixdelin.mobile.module.product.api.ProductApi;
import com.ixdelin.mobile.module.product.models.Order;
import com.ixdelin.mobile.module.product.models.ProductArea;

/**
 * The order of the "id" extra, with the product area under it once that comes.
 */
public class OrderDetailActivity extends AppCompatActivity {

    private RecyclerView recyclerView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mproduct_activity_order_detail);
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        setTitle(R.string.activity_order_detail_title);
        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The id comes from the launching intent's "id" extra and is URL-encoded into the path by
        // ProductApi.
        ProductApi.getInstance().getOrder(getIntent().getStringExtra("id"), new ProductApi.Callback<Order>() {
            @Override
            public void onSuccess(Order order) {
                final OrderDetailAdapter adapter = new OrderDetailAdapter(order);
                recyclerView.setAdapter(adapter);
                // Asked only after the order exists, so the adapter it updates is already set.
                ProductApi.getInstance().getProductArea(new ProductApi.Callback<ProductArea>() {
                    @Override
                    public void onSuccess(ProductArea area) {
                        adapter.setProductArea(area);
                        adapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onFailure(Throwable e) {
                        ToastUtils.log("no product area: " + e);
                    }
                });
            }

            @Override
            public void onFailure(Throwable e) {
                // No order means nothing to show: a toast explains, then the activity closes.
                ToastUtils.showToast(OrderDetailActivity.this, R.string.activity_order_detail_not_found);
                finish();
            }
        });
    }
}
