/*
 * Robolectric tests of the search screen. A search stores its keyword and shows matching products,
 * the history shows the newest ten keywords first and can be cleared, and the list-or-grid layout
 * choice carries over to the next launch.
 */
package com.ixdelin.mobile.module.business;

import static com.ixdelin.mobile.ShopServerRule.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.ixdelin.mobile.ShopServerRule;
import com.ixdelin.mobile.module.business.activities.SearchActivity;
import com.ixdelin.mobile.module.business.storage.SearchHistory;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class SearchActivityTest {

    @Rule
    public ShopServerRule server = new ShopServerRule();

    /**
     * Types the keyword and fires the keyboard's search action, as pressing search on the keyboard
     * would.
     */
    private static void search(SearchActivity activity, String keyword) {
        EditText keywordEdit = (EditText) activity.findViewById(R.id.search_keyword);
        keywordEdit.setText(keyword);
        keywordEdit.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // One keyword a millisecond, so the history orders them
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
    }

    private static String historyKeyword(SearchActivity activity, int index) {
        // Index 0 is the newest keyword.
        return ((TextView) ((ViewGroup) activity.findViewById(R.id.history_list)).getChildAt(index)).getText().toString();
    }

    @Test
    public void aSearchSavesTheKeywordAndShowsTheMatchingProducts() {
        SearchActivity activity = Robolectric.setupActivity(SearchActivity.class);
        search(activity, "机");
        RecyclerView results = (RecyclerView) activity.findViewById(R.id.search_results);
        waitFor(() -> results.isShown() && results.getChildCount() == 2);
        assertEquals("蓝牙耳机", ((TextView) results.getChildAt(1).findViewById(R.id.product_title)).getText().toString());
        // The history is hidden while results are shown.
        assertFalse(activity.findViewById(R.id.history_layout).isShown());
        assertEquals("[机]", SearchHistory.getKeywords(activity).toString());

        // An empty search saves nothing, and the history list then shows the earlier keyword
        // first.
        search(activity, "");
        assertEquals("机", historyKeyword(activity, 0));
        ((ViewGroup) activity.findViewById(R.id.history_list)).getChildAt(0).performClick();
        // Tapping a history keyword searches again and brings the results back.
        waitFor(results::isShown);
    }

    @Test
    public void theHistoryKeepsTheNewestTenAndClearEmptiesIt() {
        SearchActivity activity = Robolectric.setupActivity(SearchActivity.class);
        // Eleven keywords, k0 to k10, each a millisecond apart.
        for (int i = 0; i <= 10; i++) {
            search(activity, "k" + i);
        }
        // Blank and empty searches add nothing to the history.
        search(activity, "   ");
        search(activity, "");
        ViewGroup history = (ViewGroup) activity.findViewById(R.id.history_list);
        // Only the ten newest remain: k10 first, k1 last, and k0 dropped both from the screen and
        // from the searchHistoryMall preferences.
        assertEquals(10, history.getChildCount());
        assertEquals("k10", historyKeyword(activity, 0));
        assertEquals("k1", historyKeyword(activity, 9));
        assertFalse(activity.getSharedPreferences("searchHistoryMall", Context.MODE_PRIVATE).contains("k0"));

        activity.findViewById(R.id.clear_history).performClick();
        // Clear empties both the list on screen and the stored keywords at once.
        assertEquals(0, history.getChildCount());
        assertTrue(SearchHistory.getKeywords(activity).isEmpty());
    }

    @Test
    public void theLayoutChoiceIsThereTheNextTime() {
        SearchActivity activity = Robolectric.setupActivity(SearchActivity.class);
        // Toggling once switches to the grid and stores the choice.
        activity.findViewById(R.id.layout_toggle).performClick();
        // A new screen reads the stored choice and starts as a grid.
        SearchActivity next = Robolectric.setupActivity(SearchActivity.class);
        RecyclerView results = (RecyclerView) next.findViewById(R.id.search_results);
        assertTrue(results.getLayoutManager() instanceof GridLayoutManager);
        // Toggling back switches the live list away from the grid at once.
        next.findViewById(R.id.layout_toggle).performClick();
        assertFalse(results.getLayoutManager() instanceof GridLayoutManager);
    }
}
