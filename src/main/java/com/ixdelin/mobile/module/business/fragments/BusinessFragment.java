/*
 * Drives the business home screen: one pull-to-refresh grid that shows either shops or products,
 * with top banners, side banners and quick entries in a header, all built by a single
 * ProductAdapter. The adapter is given the fragment's lists. Each loader fills its list from a
 * BusinessApi callback and then notifies the adapter. The main list loads in pages of 10, and
 * skip, totalCount, loadingMore and noMoreToasted carry the paging state between the scroll
 * listener and the callbacks; onRefresh and reloadShops reset that state. A device fix or a picked
 * address updates latitude and longitude, saves them to AppSession and reloads shops. The cart
 * badge follows CartStore through a listener that is added in onCreateView and removed in
 * onDestroy.
 */
package com.ixdelin.mobile.module.business.fragments;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.model.LatLng;
import com.ixdelin.mobile.module.business.R;
import com.ixdelin.mobile.module.business.activities.CartActivity;
import com.ixdelin.mobile.module.business.activities.PickAddressActivity;
import com.ixdelin.mobile.module.business.activities.SearchActivity;
import com.ixdelin.mobile.module.business.adapter.ProductAdapter;
import com.ixdelin.mobile.module.business.api.BusinessApi;
import com.ixdelin.mobile.module.business.models.BusinessShop;
import com.ixdelin.mobile.module.business.models.NewBanner;
import com.ixdelin.mobile.module.business.models.Product;
import com.ixdelin.mobile.module.business.models.ProductData;
import com.ixdelin.mobile.module.business.models.Quick;
import com.ixdelin.mobile.module.business.storage.CartStore;
import com.ixdelin.mobile.module.common.AppSession;
import com.ixdelin.mobile.module.common.base.BaseFragment;
import com.ixdelin.mobile.module.common.utils.IntentUtils;
import com.ixdelin.mobile.module.common.utils.NetworkUtils;
import com.ixdelin.mobile.module.common.utils.ToastUtils;
import com.ixdelin.mobile.module.common.models.Address;
import com.ixdelin.mobile.module.common.models.MaxResponse;

import java.util.ArrayList;
import java.util.List;

public class BusinessFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener {

    /**
     * Set from getActivity() on every onCreateView call. Every callback and helper below uses it
     * for resources and toasts.
     */
    private Context context;
    /**
     * Inflated only once, so a later onCreateView returns the same view tree and skips all setup.
     */
    private View rootView;
    private SwipeRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private ProductAdapter adapter;
    /**
     * Created with no looper argument, so it posts to the looper of the thread that creates the
     * fragment. It exists only to delay and cancel showRefreshRunnable.
     */
    private Handler handler = new Handler();
    /**
     * This list and the three below are handed to ProductAdapter at construction. The loaders only
     * change them in place with clear and addAll and never reassign them.
     */
    private ArrayList<NewBanner> topBanners = new ArrayList<>();
    private ArrayList<NewBanner> sideBanners = new ArrayList<>();
    private ArrayList<Quick> quickEntries = new ArrayList<>();
    private ArrayList<Product> products = new ArrayList<>();

    /**
     * Posted 100 ms after the first load starts. Every load callback removes it, so an answer that
     * comes within 100 ms never shows the spinner.
     */
    private Runnable showRefreshRunnable = new Runnable() {
        @Override
        public void run() {
            refreshLayout.setRefreshing(true);
        }
    };

