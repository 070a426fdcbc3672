/*
 * Tests OrderDetailActivity with ShopServerRule in place. Opening with an order id must show the
 * receiver, address, price and a product area, and its two buttons must start the order screen
 * with the same id, or the main screen. An id with no order must toast and finish. waitFor holds
 * each test until a condition turns true, since the screen fills after setup. OrderDetailAdapter
 * alone is checked for counting the area row only when the area has products.
 */
package com.ixdelin.mobile.module.product;

import static com.ixdelin.mobile.ShopServerRule.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.ixdelin.mobile.MainActivity;
import com.ixdelin.mobile.ShopServerRule;
import com.ixdelin.mobile.module.product.activities.OrderDetailActivity;
import com.ixdelin.mobile.module.product.adapters.OrderDetailAdapter;
import com.ixdelin.mobile.module.product.models.ProductArea;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class OrderDetailActivityTest {

    @Rule
    public ShopServerRule server = new ShopServerRule();

    /**
     * The "id" extra names the order; setup takes the activity through create, start and resume.
     */
    private static OrderDetailActivity open(String id) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OrderDetailActivity.class).putExtra("id", id);
        return Robolectric.buildActivity(OrderDetailActivity.class, intent).setup().get();
    }

    @Test
    public void showsTheOrderAndItsProductAreaAndGoesToOrderOrMain() {
        OrderDetailActivity activity = open("o1");
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.recycler_view);
        // Two children are the order row plus the area row, which the adapter test below shows
        // appears only when the area has products.
        waitFor(() -> list.getChildCount() == 2);
        // The run of spaces between name and phone is part of the expected text.
        assertEquals("收货人：张三      13800000001", text(activity, R.id.order_receive_user));
        assertEquals("收货地址：上海市浦东新区张杨路500号", text(activity, R.id.order_receive_address));
        assertEquals("¥128.50", text(activity, R.id.pay_price));
        assertEquals("猜你喜欢", text(activity, R.id.area_title));

        activity.findViewById(R.id.goto_order).performClick();
        assertEquals("o1", shadowOf(activity).getNextStartedActivity().getStringExtra("id"));
        activity.findViewById(R.id.goto_main).performClick();
        Intent main = shadowOf(activity).getNextStartedActivity();
        // The main intent is resolved through the package manager, so the check passes whether it
        // names MainActivity directly or reaches it by resolution.
        assertEquals(MainActivity.class.getName(),
                activity.getPackageManager().resolveActivity(main, 0).activityInfo.name);
    }

    @Test
    public void theAreaRowShowsOnlyWhenTheAreaHasProducts() {
        // With an empty products list the adapter counts 1 item; one product raises it to 2.
        OrderDetailAdapter adapter = new OrderDetailAdapter(null);
        adapter.setProductArea(new Gson().fromJson("{products: []}", ProductArea.class));
        assertEquals(1, adapter.getItemCount());
        adapter.setProductArea(new Gson().fromJson("{products: [{id: 'p8'}]}", ProductArea.class));
        assertEquals(2, adapter.getItemCount());
    }

    @Test
    public void anUnknownOrderToastsAndCloses() {
        OrderDetailActivity activity = open("o404");
        // The latest toast is read only once the activity is finishing.
        waitFor(activity::isFinishing);
        assertEquals("订单不存在", ShadowToast.getTextOfLatestToast());
    }

    private static String text(OrderDetailActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
