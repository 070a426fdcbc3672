/*
 * Shows member vouchers as rows with face value, spend threshold, tinted badge, title, use range,
 * validity periods and a checkbox. The constructor prepares one tinted selection icon that all
 * checked rows reuse. bindVoucher fills a VoucherViewHolder from the voucher at a position and
 * attaches a listener. The listener writes the checked state back into the shared voucher list and
 * redraws every row, so the list's checked flags decide what each checkbox shows, and after any
 * tap at most one voucher is checked.
 */
package com.ixdelin.mobile.module.product.adapters;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixdelin.mobile.module.common.utils.DisplayUtils;
import com.ixdelin.mobile.module.product.R;
import com.ixdelin.mobile.module.product.models.MemberVoucher;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import me.grantland.widget.AutofitTextView;

public class MemberVoucherAdapter extends RecyclerView.Adapter{

    private Context context;
    private List<MemberVoucher> vouchers;
    private Drawable selectedDrawable;

    public MemberVoucherAdapter(Context context, List<MemberVoucher> vouchers) {
        this.context = context;
        this.vouchers = vouchers;

        // Loaded once and reused for every checked row; mutate() gives this drawable its own
        // state, so the highlight color filter does not tint other drawables loaded from
        // ic_pay_selected.
        selectedDrawable = this.context.getResources().getDrawable(R.drawable.ic_pay_selected);
        selectedDrawable.mutate();
        selectedDrawable.setColorFilter(this.context.getResources().getColor(R.color.text_color_high_light), PorterDuff.Mode.SRC_ATOP);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createVoucherViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because createVoucherViewHolder returns a VoucherViewHolder for every
        // view type.
        bindVoucher((VoucherViewHolder) holder, position);
    }

    @Override
    public int getItemCount() {
        return vouchers.size();
    }

    /**
     * viewType is ignored, so every row uses the same layout; inflating with attachToRoot false
     * leaves attaching the row to RecyclerView.
     */
    public VoucherViewHolder createVoucherViewHolder(ViewGroup parent, int viewType) {
        return new VoucherViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.mproduct_item_detail_get_voucher, parent, false));
    }

    public void bindVoucher(final VoucherViewHolder holder, int position) {
        final MemberVoucher voucher = vouchers.get(position);

        // The face value is divided by 100f before formatting, and any ".00" in the text is
        // removed. For example, 500 becomes 5.0, and if the format string shows two decimals the
        // text "5.00" becomes "5", while 550 keeps "5.50".
        String text = String.format(this.context.getString(R.string.pro_activity_order_voucher_value), voucher.getVoucherFaceValue()/100f).replace(".00", "");
        holder.valueText.setText(text);
        DisplayUtils.adjustText(holder.valueText);

        // Rows are recycled, so the background is mutated before tinting; otherwise one tint would
        // land on every drawable built from the same resource.
        Drawable drawable = holder.leftLayout.getBackground();
        drawable.mutate();
        // 满减
        if(voucher.isManJian()) {
            holder.statusText.setVisibility(View.VISIBLE);
            String manjian = String.format(this.context.getString(R.string.pro_voucher_item_reach_money), voucher.getManJianMoney()/100f).replace(".00", "");
            holder.statusText.setText(manjian);
        } else {
            holder.statusText.setVisibility(View.GONE);
        }

        // Use type 1 gets the yellow badge and the "all" range text further down; any other value
        // gets red and the "some" text.
        if(voucher.getVoucherUseType() == 1) {
            drawable.setColorFilter(this.context.getResources().getColor(R.color.voucher_color_yellow), PorterDuff.Mode.SRC_ATOP);
        } else {
            drawable.setColorFilter(this.context.getResources().getColor(R.color.voucher_color_red), PorterDuff.Mode.SRC_ATOP);
        }
        holder.leftLayout.setBackgroundDrawable(drawable);

        holder.titleText.setText(voucher.getVoucherName());

        if(voucher.getVoucherUseType() == 1) {
            holder.descText.setText(R.string.pro_activity_voucher_item_use_range_all);
        } else {
            holder.descText.setText(R.string.pro_activity_voucher_item_use_range_some);
        }

        // 时间
        String time = "  ";
        // time starts as two spaces, and each effective period appends "begin - end," with both
        // millisecond values shown as yy/MM/dd.
        SimpleDateFormat format = new SimpleDateFormat("yy/MM/dd");
        if(voucher.getVoucherEffectiveTimes() != null) {
            for(MemberVoucher.VoucherEffectiveTime effectiveTime : voucher.getVoucherEffectiveTimes()) {
                time += format.format(new Date(effectiveTime.getBegin())) + " - " + format.format(new Date(effectiveTime.getEnd())) + ",";
            }
        }
        // Cuts the last character. After one or more periods this removes the trailing comma; with
        // no periods it removes one of the two leading spaces, so the string is never empty and
        // substring cannot fail.
        time = time.substring(0, time.length() - 1);
        holder.expireText.setText(String.format(this.context.getString(R.string.pro_activity_order_voucher_valid_time), time));

        // The listener is detached before setChecked, so restoring a recycled holder's state does
        // not fire the listener left by a previous row. That listener would clear every selection
        // and check another voucher.
        holder.checkBox.setOnCheckedChangeListener(null);
        holder.checkBox.setChecked(voucher.isChecked());
        if(voucher.isChecked()) {
            holder.checkBox.setButtonDrawable(selectedDrawable);
        } else {
            holder.checkBox.setButtonDrawable(R.drawable.ic_pay_normal);
        }

        holder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Clearing every voucher first keeps the selection to one; unchecking the current
                // box leaves none checked. notifyDataSetChanged then rebinds all rows, so the
                // other checkboxes redraw from the cleared flags.
                for(MemberVoucher voucher : vouchers) {
                    voucher.setChecked(false);
                }
                voucher.setChecked(isChecked);
                if(isChecked) {
                    holder.checkBox.setButtonDrawable(selectedDrawable);
                } else {
                    holder.checkBox.setButtonDrawable(R.drawable.ic_pay_normal);
                }

                notifyDataSetChanged();
            }
        });
    }

    /**
     * Caches the row's views. Here the checkbox is always shown and the voucher_btn text is always
     * hidden.
     */
    public static class VoucherViewHolder extends RecyclerView.ViewHolder {

        private RelativeLayout leftLayout;
        private AutofitTextView valueText;
        private AutofitTextView statusText;
        private TextView titleText;
        private TextView descText;
        private TextView expireText;
        private TextView btnText;
        private CheckBox checkBox;

        public VoucherViewHolder(View itemView) {
            super(itemView);
            leftLayout = (RelativeLayout) itemView.findViewById(R.id.voucher_left_layout);
            valueText = (AutofitTextView) itemView.findViewById(R.id.voucher_value);
            // setSizeToFit lets the AutofitTextView shrink its text to fit the view, so long
            // amounts stay on screen.
            valueText.setSizeToFit();
            statusText = (AutofitTextView) itemView.findViewById(R.id.voucher_status);
            statusText.setSizeToFit();
            titleText = (TextView) itemView.findViewById(R.id.voucher_title);
            descText = (TextView) itemView.findViewById(R.id.voucher_desc);
            expireText = (TextView) itemView.findViewById(R.id.voucher_expire);
            btnText = (TextView) itemView.findViewById(R.id.voucher_btn);
            checkBox = (CheckBox) itemView.findViewById(R.id.checkbox);

            checkBox.setVisibility(View.VISIBLE);
            btnText.setVisibility(View.GONE);
        }
    }
}
