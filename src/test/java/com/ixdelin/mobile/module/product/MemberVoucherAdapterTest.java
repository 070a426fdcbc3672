/*
 * Tests MemberVoucherAdapter over two vouchers parsed from JSON. The first has a spend threshold
 * (isManJian), use type 1 and one validity period; the second is plain with use type 2. The first
 * test binds each row and checks the face value, threshold text, use-type text, left-side tint and
 * period text. The other two check that only one voucher stays checked: once by binding rows
 * directly, once through a RecyclerView laid out in an activity.
 */
package com.ixdelin.mobile.module.product;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.os.Looper;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ixdelin.mobile.module.product.adapters.MemberVoucherAdapter;
import com.ixdelin.mobile.module.product.models.MemberVoucher;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MemberVoucherAdapterTest {

    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * The amounts are in cents: face value 1250 shows as "12.50" and 1200 as "12", so a whole
     * amount drops its decimals. The threshold 10000 shows as 100 in the status text. The begin
     * and end times are epoch milliseconds.
     */
    private final List<MemberVoucher> vouchers = new Gson().fromJson("["
                    + "{voucherName: '满100减12.5', voucherFaceValue: 1250, isManJian: true, manJianMoney: 10000,"
                    + " voucherUseType: 1, voucherEffectiveTimes: [{begin: 1765000000000, end: 1767000000000}]},"
                    + "{voucherName: '12元券', voucherFaceValue: 1200, voucherUseType: 2}]",
            new TypeToken<List<MemberVoucher>>() {}.getType());
    /**
     * The adapter gets this same list, so the checked state set through rows is read back from
     * vouchers.
     */
    private final MemberVoucherAdapter adapter = new MemberVoucherAdapter(context, vouchers);

    /**
     * Builds a new holder with a throwaway FrameLayout parent and view type 0, binds the given
     * position, and returns its item view.
     */
    private View row(int position) {
        MemberVoucherAdapter.VoucherViewHolder holder = adapter.createVoucherViewHolder(new FrameLayout(context), 0);
        adapter.bindVoucher(holder, position);
        return holder.itemView;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /**
     * The filter a row's left layout background is expected to carry: the colour resource with
     * SRC_ATOP.
     */
    private PorterDuffColorFilter tint(int colorId) {
        return new PorterDuffColorFilter(context.getResources().getColor(colorId), PorterDuff.Mode.SRC_ATOP);
    }

    @Test
    public void eachRowShowsItsValueReachMoneyRangeColourAndPeriods() {
        View manJian = row(0);
        assertEquals("12.50", text(manJian, R.id.voucher_value));
        assertEquals("满100元可用", text(manJian, R.id.voucher_status));
        assertEquals("全场通用", text(manJian, R.id.voucher_desc));
        assertEquals(tint(R.color.voucher_color_yellow), manJian.findViewById(R.id.voucher_left_layout).getBackground().getColorFilter());
        // The expected dates are formatted here as yy/MM/dd in the JVM's default time zone, after
        // the label and two spaces, with " - " between begin and end.
        SimpleDateFormat format = new SimpleDateFormat("yy/MM/dd");
        assertEquals("有效期：  " + format.format(new Date(1765000000000L)) + " - " + format.format(new Date(1767000000000L)),
                text(manJian, R.id.voucher_expire));

        View plain = row(1);
        assertEquals("12", text(plain, R.id.voucher_value));
        // A voucher without a threshold hides its status view entirely (GONE), not just blanks it.
        assertEquals(View.GONE, plain.findViewById(R.id.voucher_status).getVisibility());
        assertEquals("限指定商品使用", text(plain, R.id.voucher_desc));
        assertEquals(tint(R.color.voucher_color_red), plain.findViewById(R.id.voucher_left_layout).getBackground().getColorFilter());
    }

    @Test
    public void checkingOneVoucherUnchecksTheOthers() {
        ((CheckBox) row(0).findViewById(R.id.checkbox)).setChecked(true);
        ((CheckBox) row(1).findViewById(R.id.checkbox)).setChecked(true);
        // Checking the second row's box unchecks the first voucher in the model, though the first
        // row was never bound again.
        assertFalse(vouchers.get(0).isChecked());
        assertTrue(vouchers.get(1).isChecked());
    }

    @Test
    public void theFirstVoucherCanBeChosenAgainAfterTheChoiceMoved() {
        // The list is attached to a started activity and the looper is idled, so both rows are
        // laid out as children 0 and 1.
        RecyclerView list = new RecyclerView(context);
        list.setLayoutManager(new LinearLayoutManager(context));
        list.setAdapter(adapter);
        Robolectric.buildActivity(Activity.class).setup().get().setContentView(list);
        shadowOf(Looper.getMainLooper()).idle();

        // Clicks go first, second, first, with the looper idled after each so the adapter's
        // updates land before the next click.
        for (int position : new int[]{0, 1, 0}) {
            list.getChildAt(position).findViewById(R.id.checkbox).performClick();
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(vouchers.get(0).isChecked());
        assertFalse(vouchers.get(1).isChecked());
        // The second row's on-screen checkbox is unchecked too, not only its model.
        assertFalse(((CheckBox) list.getChildAt(1).findViewById(R.id.checkbox)).isChecked());
    }
}
