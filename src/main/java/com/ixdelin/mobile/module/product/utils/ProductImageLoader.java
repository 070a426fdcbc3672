/*
 * Binds one product area into an inflated row view. It sets the area title, empties the product
 * container, then inflates one cell per product in list order and fills in its image, title and
 * formatted price. Images load through Picasso, which shows the options' placeholder until the 80
 * by 80 sized image arrives and then applies the rounding transform.
 */
package com.ixdelin.mobile.module.product.utils;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixdelin.mobile.module.common.utils.DisplayUtils;
import com.ixdelin.mobile.module.common.utils.ImageUrlUtils;
import com.ixdelin.mobile.module.product.R;
import com.ixdelin.mobile.module.product.models.ProductArea;
import com.squareup.picasso.Picasso;

/**
 * Fills a product-area row: its title and one cell a product, with the product's image, title and
 * price.
 */
public class ProductImageLoader {

    private final ImageOptions options;

    public ProductImageLoader(ImageOptions options) {
        this.options = options;
    }

    public void display(View view, ProductArea area) {
        Context context = view.getContext();
        ((TextView) view.findViewById(R.id.area_title)).setText(area.getTitle());
        ViewGroup container = (ViewGroup) view.findViewById(R.id.area_products);
        // Clears cells left from a previous bind, so a reused row does not stack old products
        // under the new ones.
        container.removeAllViews();
        for (ProductArea.Product product : area.getProducts()) {
            // Inflated against the container to get its layout params, but not attached; addView
            // below attaches it.
            View cell = LayoutInflater.from(context).inflate(R.layout.mproduct_item_area_product, container, false);
            Picasso.with(context).load(ImageUrlUtils.getSizedImageUrl(context, product.getImageUrl(), 80, 80))
                    .placeholder(options.getPlaceholder())
                    .transform(options)
                    .into((ImageView) cell.findViewById(R.id.area_product_image));
            ((TextView) cell.findViewById(R.id.area_product_title)).setText(product.getTitle());
            ((TextView) cell.findViewById(R.id.area_product_price)).setText(String.format(
                    context.getString(R.string.product_price), DisplayUtils.formatPrice(product.getPrice())));
            container.addView(cell);
        }
    }
}