    /**
     * The number of items already loaded, which the next request skips. After each load it is set
     * to the list size, for example 20 after two pages of 10.
     */
    private int skip;
    /**
     * Used only in shop mode; the product path never touches it.
     */
    private ArrayList<BusinessShop> shops = new ArrayList<>();
    /**
     * Set once in onCreateView from the business_index_layout resource, where 2 means shop mode.
     * It picks which list the loaders, the scroll paging and the refresh use.
     */
    private boolean shopMode = false;
    /**
     * Set by the adapter's sort listener. getShops gets true as its first argument only when this
     * equals COLUMN_DISTANCE.
     */
    private int sortColumn = ProductAdapter.COLUMN_DISTANCE;
    /**
     * Passed as is to getShops. It starts as "asc" and is replaced by the string from
     * onSortChanged.
     */
    private String sortOrder = "asc";
    /**
     * Server-side total taken from the first successful page after a reset, where 0 means not yet
     * known. Paging goes on while it is greater than the size of the current list.
     */
    private int totalCount;
    /**
     * True while a next-page request is in flight. It blocks further scroll-triggered requests and
     * tells the success callback to append the page instead of replacing the list.
     */
    private boolean loadingMore;
    /**
     * Limits the "no more" toast to once per reset; onRefresh and reloadShops clear it.
     */
    private boolean noMoreToasted;
    /**
     * Last address returned by PickAddressActivity for request code 20.
     */
    private Address deliverAddress;
    /**
     * Start from the location saved in AppSession and stay 0 if none is saved. A picked address or
     * a successful fix overwrites them and then reloads the shops.
     */
    private double latitude;
    private double longitude;

    private TextView deliverAddressView;
    private Button cartNumView;

    /**
     * Lets the badge follow cart changes made anywhere while this fragment is registered.
     */
    private CartStore.CartListener cartListener = new CartStore.CartListener() {
        @Override
        public void onCartChanged() {
            refreshCartBadge();
        }
    };

    /**
     * Adds up getCount() over every cart entry, treating a null list as empty. A total of 0 hides
     * the badge. Any other total shows it with the bounce animation and caps the text, so 100
     * items reads "99+". Needs cartNumView from initToolbar.
     */
    private void refreshCartBadge() {
        List<ProductData> products = CartStore.getInstance(context).getProducts();
        int sum = 0;
        if (products != null) {
            for (ProductData data : products) {
                sum += data.getCount();
            }
        }
        if (sum == 0) {
            cartNumView.setVisibility(View.GONE);
        } else {
            cartNumView.setVisibility(View.VISIBLE);
            cartNumView.startAnimation(AnimationUtils.loadAnimation(context, R.anim.scale_bounce));
            if (sum > 99) {
                cartNumView.setText("99+");
            } else {
                cartNumView.setText(String.valueOf(sum));
            }
        }
    }

    /**
     * Reloads only when the inherited needsRefresh flag is set and no products are loaded. In shop
     * mode the products list is never filled, so the check passes whenever needsRefresh is set.
     * onRefresh clears the flag, which prevents a second reload.
     */
    @Override
    public void onVisibilityChanged(boolean visible) {
        if (visible && needsRefresh && products.isEmpty()) {
            refreshLayout.setRefreshing(true);
            onRefresh();
        }
    }

