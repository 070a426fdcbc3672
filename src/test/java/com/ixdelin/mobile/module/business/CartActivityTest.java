/*
 * Robolectric tests of the cart screen. Each test starts from four lines saved into the CartStore
 * across two malls, and each mall shows as a header row followed by its two lines. They cover the
 * grouping, mall ticking and the total, and the count rules shared by the plus and minus buttons
 * and the number picker. They also cover taps and long presses on rows, and the product and shop
 * screens. The tall-screen qualifier keeps all six rows laid out.
 */
package com.ixdelin.mobile.module.business;

import static com.ixdelin.mobile.ShopServerRule.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.google.gson.Gson;
import com.ixdelin.mobile.ShopServerRule;
import com.ixdelin.mobile.module.business.activities.CartActivity;
import com.ixdelin.mobile.module.business.activities.ProductDetailActivity;
import com.ixdelin.mobile.module.business.activities.ShopActivity;
import com.ixdelin.mobile.module.business.models.ProductData;
import com.ixdelin.mobile.module.business.storage.CartStore;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1200dp")
public class CartActivityTest {

    @Rule
    public ShopServerRule server = new ShopServerRule();

    private CartStore store;
    private CartActivity activity;
    private RecyclerView list;

    /**
     * Two malls: m1 with a stock-controlled line at its stock and a line at its purchase limit,
     * m2 with a line at 999 and a line of 1 that can no longer be bought.
     */
    @Before
    public void fillTheCart() {
        // Lines saved here before launch are what the activity shows, and stored reads the
        // screen's changes back from this store.
        store = CartStore.getInstance(RuntimeEnvironment.getApplication());
        // p1 is at its stock of 5, p2 at its limit of 3, p8 at the 999 cap, and p9 is marked not
        // valid; prices 990 and 1340 give the total checked below.
        for (String line : new String[]{
                "{id: 'p1', mallId: 'm1', mallTitle: '鲜果商城', price: 990, count: 5, stock: 5, stockControl: 1}",
                "{id: 'p2', mallId: 'm1', mallTitle: '鲜果商城', price: 1340, count: 3, stock: 50, limitBuy: true, limitBuyNumber: 3}",
                "{id: 'p8', mallId: 'm2', mallTitle: '数码商城', price: 100, count: 999}",
                "{id: 'p9', mallId: 'm2', mallTitle: '数码商城', price: 100, count: 1, valid: false}"}) {
            store.saveProduct(new Gson().fromJson(line, ProductData.class));
        }
        activity = Robolectric.setupActivity(CartActivity.class);
        list = (RecyclerView) activity.findViewById(R.id.recycler_view);
        // Two mall headers plus four lines make six rows.
        waitFor(() -> list.getChildCount() == 6);
    }

    /**
     * The row at that position once the list is laid out again after a change.
     */
    private View row(int position, int id) {
        waitFor(() -> list.findViewHolderForAdapterPosition(position) != null);
        View row = list.findViewHolderForAdapterPosition(position).itemView;
        // An id of 0 returns the whole row, for taps on the row itself.
        return id == 0 ? row : row.findViewById(id);
    }

    private static void confirm(AlertDialog dialog) {
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling lets work posted by the button's handler run before the test reads the result.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private ProductData stored(String id) {
        for (ProductData data : store.getProducts()) {
            if (data.getId().equals(id)) {
                return data;
            }
        }
        // Null once a line has been removed from the store.
        return null;
    }

    @Test
    public void theLinesComeGroupedByMallWithAHeaderEach() {
        int[] types = new int[6];
        for (int i = 0; i < 6; i++) {
            types[i] = list.getAdapter().getItemViewType(i);
        }
        // Type 1 is a mall header and type 2 a product line.
        assertEquals("[1, 2, 2, 1, 2, 2]", java.util.Arrays.toString(types));
        assertEquals("鲜果商城", ((TextView) row(0, R.id.mall_title)).getText().toString());
        assertEquals("数码商城", ((TextView) row(3, R.id.mall_title)).getText().toString());
    }

    @Test
    public void tickingAMallTicksAndSavesItsProductsAndTheTotalFollows() {
        row(0, R.id.mall_checkbox).performClick();
        assertTrue(stored("p1").isChecked() && stored("p2").isChecked());
        assertFalse(stored("p8").isChecked());
        // Only the m1 lines count: 5 × 990 + 3 × 1340 = 4950 + 4020 = 8970, shown as ¥89.70.
        assertEquals("合计：¥89.70", ((TextView) activity.findViewById(R.id.cart_total)).getText().toString());
    }

