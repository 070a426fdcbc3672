/*
 * The home screen's RecyclerView adapter. Shop mode is fixed at construction from a resource
 * integer, and every position after the header is shifted by one into the shops or products list.
 * Each header bind rebuilds the banner and quick-entry views; in shop mode it also redraws the two
 * sort columns. A tap on a column updates sortColumn and sort, rebinds the header and notifies the
 * listener, which is expected to reload the data. The static bindProduct and fillProduct methods
 * are shared with the search and detail screens, and images load through Picasso at a
 * size-specific URL.
 */
package com.ixdelin.mobile.module.business.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixdelin.mobile.module.business.R;
import com.ixdelin.mobile.module.business.activities.ProductDetailActivity;
import com.ixdelin.mobile.module.business.activities.ShopActivity;
import com.ixdelin.mobile.module.business.models.BusinessShop;
import com.ixdelin.mobile.module.business.models.NewBanner;
import com.ixdelin.mobile.module.business.models.Product;
import com.ixdelin.mobile.module.business.models.Quick;
import com.ixdelin.mobile.module.common.utils.DisplayUtils;
import com.ixdelin.mobile.module.common.utils.ImageUrlUtils;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

/**
 * The home screen's list: position 0 is the header row (top banners, side banners, quick entries
 * and, in shop mode, the sort bar), then the products (view type 2) or, in shop mode, the shops
 * (view type 3). The lists are the caller's, shown as they are when notified.
 */
public class ProductAdapter extends RecyclerView.Adapter {

    /**
     * The column codes are passed to OnSortChangedListener so it can tell which column was tapped.
     */
    public static final int COLUMN_DISTANCE = 10;
    public static final int COLUMN_SALES = 20;

    public interface OnSortChangedListener {
        void onSortChanged(int column, String sort);
    }

    private Context context;
    private ArrayList<BusinessShop> shops;
    private ArrayList<Product> products;
    private ArrayList<NewBanner> topBanners;
    private ArrayList<NewBanner> sideBanners;
    private ArrayList<Quick> quickEntries;
    private boolean shopMode;
    /**
     * Starts at distance ascending, so the header shows that order before any tap.
     */
    private int sortColumn = COLUMN_DISTANCE;
    private String sort = "asc";
    private OnSortChangedListener sortChangedListener;

    public ProductAdapter(Context context, ArrayList<BusinessShop> shops, ArrayList<Product> products,
                          ArrayList<NewBanner> topBanners, ArrayList<NewBanner> sideBanners,
                          ArrayList<Quick> quickEntries) {
        this.context = context;
        this.shops = shops;
        this.products = products;
        this.topBanners = topBanners;
        this.sideBanners = sideBanners;
        this.quickEntries = quickEntries;
        // The resource is read only once, so changing the mode takes a new adapter.
        shopMode = context.getResources().getInteger(R.integer.business_index_layout) == 2;
    }

    public void setOnSortChangedListener(OnSortChangedListener listener) {
        sortChangedListener = listener;
    }

    @Override
    public int getItemViewType(int position) {
        // Type 1 is the header, 2 a product and 3 a shop. For example, in shop mode position 5 has
        // type 3 and binds shops.get(4).
        return position == 0 ? 1 : (shopMode ? 3 : 2);
    }

