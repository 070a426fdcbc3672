/*
 * Robolectric check that MainActivity, launched against the local shop server, shows its toolbar.
 */
package com.ixdelin.mobile;

import static org.junit.Assert.assertTrue;

import android.view.View;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * The rule starts a server before each test and points the app's API URL property at it.
     */
    @Rule
    public ShopServerRule server = new ShopServerRule();

    @Test
    public void startsOnTheShopHomeWithItsToolbar() {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        View toolbar = activity.findViewById(R.id.toolbar);
        assertTrue(toolbar != null && toolbar.isShown());
    }
}
