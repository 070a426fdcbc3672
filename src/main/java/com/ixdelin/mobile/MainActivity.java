package com.ixdelin.mobile;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.ixdelin.mobile.module.business.fragments.BusinessFragment;

/**
 * The launcher: the shop's home screen. "Go to main" from other screens comes back here.
 */
public class MainActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(android.R.id.content, new BusinessFragment())
                    .commit();
        }
    }
}
