/*
 * Shows a shopping cart as one flat RecyclerView list in which each mall gets a header row
 * followed by its product rows. rebuildMallGroups splits the flat product list into MallGroup
 * buckets by mall id. getItemCount, getItemViewType, getItemAt and getItemOffset all walk those
 * buckets in the same order to turn a flat position into a header or a product. Checkbox toggles,
 * the minus and add buttons and the number picker change a ProductData, save it through CartStore,
 * write it back into the product list, call the optional OnCartChangedListener and redraw every
 * row. After the product list is changed from outside, refresh must be called so the buckets are
 * rebuilt before the rows are drawn again.
 */
package com.ixdelin.mobile.module.business.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixdelin.mobile.module.business.R;
import com.ixdelin.mobile.module.business.activities.ProductDetailActivity;
import com.ixdelin.mobile.module.business.activities.ShopActivity;
import com.ixdelin.mobile.module.business.models.ProductData;
import com.ixdelin.mobile.module.business.storage.CartStore;
import com.ixdelin.mobile.module.common.utils.DisplayUtils;
import com.ixdelin.mobile.module.common.utils.ImageUrlUtils;
import com.ixdelin.mobile.module.common.utils.NumberPickerDialog;
import com.ixdelin.mobile.module.common.utils.ToastUtils;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

public class CartAdapter extends RecyclerView.Adapter implements View.OnClickListener {

    /**
     * One mall's header data plus the products that belong to it, in the order they first appear
     * in the adapter's product list.
     */
    public static class MallGroup{
        public String mallId;
        public String mallTitle;
        public boolean checked;
        public ArrayList<ProductData> products;
    }

    /**
     * Holds the views for both row layouts. On a header row the product views are not found and
     * stay null, and on a product row the mall views stay null, so each binding branch touches
     * only its own set.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        public CheckBox checkbox;
        public ImageView productImage;
        public TextView productTitle;
        public TextView productTip;
        public TextView productPrice;
        public TextView originalPrice;
        public TextView attrText;
        public ImageButton minusButton;
        public TextView countText;
        public TextView labelText;
        public ImageButton addButton;
        public View root;
        public TextView limitBuyText;
        public CheckBox mallCheckbox;
        public TextView mallTitleText;

        public ViewHolder(View itemView) {
            super(itemView);
            root = itemView;
            checkbox = (CheckBox) itemView.findViewById(R.id.checkbox);
            productImage = (ImageView) itemView.findViewById(R.id.product_image);
            productTitle = (TextView) itemView.findViewById(R.id.product_title);
            productTip = (TextView) itemView.findViewById(R.id.product_tip);
            productPrice = (TextView) itemView.findViewById(R.id.product_price);
            originalPrice = (TextView) itemView.findViewById(R.id.product_original_price);
            minusButton = (ImageButton) itemView.findViewById(R.id.minus_btn);
            countText = (TextView) itemView.findViewById(R.id.product_count);
            attrText = (TextView) itemView.findViewById(R.id.product_attr);
            labelText = (TextView) itemView.findViewById(R.id.product_label);
            limitBuyText = (TextView) itemView.findViewById(R.id.product_limit_buy);
            addButton = (ImageButton) itemView.findViewById(R.id.add_btn);
            mallCheckbox = (CheckBox) itemView.findViewById(R.id.mall_checkbox);
            mallTitleText = (TextView) itemView.findViewById(R.id.mall_title);
        }
    }

    /**
     * 长按单个商品后回调的监听器
     */
    public interface OnProductLongClickListener {
        void onProductLongClick(ProductData data);
    }

    /**
     * 购物车内容变化时回调的监听器
     */
    public interface OnCartChangedListener {
        void onCartChanged();
    }

    /**
     * The products list is the source for rebuildMallGroups, and mallGroups is derived from it.
     * Rows are read from mallGroups, so the two lists must be rebuilt together.
     */
    private Context context;
    private ArrayList<ProductData> products;
    private ArrayList<MallGroup> mallGroups;
    private OnCartChangedListener changeListener;
    private OnProductLongClickListener productLongClickListener;
    /**
     * A tinted copy of the selected icon, shared by every checked checkbox in the list.
     */
    private Drawable checkedDrawable;

