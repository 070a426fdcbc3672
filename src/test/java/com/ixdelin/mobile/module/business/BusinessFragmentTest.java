/*
 * Robolectric tests of the home fragment inside MainActivity: paged loading and retry after
 * failures, toolbar navigation, the cart badge, the deliver-address label driven by location and
 * address picking, and the shop-mode sort bar. Each test gets a fresh server from the rule, and
 * waitFor drives the main looper until the screen reflects the server's answers. ShopModeActivity
 * switches the home layout by overriding one integer resource.
 */
package com.ixdelin.mobile.module.business;

import static com.ixdelin.mobile.ShopServerRule.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.ixdelin.mobile.MainActivity;
import com.ixdelin.mobile.ShopServerRule;
import com.ixdelin.mobile.module.business.activities.CartActivity;
import com.ixdelin.mobile.module.business.activities.PickAddressActivity;
import com.ixdelin.mobile.module.business.activities.SearchActivity;
import com.ixdelin.mobile.module.business.adapter.ProductAdapter;
import com.ixdelin.mobile.module.business.fragments.BusinessFragment;
import com.ixdelin.mobile.module.business.models.ProductData;
import com.ixdelin.mobile.module.business.storage.CartStore;
import com.ixdelin.mobile.module.common.AppSession;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class BusinessFragmentTest {

    @Rule
    public ShopServerRule server = new ShopServerRule();

    /**
     * MainActivity with business_index_layout set to 2, shop mode.
     */
    public static class ShopModeActivity extends MainActivity {
        /**
         * Built on first use and kept, so every getResources call returns the same wrapper.
         */
        private Resources resources;

        @Override
        public Resources getResources() {
            if (resources == null) {
                Resources base = super.getResources();
                // Shares the base assets, metrics and configuration; only getInteger is
                // overridden.
                resources = new Resources(base.getAssets(), base.getDisplayMetrics(), base.getConfiguration()) {
                    @Override
                    public int getInteger(int id) {
                        // Only business_index_layout is forced to 2, and every other id reads the
                        // real value; the home list then uses view type 3 for its items instead of
                        // 2.
                        return id == R.integer.business_index_layout ? 2 : super.getInteger(id);
                    }
                };
            }
            return resources;
        }
    }

    private static RecyclerView list(Activity activity) {
        return (RecyclerView) activity.findViewById(R.id.recycler_view);
    }

    @Test
    public void showsTheFirstPageAndLoadsTheNextOnScrollToTheEnd() {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        RecyclerView list = list(activity);
        // Item counts of 11, 21 and 26 mean one leading item plus pages of ten, then a last page
        // of five.
        waitFor(() -> list.getAdapter().getItemCount() == 11 && list.getChildCount() > 1);
        assertEquals(2, list.getAdapter().getItemViewType(1));
        // Scrolling far past the end reaches the last item, which triggers the next page load.
        list.scrollBy(0, 100000);
        waitFor(() -> list.getAdapter().getItemCount() == 21);
        list.scrollBy(0, 100000);
        waitFor(() -> list.getAdapter().getItemCount() == 26);
        list.scrollBy(0, 100000);
        // After the last page, the end is reached twice, yet the whole test shows the no-more
        // toast only once.
        list.scrollBy(0, -300);
        list.scrollBy(0, 100000);
        assertEquals(1, ShadowToast.shownToastCount());
        assertEquals("没有更多了", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aFailedLoadMoreLoadsOnTheNextScroll() throws Exception {
        RecyclerView list = list(Robolectric.setupActivity(MainActivity.class));
        waitFor(() -> list.getAdapter().getItemCount() == 11 && list.getChildCount() > 1);
        // Stopping the server makes the next page request fail and show the load-failed toast.
        server.server.stop();
        list.scrollBy(0, 100000);
        waitFor(() -> "加载失败，请稍后再试".equals(ShadowToast.getTextOfLatestToast()));
        // start brings up a new server and points the API URL property at it.
        server.start();
        // Leaving the end and scrolling back triggers a new load; reaching 21 shows that the
        // failed load did not block paging.
        list.scrollBy(0, -300);
        list.scrollBy(0, 100000);
        waitFor(() -> list.getAdapter().getItemCount() == 21);
    }

    @Test
    public void theToolbarOpensSearchScanAndCart() {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        activity.findViewById(R.id.search_edit).performClick();
        // getNextStartedActivity consumes each started intent, so the three checks read the three
        // launches in order.
        assertEquals(SearchActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        activity.findViewById(R.id.sweep).performClick();
        assertEquals("com.google.zxing.client.android.SCAN", shadowOf(activity).getNextStartedActivity().getAction());
        activity.findViewById(R.id.cart).performClick();
        assertEquals(CartActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aFailedLoadLoadsAgainWhenTheScreenShowsAgain() throws Exception {
        // Stopped before launch, so the very first page load fails.
        server.server.stop();
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        waitFor(() -> "加载失败，请稍后再试".equals(ShadowToast.getTextOfLatestToast()));
        server.start();
        // Pausing and resuming the activity retries the failed first load.
        controller.pause().resume();
        RecyclerView list = list(controller.get());
        waitFor(() -> list.getAdapter().getItemCount() == 11);
    }

    @Test
    public void theCartBadgeSumsTheCountsAndFollowsTheCart() {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        TextView badge = (TextView) activity.findViewById(R.id.cart_num);
        assertEquals(View.GONE, badge.getVisibility());
        CartStore store = CartStore.getInstance(activity);
        // Gson parses leniently by default, which accepts unquoted keys and single-quoted strings.
        ProductData first = new Gson().fromJson("{id: 'p1', count: 60}", ProductData.class);
        ProductData second = new Gson().fromJson("{id: 'p2', count: 39}", ProductData.class);
        store.saveProduct(first);
        store.saveProduct(second);
        // Counts are summed: 60 + 39 = 99 shows as "99". The check runs right after saveProduct
        // with no looper run, so the badge updates within the call.
        assertEquals("99", badge.getText().toString());
        second.setCount(40);
        // Saving the same id again replaces its count: 60 + 40 = 100 is over 99 and shows "99+".
        store.saveProduct(second);
        assertEquals("99+", badge.getText().toString());
        store.removeProduct(first);
        store.removeProduct(second);
        // An empty cart hides the badge again.
        assertEquals(View.GONE, badge.getVisibility());
    }

    /**
     * Geocoder names the area of every fix.
     */
    @Implements(Geocoder.class)
    public static class AreaGeocoder {
        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
            Address area = new Address(Locale.CHINA);
            area.setFeatureName("陆家嘴");
            return List.of(area);
        }
    }

    @Test
    @Config(shadows = AreaGeocoder.class)
    public void theLocationFixAndThenAPickedAddressFillTheDeliverAddress() {
        Context context = RuntimeEnvironment.getApplication();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.READ_PHONE_STATE);
        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(31.2397);
        fix.setLongitude(121.4998);
        // The GPS provider's last known location is the fix the fragment picks up, as the session
        // latitude below confirms.
        shadowOf(locationManager).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);

        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        TextView label = (TextView) activity.findViewById(R.id.deliver_address);
        waitFor(() -> "送至：陆家嘴".equals(label.getText().toString()));
        assertEquals(31.2397, AppSession.getInstance().getLocation().latitude, 1e-9);

        label.performClick();
        // Started for result; the same intent is handed back with the result at receiveResult.
        Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
        PickAddressActivity picker = Robolectric.buildActivity(PickAddressActivity.class, pick).setup().get();
        ListView addresses = (ListView) picker.findViewById(R.id.list);
        waitFor(() -> addresses.getAdapter() != null);
        shadowOf(addresses).performItemClick(0);
        // The picker's result code and intent are fed back by hand, since Robolectric does not
        // route results between activities.
        shadowOf(activity).receiveResult(pick, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        assertEquals("送至：时代广场", label.getText().toString());
        // The picked address replaces both the label and the session location, here latitude
        // 31.2304 instead of the fix's 31.2397.
        assertEquals(31.2304, AppSession.getInstance().getLocation().latitude, 1e-9);
    }

    @Test
    public void withoutAFixTheLabelTellsWhyAndDeniedPermissionsToast() {
        Context context = RuntimeEnvironment.getApplication();
        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        // The provider is on but has no last known location, so this launch has no fix and shows
        // the failure text.
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.READ_PHONE_STATE);
        TextView label = (TextView) Robolectric.setupActivity(MainActivity.class).findViewById(R.id.deliver_address);
        waitFor(() -> "定位失败".equals(label.getText().toString()));

        ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, a fresh launch explains that locating needs the network.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        TextView offlineLabel = (TextView) Robolectric.setupActivity(MainActivity.class).findViewById(R.id.deliver_address);
        waitFor(() -> "网络未开启，无法定位".equals(offlineLabel.getText().toString()));

        BusinessFragment fragment = (BusinessFragment) Robolectric.setupActivity(MainActivity.class)
                .getSupportFragmentManager().getFragments().get(0);
        // Request code 10 with one of two results denied is enough for the missing-permission
        // toast; the permission names are left null.
        fragment.onRequestPermissionsResult(10, new String[2],
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_DENIED});
        assertEquals("未获得定位权限，无法定位", ShadowToast.getTextOfLatestToast());
    }

    @Test
    @Config(qualifiers = "h1000dp")
    public void inShopModeTheSortBarReloadsTheShopsInTheChosenOrder() {
        ShopModeActivity activity = Robolectric.setupActivity(ShopModeActivity.class);
        RecyclerView list = list(activity);
        waitFor(() -> list.getAdapter().getItemCount() == 11 && list.getChildCount() > 1);
        assertEquals(3, list.getAdapter().getItemViewType(1));
        // The sort bar sits in the list's first child.
        View sales = list.getChildAt(0).findViewById(R.id.sort_sales);
        sales.performClick();
        waitFor(() -> "门店十二".equals(shopName(list, 2)));
        // The sort label gains an up arrow after the first tap.
        assertEquals("销量 ↑", ((TextView) list.getChildAt(0).findViewById(R.id.sort_sales)).getText().toString());
        // The first child is looked up again because the list rebinds its rows after the reload; a
        // second tap reloads the shops in another order.
        list.getChildAt(0).findViewById(R.id.sort_sales).performClick();
        waitFor(() -> "门店九".equals(shopName(list, 1)));
    }

    /**
     * Null while that position has no view holder, which keeps waitFor polling.
     */
    private static String shopName(RecyclerView list, int position) {
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        return holder == null ? null : ((TextView) holder.itemView.findViewById(R.id.shop_name)).getText().toString();
    }
}
