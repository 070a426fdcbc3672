/*
 * Checks that BusinessApi.getShop sends failures to onFailure on the main thread, both when the
 * server answers for an unknown shop id and when the server is down.
 */
package com.ixdelin.mobile.module.business;

import static com.ixdelin.mobile.ShopServerRule.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Looper;

import com.ixdelin.mobile.ShopServerRule;
import com.ixdelin.mobile.module.business.api.BusinessApi;
import com.ixdelin.mobile.module.business.models.BusinessShop;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class BusinessApiTest {

    @Rule
    public ShopServerRule server = new ShopServerRule();

    @Test
    public void anUnknownIdOrAStoppedServerReachesOnFailureOnTheMainThread() {
        // One entry per failure, true when that callback ran on the main looper.
        final List<Boolean> failuresOnMainThread = new ArrayList<>();
        BusinessApi.Callback<BusinessShop> callback = new BusinessApi.Callback<BusinessShop>() {
            @Override
            public void onSuccess(BusinessShop response) {
                throw new AssertionError("answered " + response.getName());
            }

            @Override
            public void onFailure(Throwable e) {
                failuresOnMainThread.add(Looper.myLooper() == Looper.getMainLooper());
            }
        };
        BusinessApi.getInstance().getShop("s404", callback);
        // Still empty right after the call, so the callback is delivered later, not inside
        // getShop.
        assertTrue(failuresOnMainThread.isEmpty());
        // waitFor idles the main looper, which runs the posted callback.
        waitFor(() -> failuresOnMainThread.size() == 1);

        // With the server stopped, the second request cannot connect, which covers the
        // transport-failure path.
        server.server.stop();
        BusinessApi.getInstance().getShop("s1", callback);
        waitFor(() -> failuresOnMainThread.size() == 2);
        assertEquals(List.of(true, true), failuresOnMainThread);
    }
}