    public CartAdapter(Context context, ArrayList<ProductData> products, OnCartChangedListener listener) {
        this.context = context;
        this.products = products;
        // Groups are built here so that getItemCount and the other position lookups have data
        // before the first layout pass.
        rebuildMallGroups();
        changeListener = listener;

        checkedDrawable = context.getResources().getDrawable(R.drawable.ic_pay_selected);
        // mutate() gives this drawable its own state, so the color filter below does not tint
        // other users of the same resource.
        checkedDrawable.mutate();
        checkedDrawable.setColorFilter(context.getResources().getColor(
                R.color.text_color_high_light),
                PorterDuff.Mode.SRC_ATOP);
    }

    /**
     * Linear search by mall id. It returns null when the list is empty or no group matches, which
     * rebuildMallGroups takes as the cue to start a new group.
     */
    private MallGroup findMallGroup(String mallId){
        if(mallGroups == null || mallGroups.isEmpty()){
            return null;
        }
        for(MallGroup mall : mallGroups){
            if(mall.mallId.equals(mallId)){
                return mall;
            }
        }
        return null;
    }

    /**
     * Writes data into every slot of the flat list whose element equals it. The mall groups are
     * not touched here.
     */
    private void replaceProduct(ProductData data){
        for(int i = 0; i< products.size(); i++){
            if(products.get(i).equals(data)){
                products.set(i, data);
            }
        }
    }

    /**
     * 设置商品数量。
     */
    private void setProductCount(ProductData data, int count){
        if(count > 999){
            ToastUtils.showToast(context, R.string.limit_buy_max);
        }else if(data.getStockControl() == 1 && count > data.getStock()){
            ToastUtils.showToast(context, R.string.activity_cart_no_more);
        } else if(data.isLimitBuy() && count > data.getLimitBuyNumber()){
            ToastUtils.showToast(
                    context,
                    String.format(context.getString(R.string.toast_limit_buy), data.getLimitBuyNumber())
            );
        }else{
            // On success the count is persisted, copied into the flat list and reported to the
            // listener before every row is redrawn.
            data.setCount(count);
            CartStore.getInstance(context).saveProduct(data);
            replaceProduct(data);

            if (changeListener != null) {
                changeListener.onCartChanged();
            }
            notifyDataSetChanged();
        }
    }

    /**
     * Groups keep the order in which each mall first appears. For example, products A(m1), B(m2),
     * C(m1) give m1:[A, C] then m2:[B], so rows show A, C, B rather than the list order. Each
     * group takes its title from its first product. Every group created here gets a non-null,
     * non-empty product list.
     */
    private void rebuildMallGroups(){
        if(mallGroups == null){
            mallGroups = new ArrayList<>();
        }
        // Clearing first lets the same list object be reused on each refresh without keeping stale
        // groups.
        mallGroups.clear();
        for(ProductData product : products){
            MallGroup group = findMallGroup(product.getMallId());
            if(group == null){
                group = new MallGroup();
                group.mallId = product.getMallId();
                group.mallTitle = product.getMallTitle();
                group.checked = false;
                group.products = new ArrayList<>();
                mallGroups.add(group);
            }
            group.products.add(product);
        }
    }

    /**
     * Maps a flat position to a header or a product by counting one row per header and one per
     * product. With m1:[A, C] and m2:[B], position 0 is header m1, 1 is A, 2 is C, 3 is header m2
     * and 4 is B. A position past the last row returns null.
     */
    private Object getItemAt(int position) {
        int total = 0;
        for (int i = 0; i < mallGroups.size() ; i++) {
            total++;
            if (total-1 == position) {
                return mallGroups.get(i);
            } else if (mallGroups.get(i).products!=null){
                for (int j = 0; j < mallGroups.get(i).products.size() ; j++) {
                    total++;
                    if (total-1 == position) {
                        return mallGroups.get(i).products.get(j);
                    }
                }
            }

        }
        return null;
    }

