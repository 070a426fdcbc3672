/*
 * Shows an order result screen as one or two rows. The first row is a header with recipient,
 * address, paid price and two navigation links. A product area row follows only once an area with
 * products has been set. getItemViewType, getItemCount and createItemViewHolder agree that
 * position 0 is the header (type 1) and position 1 is the product area (type 3). The context used
 * for strings and intents is captured when a holder is created, so binding relies on RecyclerView
 * calling create before bind.
 */
package com.ixdelin.mobile.module.product.adapters;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixdelin.mobile.module.common.utils.DisplayUtils;
import com.ixdelin.mobile.module.product.R;
import com.ixdelin.mobile.module.product.activities.OrderDetailActivity;
import com.ixdelin.mobile.module.product.utils.ImageOptions;
import com.ixdelin.mobile.module.product.utils.ProductImageLoader;
import com.ixdelin.mobile.module.product.models.Order;
import com.ixdelin.mobile.module.product.models.ProductArea;

public class OrderDetailAdapter extends RecyclerView.Adapter {

    private Order order;

    private ProductArea productArea;

    private Context context;

    /**
     * context is not set here; it stays null until createItemViewHolder runs.
     */
    public OrderDetailAdapter(Order order) {
        this.order = order;
    }

    private void bindHeadView(final OrderDetailViewHolder holder){
        // Name and phone are joined by a fixed run of spaces and passed as one argument to the
        // receive_user format string.
        String user = order.getName() + "      " + order.getTel();
        holder.receiveUserText.setText(String.format(context.getString(R.string.activity_order_detail_receive_user), user));
        String address = order.getStreet();
        holder.receiveAddressText.setText(String.format(context.getString(R.string.activity_order_detail_receive_address), address));
        holder.priceText.setText(String.format(context.getString(R.string.product_price), DisplayUtils.formatPrice(order.getRealPrice())));

        DisplayUtils.adjustText(holder.priceText);

        holder.gotoOrderText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // CLEAR_TOP brings an existing OrderDetailActivity to the top, clearing the
                // activities above it, instead of stacking another copy; the order id travels in
                // the "id" extra.
                Intent intent = new Intent(context, OrderDetailActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.putExtra("id", order.getId());
                context.startActivity(intent);
            }
        });

        holder.gotoMainText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 返回主页
                Intent intent = new Intent();
                // This is an implicit intent: the target is whatever activity declares a filter
                // for this action and a URI whose scheme is the app_id string and whose host is
                // com.ixdelin.main.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.setAction("ixdelin.action.goto");
                intent.setData(Uri.parse(context.getString(R.string.app_id) + "://com.ixdelin.main"));
                context.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemViewType(int position) {
        // Position 0 is the header (type 1), and every other position is the product area (type
        // 3).
        return position == 0 ? 1 : 3;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindViewHolder((OrderDetailViewHolder) holder, position);
    }

    @Override
    public int getItemCount() {
        // A null area, a null product list or an empty one all leave only the header (count 1);
        // any product makes the count 2.
        if(productArea == null || productArea.getProducts() == null || productArea.getProducts().size() == 0) {
            return 1;
        } else {
            return 2;
        }
    }

    public OrderDetailViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        // Stores the parent's context for later use by bindHeadView, ImageOptions and the click
        // intents.
        context = parent.getContext();
        LayoutInflater inflater = LayoutInflater.from(context);
        View itemView = null;
        if(viewType == 1) {
            itemView = inflater.inflate(R.layout.mproduct_item_pay_success_head, parent, false);
        } else {
            itemView = inflater.inflate(R.layout.mproduct_item_product_area, parent, false);
        }
        return new OrderDetailViewHolder(itemView);
    }

    public void bindViewHolder(OrderDetailViewHolder holder, int position) {
        if(position == 0) {
            bindHeadView(holder);
        } else {
            // A new loader is built on every bind, with options from
            // ImageOptions.createOptions(context, 5), and it draws productArea into the whole row
            // view.
            new ProductImageLoader(ImageOptions.createOptions(context, 5))
                    .display(holder.rootView, productArea);
        }
    }

    /**
     * Only stores the area; getItemCount returns 2 once the area holds products, and RecyclerView
     * sees that after the adapter is next notified.
     */
    public void setProductArea(ProductArea productArea) {
        this.productArea = productArea;
    }

    /**
     * One holder type serves both layouts. The product area row uses only rootView, and the text
     * fields are read only when binding the header.
     */
    public static class OrderDetailViewHolder extends RecyclerView.ViewHolder {

        View rootView;
        TextView receiveUserText;
        TextView receiveAddressText;
        TextView priceText;
        TextView gotoOrderText;
        TextView gotoMainText;

        public OrderDetailViewHolder(View itemView) {
            super(itemView);
            rootView = itemView;
            receiveUserText = (TextView) itemView.findViewById(R.id.order_receive_user);
            receiveAddressText = (TextView) itemView.findViewById(R.id.order_receive_address);
            priceText = (TextView) itemView.findViewById(R.id.pay_price);
            gotoOrderText = (TextView) itemView.findViewById(R.id.goto_order);
            gotoMainText = (TextView) itemView.findViewById(R.id.goto_main);
        }
    }
}
