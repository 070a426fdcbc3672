/*
 * Loads a BusinessShop by the "id" extra and shows its name as the title and in the name view,
 * with its address below. If the load fails, a toast is shown and the screen closes.
 */
package com.ixdelin.mobile.module.business.activities;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.widget.TextView;

import com.ixdelin.mobile.module.business.R;
import com.ixdelin.mobile.module.business.api.BusinessApi;
import com.ixdelin.mobile.module.business.models.BusinessShop;
import com.ixdelin.mobile.module.common.utils.ToastUtils;

/**
 * The shop (or mall) of the "id" extra: its name and address.
 */
public class ShopActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mbusiness_activity_shop);
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        // Until this call answers, the views show whatever the layout sets.
        BusinessApi.getInstance().getShop(getIntent().getStringExtra("id"), new BusinessApi.Callback<BusinessShop>() {
            @Override
            public void onSuccess(BusinessShop shop) {
                setTitle(shop.getName());
                ((TextView) findViewById(R.id.shop_name)).setText(shop.getName());
                ((TextView) findViewById(R.id.shop_address)).setText(shop.getAddress());
            }

            @Override
            public void onFailure(Throwable e) {
                // The screen finishes after the toast, so no empty page stays open.
                ToastUtils.showToast(ShopActivity.this, R.string.activity_shop_not_found);
                finish();
            }
        });
    }
}