    /**
     * The business_product_main_search resource chooses the toolbar form. A value of 1 gives a
     * plain title with a search button; anything else gives a search-looking text field. Both
     * forms open SearchActivity. Also binds cartNumView for refreshCartBadge.
     */
    private void initToolbar(View rootView) {
        Toolbar toolbar = (Toolbar) rootView.findViewById(R.id.toolbar);
        TextView titleView = (TextView) toolbar.findViewById(R.id.title);
        ImageButton scanBtn = (ImageButton) rootView.findViewById(R.id.sweep);
        TextView searchEdit = (TextView) toolbar.findViewById(R.id.search_edit);
        ImageButton cartBtn = (ImageButton) toolbar.findViewById(R.id.cart);
        ImageButton searchBtn = (ImageButton) toolbar.findViewById(R.id.search);

        if (context.getResources().getInteger(R.integer.business_product_main_search) == 1) {
            searchEdit.setVisibility(View.GONE);
            titleView.setVisibility(View.VISIBLE);
            searchBtn.setVisibility(View.VISIBLE);

            titleView.setText(R.string.activity_main_tab_business);
            searchBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startActivity(new Intent(context, SearchActivity.class));
                }
            });
        } else {
            searchEdit.setVisibility(View.VISIBLE);
            titleView.setVisibility(View.GONE);
            searchBtn.setVisibility(View.GONE);

            // Index 0 of getCompoundDrawables() is the left drawable, so the layout must give
            // search_edit one. mutate() gives the tint its own drawable state instead of changing
            // the state that other users of the same resource share.
            Drawable drawable = searchEdit.getCompoundDrawables()[0];
            drawable.mutate();
            drawable.setColorFilter(searchEdit.getResources().getColor(R.color.normal_hint_color), PorterDuff.Mode.SRC_ATOP);
            searchEdit.setCompoundDrawables(drawable, null, null, null);

            searchEdit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startActivity(new Intent(context, SearchActivity.class));
                }
            });
        }
        scanBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(IntentUtils.getScanIntent(context));
            }
        });
        cartBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(context, CartActivity.class));
            }
        });
        cartNumView = (Button) rootView.findViewById(R.id.cart_num);
    }

    /**
     * The address label is shown only when the show_deliver_address resource is 1 and location is
     * enabled. Tapping it opens PickAddressActivity with request code 20, and onActivityResult
     * handles the result. Reads rootView, so it must run after inflation.
     */
    private void initDeliverAddress() {
        deliverAddressView = (TextView) rootView.findViewById(R.id.deliver_address);
        if (getResources().getInteger(R.integer.show_deliver_address) == 1
                && NetworkUtils.isLocationEnabled(context)) {
            deliverAddressView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, PickAddressActivity.class);
                    startActivityForResult(intent, 20);
                }
            });
            deliverAddressView.setVisibility(View.VISIBLE);
        } else {
            deliverAddressView.setVisibility(View.GONE);
        }
    }

    /**
     * Sets up the refresh layout, item spacing, grid spans and scroll paging, starts the first
     * load, then creates the adapter over the shared lists.
     */
    private void initRecyclerView(View rootView) {
        refreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.refresh_layout);
        refreshLayout.setColorSchemeResources(R.color.orange, R.color.green, R.color.blue);
        refreshLayout.setOnRefreshListener(this);

        recyclerView = (RecyclerView) rootView.findViewById(R.id.recycler_view);
        // Every item gets a 1px bottom gap. In the two-column layout, view type 2 items also get
        // 2px on the right and bottom, which separates the two columns.
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                outRect.left = 0;
                outRect.bottom = 1;
                outRect.top = 0;
                if (context.getResources().getInteger(R.integer.business_product_main_layout) == 2
                        && 2 == adapter.getItemViewType(parent.getChildAdapterPosition(view))) {
                    outRect.right = 2;
                    outRect.bottom = 2;
                } else {
                    outRect.right = 0;
                }
            }
        });
        // Two spans: a full-width row takes both spans and a grid cell takes one.
        final GridLayoutManager layoutManager = new GridLayoutManager(context, 2);
        recyclerView.setLayoutManager(layoutManager);
        // In the two-column layout, items of view type 2 take one column; everything else spans the row
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                return context.getResources().getInteger(R.integer.business_product_main_layout) == 2
                        && 2 == adapter.getItemViewType(position) ? 1 : 2;
            }
        });
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Paging runs only on downward scrolls and only when no page request is in flight.
                if (dy > 0) {
                    if (!loadingMore) {
                        int childCount = layoutManager.getChildCount();
                        int itemCount = layoutManager.getItemCount();
                        int firstVisibleItem = layoutManager.findFirstVisibleItemPosition();
                        // This is true once the last item is on screen. For example, 6 children
                        // from position 14 with 20 items gives 6 + 14 >= 20, so the next page
                        // loads. loadingMore blocks another request until the load answers.
                        if (childCount + firstVisibleItem >= itemCount) {
                            // In shop mode the shops list is compared with totalCount. The request
                            // starts from skip, the current list size: with 10 shops of a total of
                            // 25, it asks for 10 more starting at 10.
                            if (shopMode) {
                                if (totalCount > shops.size()) {
                                    ToastUtils.log(" getting more");
                                    skip = shops.size();
                                    loadingMore = true;
                                    refreshLayout.setRefreshing(true);
                                    loadShops();
                                } else {
                                    if (!noMoreToasted) {
                                        noMoreToasted = true;
                                        ToastUtils.showToast(context, R.string.toast_no_more);
                                    }
                                }
                            } else {
                                if (totalCount > products.size()) {
                                    ToastUtils.log(" getting more");
                                    skip = products.size();
                                    loadingMore = true;
                                    refreshLayout.setRefreshing(true);
                                    loadProducts();
                                } else {
                                    if (!noMoreToasted) {
                                        noMoreToasted = true;
                                        ToastUtils.showToast(context, R.string.toast_no_more);
                                    }
                                }
                            }
                        }
                    }
                }
            }
        });
        // Starts the spinner countdown for the first load below.
        handler.postDelayed(showRefreshRunnable, 100);

        // rootView is built once, so this runs once per fragment instance. In shop mode products
        // stays empty and the condition always holds.
        if (products.isEmpty()) {
            if (shopMode) {
                loadShops();
            } else {
                loadProducts();
            }
            loadBanners();
            loadSideBanners();
            loadQuickEntries();
        }

        adapter = new ProductAdapter(context, shops, products, topBanners, sideBanners, quickEntries);
        recyclerView.setAdapter(adapter);
        // A sort change resets paging and reloads shops. In product mode reloadShops does nothing.
        adapter.setOnSortChangedListener(new ProductAdapter.OnSortChangedListener() {
            @Override
            public void onSortChanged(int column, String sort) {
                sortColumn = column;
                sortOrder = sort;
                reloadShops();
            }
        });
    }

    /**
     * Resets paging the way onRefresh does, but reloads only the shops and leaves the header
     * sources alone. Called after a sort change or a location change.
     */
    private void reloadShops() {
        if (shopMode) {
            skip = 0;
            totalCount = 0;
            loadingMore = false;
            noMoreToasted = false;
            needsRefresh = false;
            loadShops();
        }
    }

    /**
     * Requests 10 shops from skip, using the distance flag, the current coordinates and sortOrder.
     * On success, totalCount is filled only while it is 0. A non-empty page replaces the list on a
     * fresh load and appends on a next-page load, and an empty page leaves the list as it is. For
     * example, after a reset 10 results replace the list and skip becomes 10; the next scroll load
     * appends 10 more and skip becomes 20.
     */
    private void loadShops() {
        BusinessApi.getInstance().getShops(sortColumn == ProductAdapter.COLUMN_DISTANCE, latitude, longitude, skip, 10, sortOrder, new BusinessApi.Callback<MaxResponse<BusinessShop>>() {
            @Override
            public void onSuccess(MaxResponse<BusinessShop> response) {
                if (totalCount == 0) {
                    totalCount = response.getCount();
                }
                if (response.getResults().size() > 0) {
                    if (!loadingMore) {
                        shops.clear();
                    } else {
                        loadingMore = false;
                    }
                    shops.addAll(response.getResults());
                    skip = shops.size();
                    adapter.notifyDataSetChanged();
                }
                loadingMore = false;
                // Both outcomes cancel the pending spinner and stop any spinner that is already
                // showing.
                handler.removeCallbacks(showRefreshRunnable);
                refreshLayout.setRefreshing(false);
            }

            @Override
            public void onFailure(Throwable e) {
                loadingMore = false;
                handler.removeCallbacks(showRefreshRunnable);
                refreshLayout.setRefreshing(false);
                // On failure the lists keep their content, and the inherited onLoadFailed handles
                // the rest.
                onLoadFailed();
            }
        });
    }

    /**
     * Same paging and replace-or-append rules as loadShops, with no sort or location arguments.
     */
    private void loadProducts() {
        BusinessApi.getInstance().getProducts(skip, 10, new BusinessApi.Callback<MaxResponse<Product>>() {
            @Override
            public void onSuccess(MaxResponse<Product> response) {
                if (totalCount == 0) {
                    totalCount = response.getCount();
                }
                if (response.getResults().size() > 0) {
                    if (!loadingMore) {
                        products.clear();
                    } else {
                        loadingMore = false;
                    }
                    products.addAll(response.getResults());
                    skip = products.size();
                    adapter.notifyDataSetChanged();
                }
                loadingMore = false;
                handler.removeCallbacks(showRefreshRunnable);
                refreshLayout.setRefreshing(false);
            }

            @Override
            public void onFailure(Throwable e) {
                loadingMore = false;
                handler.removeCallbacks(showRefreshRunnable);
                refreshLayout.setRefreshing(false);
                onLoadFailed();
            }
        });
    }

    /**
     * Keeps at most the first five banners, so a response of 7 becomes the first 5. Position 0 is
     * refreshed even when the list ends up empty. A failure is ignored and leaves the earlier
     * banners in place.
     */
    private void loadBanners() {
        BusinessApi.getInstance().getBanners(new BusinessApi.Callback<List<NewBanner>>() {
            @Override
            public void onSuccess(List<NewBanner> response) {
                topBanners.clear();
                if (response != null && response.size() > 0) {
                    if (response.size() >= 5) {
                        topBanners.addAll(response.subList(0, 5));
                    } else {
                        topBanners.addAll(response);
                    }
                }
                // Placeholder banner so the header row still shows when the deliver address is enabled
                if (topBanners.size() == 0
                        && context.getResources().getInteger(R.integer.show_deliver_address) == 1
                        && NetworkUtils.isLocationEnabled(context)) {
                    NewBanner fakeBanner = new NewBanner();
                    fakeBanner.setBannerName("fake");
                    topBanners.add(fakeBanner);
                }
                adapter.notifyItemChanged(0);
            }

            @Override
            public void onFailure(Throwable e) {
            }
        });
    }

    /**
     * Same five-banner cap as loadBanners. The header is refreshed only when the response is
     * non-empty, so an empty response clears the list without a redraw.
     */
    private void loadSideBanners() {
        BusinessApi.getInstance().getSideBanners(new BusinessApi.Callback<List<NewBanner>>() {
            @Override
            public void onSuccess(List<NewBanner> response) {
                sideBanners.clear();
                if (response != null && response.size() > 0) {
                    if (response.size() >= 5) {
                        sideBanners.addAll(response.subList(0, 5));
                    } else {
                        sideBanners.addAll(response);
                    }
                    adapter.notifyItemChanged(0);
                }
            }

            @Override
            public void onFailure(Throwable e) {
            }
        });
    }

    /**
     * No cap on quick entries. As with the side banners, an empty response clears the list but
     * does not refresh position 0, and a failure changes nothing.
     */
    private void loadQuickEntries() {
        BusinessApi.getInstance().getQuickEntries(new BusinessApi.Callback<List<Quick>>() {
            @Override
            public void onFailure(Throwable e) {
            }

            @Override
            public void onSuccess(List<Quick> response) {
                quickEntries.clear();
                if (response != null && response.size() > 0) {
                    quickEntries.addAll(response);
                    adapter.notifyItemChanged(0);
                }
            }
        });
    }

    /**
     * Handles only request 20, the address picker, and only on RESULT_OK. Any other code or result
     * is ignored.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 20:
                    // On RESULT_OK the picker must return an "address" extra, because it is
                    // dereferenced right away. The label uses the building, or the street when the
                    // building is null.
                    deliverAddress = (Address) data.getSerializableExtra("address");
                    deliverAddressView.setText(String.format(
                            context.getString(R.string.bbc_main_deliver_address),
                            deliverAddress.getBuilding() == null ? deliverAddress.getStreet() : deliverAddress.getBuilding()));
                    latitude = deliverAddress.getLatitude();
                    longitude = deliverAddress.getLongitude();
                    LatLng latLng = new LatLng(latitude, longitude);
                    AppSession.getInstance().saveLocation(latLng);
                    reloadShops();
                    break;
            }
        }
    }

    /**
     * Location starts at once when both permissions are granted. From API 23 the fragment asks for
     * them with request code 10. Below API 23 permissions are granted at install, so it locates
     * directly.
     */
    private void checkLocationPermission() {
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
            startLocation();
        } else if (Build.VERSION.SDK_INT >= 23) {
            requestPermissions(new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.READ_PHONE_STATE}, 10);
        } else {
            startLocation();
        }
    }

    /**
     * Location starts only when both results are granted in the order requested. A shorter array,
     * such as an empty one from a cancelled dialog, shows the failure toast.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case 10:
                if (grantResults.length > 1
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED
                        && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
                    startLocation();
                } else {
                    ToastUtils.showToast(context, com.ixdelin.mobile.module.common.R.string.mcommon_location_failed);
                }
                break;
        }
    }

    /**
     * Asks for a single fix that prefers the most recent location and includes address details.
     * Every call builds a new client. A fix with error code 0 labels the address with the AOI
     * name, saves the coordinates and reloads shops. Any other code shows the fail text, or the
     * not-enabled text when there is no network.
     */
    private void startLocation() {
        AMapLocationClientOption option = new AMapLocationClientOption();
        option.setOnceLocation(true);
        option.setOnceLocationLatest(true);
        option.setNeedAddress(true);
        AMapLocationClient client = new AMapLocationClient(context);
        client.setLocationOption(option);
        client.setLocationListener(new AMapLocationListener() {
            @Override
            public void onLocationChanged(AMapLocation location) {
                ToastUtils.log("onLocationChanged : " + location);
                if (location != null) {
                    if (location.getErrorCode() == 0) {
                        deliverAddressView.setText(String.format(context.getString(R.string.bbc_main_deliver_address),
                                location.getAoiName()));
                        latitude = location.getLatitude();
                        longitude = location.getLongitude();
                        LatLng latLng = new LatLng(latitude, longitude);
                        AppSession.getInstance().saveLocation(latLng);
                        reloadShops();
                    } else {
                        ToastUtils.log("location Error, ErrCode:"
                                + location.getErrorCode() + ", errInfo:"
                                + location.getErrorInfo());
                        deliverAddressView.setText(R.string.mcommon_locate_fail);
                        if (!NetworkUtils.isNetworkAvailable(context)) {
                            deliverAddressView.setText(R.string.mcommon_locate_not_enalbe);
                        }
                    }
                }
            }
        });
        client.startLocation();
    }

    /**
     * Setup runs only on the first call. initDeliverAddress must come before
     * checkLocationPermission, because the location callback writes to deliverAddressView. The
     * cart listener is added only here, once, and onDestroy removes it.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        context = getActivity();
        if (rootView == null) {
            skip = 0;
            loadingMore = false;
            shopMode = context.getResources().getInteger(R.integer.business_index_layout) == 2;
            LatLng latLng = AppSession.getInstance().getLocation();
            if (latLng != null) {
                latitude = latLng.latitude;
                longitude = latLng.longitude;
            }

            rootView = inflater.inflate(R.layout.mbusiness_fragment_product, container, false);
            initToolbar(rootView);
            initRecyclerView(rootView);
            initDeliverAddress();
            checkLocationPermission();
            CartStore.getInstance(context).addListener(cartListener);
        }
        return rootView;
    }

    /**
     * Brings the badge up to date with cart changes made while the fragment was paused.
     */
    @Override
    public void onResume() {
        super.onResume();
        refreshCartBadge();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        CartStore.getInstance(context).removeListener(cartListener);
    }

    /**
     * A full reset: clears the paging state and needsRefresh, then reloads the main list for the
     * current mode and all three header sources. Every request starts from skip 0, so the first
     * page replaces the list.
     */
    @Override
    public void onRefresh() {
        skip = 0;
        totalCount = 0;
        loadingMore = false;
        noMoreToasted = false;
        needsRefresh = false;
        if (shopMode) {
            loadShops();
        } else {
            loadProducts();
        }
        loadBanners();
        loadSideBanners();
        loadQuickEntries();
    }
}
