/*
 * Loads the addresses through BusinessApi and lists each one as a single text label. A tap returns
 * the matching Address in the "address" extra with RESULT_OK and closes the screen. If loading
 * fails, a toast is shown and the screen stays open with an empty list.
 */
package com.ixdelin.mobile.module.business.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.ixdelin.mobile.module.business.R;
import com.ixdelin.mobile.module.business.api.BusinessApi;
import com.ixdelin.mobile.module.common.models.Address;
import com.ixdelin.mobile.module.common.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the addresses; the one tapped goes back as the "address" extra.
 */
public class PickAddressActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mbusiness_activity_list);
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        setTitle(R.string.activity_pick_address_title);
        final ListView listView = (ListView) findViewById(R.id.list);
        // The list has no adapter and no click handler until this call answers, so taps before
        // then do nothing.
        BusinessApi.getInstance().getAddresses(new BusinessApi.Callback<List<Address>>() {
            @Override
            public void onSuccess(final List<Address> addresses) {
                ArrayList<String> labels = new ArrayList<>();
                for (Address address : addresses) {
                    // The label is the building, two spaces, then the street; it is the street
                    // alone only when the building is null, not when it is empty.
                    labels.add(address.getBuilding() == null ? address.getStreet()
                            : address.getBuilding() + "  " + address.getStreet());
                }
                listView.setAdapter(new ArrayAdapter<>(PickAddressActivity.this, android.R.layout.simple_list_item_1, labels));
                listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // The position indexes straight into addresses because the labels were
                        // built one per address in the same order.
                        setResult(RESULT_OK, new Intent().putExtra("address", addresses.get(position)));
                        finish();
                    }
                });
            }

            @Override
            public void onFailure(Throwable e) {
                // The screen is not finished here, so the user can go back without a result.
                ToastUtils.showToast(PickAddressActivity.this, R.string.mcommon_load_failed);
            }
        });
    }
}