    @Test
    public void minusStopsAtOneAndAddStopsAt999TheStockAndTheLimit() {
        // Three minus taps from 3 go to 2, then 1, then stay at 1.
        for (int i = 0; i < 3; i++) {
            row(2, R.id.minus_btn).performClick();
        }
        assertEquals(1, stored("p2").getCount());
        for (int i = 0; i < 3; i++) {
            // Plus goes 1, 2, 3, and the third tap is refused at the limit of 3 with the limit
            // toast.
            row(2, R.id.add_btn).performClick();
        }
        assertEquals("该商品限购3件", ShadowToast.getTextOfLatestToast());
        assertEquals(3, stored("p2").getCount());
        // p1 is refused at its stock of 5 and p8 at the 999 cap, each keeping its count.
        row(1, R.id.add_btn).performClick();
        assertEquals("库存不足", ShadowToast.getTextOfLatestToast());
        row(4, R.id.add_btn).performClick();
        assertEquals("最多只能购买999件", ShadowToast.getTextOfLatestToast());
        assertEquals(5, stored("p1").getCount());
        assertEquals(999, stored("p8").getCount());
    }

    @Test
    public void thePickedNumberGoesThroughTheSameRules() {
        // A picked 4 is over p2's limit, so the toast shows and the count stays at 3.
        pick(2, 4);
        assertEquals("该商品限购3件", ShadowToast.getTextOfLatestToast());
        assertEquals(3, stored("p2").getCount());
        pick(2, 2);
        assertEquals(2, stored("p2").getCount());
        // The row shows the new count too.
        assertEquals("2", ((TextView) row(2, R.id.product_count)).getText().toString());
    }

    private void pick(int position, int number) {
        row(position, R.id.product_count).performClick();
        // Tapping the count opens a dialog whose view is a NumberPicker; confirming applies the
        // chosen value.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((NumberPicker) shadowOf(dialog).getView()).setValue(number);
        confirm(dialog);
    }

    @Test
    public void tapsOpenTheProductOrTheMallAndALongPressRemovesALine() {
        // Row 1 is p1; tapping it opens the detail screen with the id as an extra.
        row(1, 0).performClick();
        Intent product = shadowOf(activity).getNextStartedActivity();
        assertEquals(ProductDetailActivity.class.getName(), product.getComponent().getClassName());
        assertEquals("p1", product.getStringExtra("id"));
        // A mall header opens that mall by its id.
        row(3, 0).performClick();
        assertEquals("m2", shadowOf(activity).getNextStartedActivity().getStringExtra("id"));
        // Row 5 is p9, marked not valid, so tapping it gives the invalid-item toast.
        row(5, 0).performClick();
        assertEquals("该商品已失效", ShadowToast.getTextOfLatestToast());

        // A long press asks for confirmation; once confirmed, p8 is gone from the store and the
        // list drops to five rows.
        row(4, 0).performLongClick();
        confirm(ShadowAlertDialog.getLatestAlertDialog());
        assertEquals(null, stored("p8"));
        waitFor(() -> list.getChildCount() == 5);
    }

    @Test
    public void theProductScreenAddsOneToTheCartAndAnUnknownIdCloses() {
        // p5 is not in the cart; its details come from the server.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ProductDetailActivity.class).putExtra("id", "p5");
        ProductDetailActivity detail = Robolectric.buildActivity(ProductDetailActivity.class, intent).setup().get();
        TextView title = (TextView) detail.findViewById(R.id.product_title);
        waitFor(() -> "海南芒果".equals(title.getText().toString()));
        assertEquals("¥23.90", ((TextView) detail.findViewById(R.id.product_price)).getText().toString());
        assertEquals("库存5件", ((TextView) detail.findViewById(R.id.product_tip)).getText().toString());
        detail.findViewById(R.id.add_cart).performClick();
        // Each add tap adds one to the stored count.
        assertEquals(1, stored("p5").getCount());
        detail.findViewById(R.id.add_cart).performClick();
        assertEquals(2, stored("p5").getCount());
        // The new line is appended after the four seeded ones.
        assertEquals(List.of("p1", "p2", "p8", "p9", "p5").toString(), ids());

        // Reusing the intent with an unknown id makes the screen show a toast and finish itself.
        intent.putExtra("id", "p404");
        ProductDetailActivity unknown = Robolectric.buildActivity(ProductDetailActivity.class, intent).setup().get();
        waitFor(unknown::isFinishing);
        assertEquals("商品不存在", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theShopScreenShowsTheShopsNameAndAddress() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ShopActivity.class).putExtra("id", "s2");
        ShopActivity shop = Robolectric.buildActivity(ShopActivity.class, intent).setup().get();
        TextView name = (TextView) shop.findViewById(R.id.shop_name);
        // The name arrives from the server, so the test waits for it before reading the address.
        waitFor(() -> "门店二".equals(name.getText().toString()));
        assertEquals("上海市浦东新区世纪大道137号", ((TextView) shop.findViewById(R.id.shop_address)).getText().toString());
    }

    private String ids() {
        StringBuilder ids = new StringBuilder();
        for (ProductData data : store.getProducts()) {
            // Same format as List.toString, so the result compares with a list of ids in store
            // order.
            ids.append(ids.length() == 0 ? "[" : ", ").append(data.getId());
        }
        return ids.append("]").toString();
    }
}
