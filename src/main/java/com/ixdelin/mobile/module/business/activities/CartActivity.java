/*
 * Shows the cart lines held by CartStore in a RecyclerView through CartAdapter, and keeps a total
 * line up to date. onResume reloads the shared products list from the store. The adapter reports
 * edits through onCartChanged, which recomputes the total. A long press asks for confirmation and
 * then removes the line from both the store and the list. An item decoration asks the adapter, by
 * position, how much space to leave below each row.
 */
package com.ixdelin.mobile.module.business.activities;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import com.ixdelin.mobile.module.business.R;
import com.ixdelin.mobile.module.business.adapter.CartAdapter;
import com.ixdelin.mobile.module.business.models.ProductData;
import com.ixdelin.mobile.module.business.storage.CartStore;
import com.ixdelin.mobile.module.common.utils.DisplayUtils;

import java.util.ArrayList;

/**
 * The cart, grouped by mall, with the total of the checked lines that can be bought.
 */
public class CartActivity extends AppCompatActivity implements CartAdapter.OnCartChangedListener {

    /**
     * The adapter is given this list once, so it is always cleared and refilled in place rather
     * than replaced; a new list would not be seen by the adapter.
     */
    private final ArrayList<ProductData> products = new ArrayList<>();
    private CartAdapter adapter;
    private TextView totalText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mbusiness_activity_cart);
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        setTitle(R.string.activity_cart_title);
        totalText = (TextView) findViewById(R.id.cart_total);

        // The activity is passed twice: as the Context and as the OnCartChangedListener that the
        // adapter calls when checks or counts change.
        adapter = new CartAdapter(this, products, this);
        adapter.setOnProductLongClickListener(new CartAdapter.OnProductLongClickListener() {
            @Override
            public void onProductLongClick(final ProductData data) {
                new AlertDialog.Builder(CartActivity.this)
                        .setMessage(R.string.activity_cart_delete)
                        .setPositiveButton(R.string.mcommon_ok, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // The line is removed from the store first and then from the local
                                // list, so both agree before the adapter redraws; List.remove
                                // finds the line through ProductData equality.
                                CartStore.getInstance(CartActivity.this).removeProduct(data);
                                products.remove(data);
                                adapter.refresh();
                                onCartChanged();
                            }
                        })
                        .setNegativeButton(R.string.mcommon_cancel, null)
                        .show();
            }
        });
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                // The bottom gap for each row comes from the adapter for that row's adapter
                // position, so the adapter decides where the space between groups falls.
                outRect.bottom = adapter.getItemOffset(parent.getChildAdapterPosition(view));
            }
        });
        recyclerView.setAdapter(adapter);
    }

    /**
     * The cart may have changed on another screen, so it is read again each time this one shows.
     */
    @Override
    protected void onResume() {
        super.onResume();
        // The list is rebuilt from the store on every resume, so edits made on the detail screen
        // show up when the user returns here.
        products.clear();
        products.addAll(CartStore.getInstance(this).getProducts());
        adapter.refresh();
        onCartChanged();
    }

    @Override
    public void onCartChanged() {
        // The sum is in cents. The cast to long comes before the multiply, so int times int cannot
        // overflow; for example, price 1999 times count 3 adds 5997. Lines that are unchecked or
        // not valid add nothing.
        long total = 0;
        for (ProductData data : products) {
            if (data.isChecked() && data.isValid()) {
                total += (long) data.getPrice() * data.getCount();
            }
        }
        totalText.setText(String.format(getString(R.string.activity_cart_total), DisplayUtils.formatPrice(total)));
    }
}