    @Override
    public int getItemCount() {
        // With empty lists the count is 1, the header alone.
        return 1 + (shopMode ? shops.size() : products.size());
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Any type other than 1 or 3 gets the product layout.
        int layout = viewType == 1 ? R.layout.mbusiness_item_header
                : (viewType == 3 ? R.layout.mbusiness_item_shop : R.layout.mbusiness_item_product);
        return new RecyclerView.ViewHolder(LayoutInflater.from(context).inflate(layout, parent, false)) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        View view = holder.itemView;
        if (position == 0) {
            bindHeader(view);
        } else if (shopMode) {
            final BusinessShop shop = shops.get(position - 1);
            ((TextView) view.findViewById(R.id.shop_name)).setText(shop.getName());
            ((TextView) view.findViewById(R.id.shop_address)).setText(shop.getAddress());
            ((TextView) view.findViewById(R.id.shop_info)).setText(String.format(
                    context.getString(R.string.business_shop_info), shop.getDistance() / 1000f, shop.getSales()));
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    context.startActivity(new Intent(context, ShopActivity.class).putExtra("id", shop.getId()));
                }
            });
        } else {
            // The minus one skips the header row at position 0.
            bindProduct(context, view, products.get(position - 1));
        }
    }

    /**
     * Fills a product row; a tap opens the product. The search screen's rows use it too.
     */
    public static void bindProduct(final Context context, View view, final Product product) {
        // Setting the listener on every bind replaces the one left by the row's previous product
        // when views are recycled.
        fillProduct(context, view, product);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                context.startActivity(new Intent(context, ProductDetailActivity.class).putExtra("id", product.getId()));
            }
        });
    }

    /**
     * The product's image, title and price into the views of a product row.
     */
    public static void fillProduct(Context context, View view, Product product) {
        // Product images are requested at 160 by 160 dp.
        loadImage(context, product.getImageUrl(), (ImageView) view.findViewById(R.id.product_image), 160);
        ((TextView) view.findViewById(R.id.product_title)).setText(product.getTitle());
        TextView priceText = (TextView) view.findViewById(R.id.product_price);
        priceText.setText(String.format(context.getString(R.string.product_price),
                DisplayUtils.formatPrice(product.getPrice())));
        // The price style is applied after the text has been set.
        DisplayUtils.applyPriceStyle(priceText);
    }

    private void bindHeader(View view) {
        ViewGroup topView = (ViewGroup) view.findViewById(R.id.top_banners);
        ViewGroup sideView = (ViewGroup) view.findViewById(R.id.side_banners);
        ViewGroup quickView = (ViewGroup) view.findViewById(R.id.quick_entries);
        // Recycled or rebound header views still hold the entries from the last bind. Without
        // clearing them, every sort tap, which rebinds position 0, would add the banners again.
        topView.removeAllViews();
        sideView.removeAllViews();
        quickView.removeAllViews();
        for (NewBanner banner : topBanners) {
            addEntry(topView, banner.getBannerName(), banner.getImageUrl());
        }
        for (NewBanner banner : sideBanners) {
            addEntry(sideView, banner.getBannerName(), banner.getImageUrl());
        }
        for (Quick quick : quickEntries) {
            addEntry(quickView, quick.getName(), quick.getImageUrl());
        }
        // The sort bar is made visible only in shop mode; otherwise it keeps the visibility set in
        // the layout.
        if (shopMode) {
            view.findViewById(R.id.sort_bar).setVisibility(View.VISIBLE);
            bindSortColumn((TextView) view.findViewById(R.id.sort_distance), COLUMN_DISTANCE, R.string.business_sort_distance);
            bindSortColumn((TextView) view.findViewById(R.id.sort_sales), COLUMN_SALES, R.string.business_sort_sales);
        }
    }

    /**
     * The chosen column shows its order; tapping it again flips the order, tapping the other
     * column chooses that one in ascending order.
     */
    private void bindSortColumn(TextView columnView, final int column, int nameId) {
        boolean chosen = column == sortColumn;
        // The chosen column's name gets " ↑" for ascending or " ↓" for descending; the other
        // column shows its name alone.
        columnView.setText(context.getString(nameId) + (chosen ? ("asc".equals(sort) ? " ↑" : " ↓") : ""));
        columnView.setTextColor(context.getResources().getColor(chosen ? R.color.text_color_high_light : R.color.normal_hint_color));
        columnView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The condition uses sortColumn before it is updated. Tracing: distance asc, tap
                // distance gives desc, tap again gives asc, and tapping sales gives sales asc.
                sort = column == sortColumn && "asc".equals(sort) ? "desc" : "asc";
                sortColumn = column;
                // Only the header is rebound, to redraw the arrows and colours; the listed items
                // change only when the listener reloads them.
                notifyItemChanged(0);
                if (sortChangedListener != null) {
                    sortChangedListener.onSortChanged(sortColumn, sort);
                }
            }
        });
    }

    private void addEntry(ViewGroup container, String name, String imageUrl) {
        View entry = LayoutInflater.from(context).inflate(R.layout.mbusiness_item_entry, container, false);
        // Entry icons are requested at 48 by 48 dp.
        loadImage(context, imageUrl, (ImageView) entry.findViewById(R.id.entry_image), 48);
        ((TextView) entry.findViewById(R.id.entry_name)).setText(name);
        container.addView(entry);
    }

    private static void loadImage(Context context, String url, ImageView imageView, int sizeDp) {
        // The placeholder shows until Picasso finishes loading the image.
        Picasso.with(context).load(ImageUrlUtils.getSizedImageUrl(context, url, sizeDp, sizeDp))
                .placeholder(R.drawable.def_item)
                .into(imageView);
    }
}