    /**
     * One row per mall header plus one per product. This must match the count walked by getItemAt
     * and getItemViewType.
     */
    @Override
    public int getItemCount() {
        int count = 0;
        for(MallGroup group : mallGroups){
            count += group.products.size();
        }
        return mallGroups.size() + count;
    }

    public ViewHolder inflateViewHolder(final ViewGroup parent, int viewType){
        final LayoutInflater inflater = LayoutInflater.from(context);
        View item = null;
        // View type 1 is a mall header. Any other value, in practice 2 from getItemViewType,
        // inflates the product row.
        if (viewType == 1) {
            item = inflater.inflate(R.layout.mbusiness_item_product_cart_mall, parent, false);
        } else {
            item = inflater.inflate(R.layout.mbusiness_item_product_cart, parent, false);
        }
        return new ViewHolder(item);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindViewHolder((ViewHolder) holder, position);
    }

    public void setOnProductLongClickListener(OnProductLongClickListener listener) {
        this.productLongClickListener = listener;
    }

    /**
     * Fills a recycled holder from scratch, because a holder may have last shown a different row.
     */
    public void bindViewHolder(final ViewHolder holder, int position){
        Object obj = getItemAt(position);
        if(obj instanceof MallGroup){

            final MallGroup mallGroup = (MallGroup)obj;
            holder.mallTitleText.setText(mallGroup.mallTitle);

            int checkedItems = 0;
            for(ProductData data : mallGroup.products){
                if(data.isChecked()){
                    checkedItems++;
                }
            }
            // The header shows as checked only when every product in the mall is checked. Groups
            // built by rebuildMallGroups are never empty, so this compares a real count.
            boolean checked = (checkedItems == mallGroup.products.size());
            // The old listener is removed before setChecked, so setting the state in code does not
            // run a listener left over from the holder's previous row.
            holder.mallCheckbox.setOnCheckedChangeListener(null);
            holder.mallCheckbox.setChecked(checked);
            if(checked){
                holder.mallCheckbox.setButtonDrawable(checkedDrawable);
            } else {
                holder.mallCheckbox.setButtonDrawable(R.drawable.ic_pay_normal);
            }

            // Toggling the header applies the same state to every product in the mall, saving each
            // one. The whole list is then redrawn so that product checkboxes and other headers
            // pick up the change.
            holder.mallCheckbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if(isChecked){
                        holder.mallCheckbox.setButtonDrawable(checkedDrawable);
                    } else {
                        holder.mallCheckbox.setButtonDrawable(R.drawable.ic_pay_normal);
                    }

                    for(ProductData data : mallGroup.products){
                        data.setChecked(isChecked);
                        CartStore.getInstance(context).saveProduct(data);
                        replaceProduct(data);
                    }

                    notifyDataSetChanged();

                    if (changeListener != null) {
                        changeListener.onCartChanged();
                    }
                }
            });

            // Tapping a header opens the mall's shop screen, passing its mall id under "id".
            holder.root.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, ShopActivity.class);
                    intent.putExtra("id", mallGroup.mallId);
                    context.startActivity(intent);
                }
            });

        } else if(obj instanceof ProductData){
            final ProductData data = (ProductData) obj;
            // The image is requested at 86 by 86 through ImageUrlUtils, with a placeholder shown
            // while it loads.
            Picasso.with(context).load(ImageUrlUtils.getSizedImageUrl(context, data.getImageUrl(), 86, 86))
                    .placeholder(R.drawable.def_item)
                    .into(holder.productImage);
            holder.productTitle.setText(data.getTitle());
            holder.attrText.setText(data.getAttrContent());
            holder.productPrice.setText(String.format(
                            context.getString(R.string.product_price), DisplayUtils.formatPrice(data.getPrice())
                    )
            );
            DisplayUtils.applyPriceStyle(holder.productPrice);

            // Visibility and red color are reset on every bind because a recycled holder may have
            // been hidden or grayed for another product.
            holder.productTip.setVisibility(View.VISIBLE);
            holder.productTip.setTextColor(context.getResources().getColor(R.color.red));
            if(data.isValid()){
                holder.countText.setText(String.valueOf(data.getCount()));

                // With stock control on, a stock of 0 shows "no stock" and a stock of 1 to 9 shows
                // the count in red. A stock of 10 or more shows the count in the hint color.
                // Without stock control the tip is hidden.
                if(data.getStockControl() == 1){
                    if(data.getStock() == 0){
                        holder.productTip.setText(R.string.product_no_stock);
                    }else if(data.getStock() < 10){
                        holder.productTip.setText(
                                String.format(
                                        context.getString(R.string.activity_product_detail_stock),
                                        data.getStock()
                                )
                        );
                    }else{
                        holder.productTip.setTextColor(context.getResources().getColor(R.color.normal_hint_color));
                        holder.productTip.setText(
                                String.format(
                                        context.getString(R.string.activity_product_detail_stock),
                                        data.getStock()
                                )
                        );
                    }
                } else {
                    holder.productTip.setVisibility(View.GONE);
                }
            } else {
                holder.countText.setText(String.valueOf(data.getCount()));
                holder.productTip.setText(R.string.activity_cart_not_valid);
            }

            holder.originalPrice.setPaintFlags(holder.originalPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            holder.originalPrice.setText(String.format(
                            context.getString(R.string.activity_product_detail_unit_origin), DisplayUtils.formatPrice(data.getOriginalPrice())
                    )
            );
            DisplayUtils.applyPriceStyle(holder.originalPrice);
            // 不显示原价
            holder.originalPrice.setVisibility(View.GONE);

            //商品标签设置
            if (TextUtils.isEmpty(data.getLabel())) {
                holder.labelText.setVisibility(View.GONE);
            } else {
                holder.labelText.setVisibility(View.VISIBLE);
                holder.labelText.setText(data.getLabel());
                if (TextUtils.equals(data.getLabel(), context.getResources().getString(R.string.product_subscript_hot))) {
                    holder.labelText.setBackgroundColor(context.getResources().getColor(R.color.hot_sale));
                } else if (TextUtils.equals(data.getLabel(), context.getResources().getString(R.string.product_subscript_panic))) {
                    holder.labelText.setBackgroundColor(context.getResources().getColor(R.color.scare_buying));
                } else if (TextUtils.equals(data.getLabel(), context.getResources().getString(R.string.product_subscript_recommend))) {
                    holder.labelText.setBackgroundColor(context.getResources().getColor(R.color.recommend));
                } else if (TextUtils.equals(data.getLabel(), context.getResources().getString(R.string.product_subscript_special))) {
                    holder.labelText.setBackgroundColor(context.getResources().getColor(R.color.special_offer));
                }
            }
            holder.labelText.setVisibility(View.GONE);

            // The row position is stored on the controls so the shared onClick handler can find
            // the product again through getItemAt. Each change redraws every row, so the tags are
            // kept current.
            holder.checkbox.setTag(position);
            holder.minusButton.setTag(position);
            holder.addButton.setTag(position);

            // Same pattern as the header checkbox: detach, set the state in code, then attach the
            // listener for this product.
            holder.checkbox.setOnCheckedChangeListener(null);
            holder.checkbox.setChecked(data.isChecked());

            if(data.isChecked()){
                holder.checkbox.setButtonDrawable(checkedDrawable);
            } else {
                holder.checkbox.setButtonDrawable(R.drawable.ic_pay_normal);
            }
            // A user toggle saves the product and redraws all rows, so the mall header's
            // all-checked state is worked out again.
            holder.checkbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    data.setChecked(isChecked);
                    if(isChecked){
                        holder.checkbox.setButtonDrawable(checkedDrawable);
                    } else {
                        holder.checkbox.setButtonDrawable(R.drawable.ic_pay_normal);
                    }

                    CartStore.getInstance(context).saveProduct(data);
                    replaceProduct(data);
                    notifyDataSetChanged();

                    if (changeListener != null) {
                        changeListener.onCartChanged();
                    }
                }
            });

            holder.minusButton.setOnClickListener(this);
            holder.addButton.setOnClickListener(this);
            holder.root.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(data.isValid()){
                        Intent intent = new Intent(context, ProductDetailActivity.class);
                        intent.putExtra("id", data.getId());
                        // FLAG_ACTIVITY_CLEAR_TOP makes an already open detail screen in the task
                        // come to the front, closing the screens above it, instead of stacking a
                        // new copy.
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        context.startActivity(intent);
                    }else{
                        ToastUtils.showToast(context, R.string.pro_product_cart_toast_not_valid);
                    }
                }
            });
            holder.root.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    if (productLongClickListener != null) {
                        productLongClickListener.onProductLongClick(data);
                    }
                    // Returning true consumes the long press, so the row's click handler does not
                    // also run.
                    return true;
                }
            });

            //限购数量
            if (data.isLimitBuy()) {
                holder.limitBuyText.setText(String.format(context.getString(R.string.cart_limit_buy), data.getLimitBuyNumber()));
            } else {
                // The text is cleared so a recycled holder does not keep another product's limit
                // text.
                holder.limitBuyText.setText("");
            }
            holder.countText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The picker opens at the current count. The chosen number goes through
                    // setProductCount, so the 999, stock and limit-buy checks apply.
                    NumberPickerDialog.show(context, data.getCount(), new NumberPickerDialog.OnNumberSelectedListener() {
                        @Override
                        public void onNumberSelected(int number) {
                            setProductCount(data, number);
                        }
                    });
                }
            });
        }
    }

    /**
     * Collects the header positions by skipping over each group's products, in the same order as
     * getItemAt. With m1:[A, C] and m2:[B], the header positions are {0, 3}, giving type 1 there
     * and type 2 everywhere else.
     */
    @Override
    public int getItemViewType(int position) {
        int total = 0;
        Set<Integer> mallPositions = new HashSet<>();
        for (int i = 0; i < mallGroups.size() ; i++) {
            total++;
            mallPositions.add(total-1);

            if(mallGroups.get(i).products!=null){
                total += mallGroups.get(i).products.size();
            }
        }
        if(mallPositions.contains(position)){
            return 1;
        } else {
            return 2;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflateViewHolder(parent, viewType);
    }


    /**
     * Rebuilds the mall groups from the current product list, then redraws. This is needed after
     * products are added or removed outside the adapter.
     */
    public void refresh() {
        rebuildMallGroups();
        notifyDataSetChanged();
    }

    /**
     * Returns a spacing in pixels for a row, walking positions the same way as getItemAt. The last
     * product of each mall gets 8dp and every other row gets 1dp, including headers and positions
     * past the end. With m1:[A, C] and m2:[B], positions 2 and 4 get 8dp.
     */
    public int getItemOffset(int position) {

        int total = 0;
        for (int i = 0; i < mallGroups.size() ; i++) {
            total++;
            if (total-1 == position) {
                return DisplayUtils.dpToPx(context, 1);
            } else if(mallGroups.get(i).products!=null){
                for (int j = 0; j < mallGroups.get(i).products.size() ; j++) {
                    total++;
                    if (total-1 == position) {
                        return j == mallGroups.get(i).products.size()-1 ? DisplayUtils.dpToPx(context, 8) : DisplayUtils.dpToPx(context, 1);
                    }
                }
            }

        }
        return DisplayUtils.dpToPx(context, 1);

    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.minus_btn) {
            // Only product rows have these buttons and position tags, so the item found is
            // expected to be a ProductData.
            int position = (int) view.getTag();
            ProductData data = (ProductData) getItemAt(position);
            if(data.isValid()){
                // The count goes down by one but never below 1. Unlike adding, decrementing skips
                // the 999, stock and limit-buy checks. Invalid products are left unchanged.
                data.setCount(data.getCount() - 1 < 1 ? 1 : data.getCount() - 1);
                CartStore.getInstance(context).saveProduct(data);
                replaceProduct(data);

                if (changeListener != null) {
                    changeListener.onCartChanged();
                }
                notifyDataSetChanged();
            }
        } else if (view.getId() == R.id.add_btn) {
            int position = (int) view.getTag();
            ProductData data = (ProductData) getItemAt(position);
            if(data.isValid()){
                // Adding goes through setProductCount, so going past the 999 cap, the stock or the
                // purchase limit shows a toast instead of changing the count.
                setProductCount(data, data.getCount() + 1);
            }

        }
    }
}
