package com.ixdelin.mobile;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The README's start: opens MainActivity under Robolectric against the shop server stand-in,
 * waits for the first page and prints the screen's visible text. Not one of the tests.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Rule
    public ShopServerRule server = new ShopServerRule();

    @Test
    public void start() {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        final RecyclerView list = (RecyclerView) activity.findViewById(R.id.recycler_view);
        ShopServerRule.waitFor(() -> list.getAdapter().getItemCount() > 1 && list.getChildCount() > 1);
        System.out.println("---- MainActivity, against " + server.server.getUrl() + " ----");
        print(activity.getWindow().getDecorView());
    }

    private static void print(View view) {
        if (view instanceof TextView && view.isShown() && ((TextView) view).getText().length() > 0) {
            System.out.println(((TextView) view).getText());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
