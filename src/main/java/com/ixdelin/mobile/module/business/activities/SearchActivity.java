/*
 * Searches products by keyword through BusinessApi. An editor action runs a search, every
 * non-empty keyword is saved to SearchHistory, and the results replace the history panel. Emptying
 * the text field, clearing the history or first opening the screen shows the history panel again
 * and hides the results. The list-or-grid choice is stored in SearchHistory and applied by
 * applyLayout. Result rows are filled by ProductAdapter.bindProduct.
 */
package com.ixdelin.mobile.module.business.activities;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixdelin.mobile.module.business.R;
import com.ixdelin.mobile.module.business.adapter.ProductAdapter;
import com.ixdelin.mobile.module.business.api.BusinessApi;
import com.ixdelin.mobile.module.business.models.Product;
import com.ixdelin.mobile.module.business.storage.SearchHistory;
import com.ixdelin.mobile.module.common.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Searches products by keyword. While no search is shown, the search history is; the results
 * come as a list (layout 0) or a two-column grid (layout 1), as last chosen.
 */
public class SearchActivity extends AppCompatActivity {

    private EditText keywordEdit;
    private ImageButton layoutToggle;
    private View historyLayout;
    private LinearLayout historyList;
    private RecyclerView resultsView;
    /**
     * Backs the inline results adapter; it is cleared and refilled in place for each successful
     * search.
     */
    private final ArrayList<Product> results = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mbusiness_activity_search);
        keywordEdit = (EditText) findViewById(R.id.search_keyword);
        layoutToggle = (ImageButton) findViewById(R.id.layout_toggle);
        historyLayout = findViewById(R.id.history_layout);
        historyList = (LinearLayout) findViewById(R.id.history_list);
        resultsView = (RecyclerView) findViewById(R.id.search_results);

        // Any editor action runs the search, whatever its actionId. The text is trimmed, so input
        // of only spaces becomes empty and search ignores it.
        keywordEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                search(keywordEdit.getText().toString().trim());
                return true;
            }
        });
        keywordEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // This acts only when the field is fully empty. The old results stay in the list
                // but are hidden behind the history.
                if (s.length() == 0) {
                    showHistory();
                }
            }
        });
        layoutToggle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A stored 1 becomes 0 and any other value becomes 1. The new value is saved
                // before applyLayout reads it back.
                SearchHistory.setLayout(SearchActivity.this, SearchHistory.getLayout(SearchActivity.this) == 1 ? 0 : 1);
                applyLayout();
            }
        });
        findViewById(R.id.clear_history).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SearchHistory.clearKeywords(SearchActivity.this);
                showHistory();
            }
        });
        // ViewHolder is abstract, so an empty anonymous subclass wraps each inflated product row.
        resultsView.setAdapter(new RecyclerView.Adapter() {
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                return new RecyclerView.ViewHolder(LayoutInflater.from(SearchActivity.this)
                        .inflate(R.layout.mbusiness_item_product, parent, false)) {
                };
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
                // bindProduct also sets the row's tap to open the product's detail screen.
                ProductAdapter.bindProduct(SearchActivity.this, holder.itemView, results.get(position));
            }

            @Override
            public int getItemCount() {
                return results.size();
            }
        });
        // The stored layout is applied and the history is shown at start, so the results view
        // begins hidden.
        applyLayout();
        showHistory();
    }

    /**
     * The toggle shows the layout it switches to.
     */
    private void applyLayout() {
        boolean grid = SearchHistory.getLayout(this) == 1;
        // A new layout manager is set on every toggle: two columns for the grid, one for the list.
        resultsView.setLayoutManager(grid ? new GridLayoutManager(this, 2) : new LinearLayoutManager(this));
        layoutToggle.setImageResource(grid ? R.drawable.ic_layout_list : R.drawable.ic_layout_grid);
    }

    private void showHistory() {
        // Old rows are removed first, so calling this repeatedly does not duplicate keywords.
        historyList.removeAllViews();
        for (final String keyword : SearchHistory.getKeywords(this)) {
            TextView keywordView = (TextView) LayoutInflater.from(this)
                    .inflate(android.R.layout.simple_list_item_1, historyList, false);
            keywordView.setText(keyword);
            keywordView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Setting the text fires afterTextChanged, which only acts when the text is
                    // empty, so the history is not redrawn here.
                    keywordEdit.setText(keyword);
                    search(keyword);
                }
            });
            historyList.addView(keywordView);
        }
        historyLayout.setVisibility(View.VISIBLE);
        resultsView.setVisibility(View.GONE);
    }

    private void search(String keyword) {
        if (keyword.isEmpty()) {
            return;
        }
        // The keyword is saved before the call, so searches that fail still appear in the history.
        SearchHistory.saveKeyword(this, keyword);
        BusinessApi.getInstance().searchProducts(keyword, new BusinessApi.Callback<List<Product>>() {
            @Override
            public void onSuccess(List<Product> response) {
                // Results replace the previous ones rather than being appended.
                results.clear();
                results.addAll(response);
                resultsView.getAdapter().notifyDataSetChanged();
                historyLayout.setVisibility(View.GONE);
                resultsView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onFailure(Throwable e) {
                // On failure the panel that was showing stays visible.
                ToastUtils.showToast(SearchActivity.this, R.string.mcommon_load_failed);
            }
        });
    }
}
