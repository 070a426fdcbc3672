/*
 * Keeps search keywords in a private SharedPreferences file, using each keyword as the key and the
 * time it was last saved as the value. Reading the list sorts newest first, returns up to ten and
 * deletes the rest from storage. A layout integer is kept in a second file. Every write uses
 * commit(), which writes synchronously.
 */
package com.ixdelin.mobile.module.business.storage;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Map;
import java.util.Set;

public class SearchHistory {

    /**
     * Returns 0 when no layout has been stored.
     */
    public static int getLayout(Context context) {
        return getLayoutPrefs(context).getInt("layout", 0);
    }

    public static void setLayout(Context context, int layout) {
        getLayoutPrefs(context).edit().putInt("layout", layout).commit();
    }

    /**
     * Saving a keyword again overwrites its timestamp, so the keyword moves to the top instead of
     * appearing twice.
     */
    public static void saveKeyword(Context context, String keyword) {
        getHistoryPrefs(context).edit().putLong(keyword, System.currentTimeMillis()).commit();
    }

    /**
     * For example, with 12 stored keywords it returns the 10 newest and removes the 2 oldest, so
     * the stored history is trimmed on every read.
     */
    public static ArrayList<String> getKeywords(Context context) {
        ArrayList<String> keywords = new ArrayList<>();
        SharedPreferences prefs = getHistoryPrefs(context);
        // The cast relies on every value in this file being a Long. Only saveKeyword writes to the
        // file.
        Map<String, Long> all = (Map<String, Long>) prefs.getAll();
        if (all == null || all.isEmpty()) {
            return keywords;
        }
        Set<Map.Entry<String, Long>> entries = all.entrySet();
        if (entries.isEmpty()) {
            return keywords;
        }

        ArrayList<Entry> list = new ArrayList<>();
        for (Map.Entry<String, Long> entry : entries) {
            Entry e = new Entry();
            e.key = entry.getKey();
            e.time = entry.getValue();
            list.add(e);
        }
        // Newest first
        Collections.sort(list, new Comparator<Entry>() {
            @Override
            public int compare(Entry lhs, Entry rhs) {
                return lhs.time > rhs.time ? -1 : (lhs.time < rhs.time ? 1 : 0);
            }
        });

        // Keep the ten most recent keywords and drop the older ones from storage
        SharedPreferences.Editor edit = prefs.edit();
        for (Entry item : list) {
            if (keywords.size() < 10) {
                keywords.add(item.key);
            } else {
                edit.remove(item.key);
            }
        }
        edit.commit();
        return keywords;
    }

    public static void clearKeywords(Context context) {
        getHistoryPrefs(context).edit().clear().commit();
    }

    private static SharedPreferences getHistoryPrefs(Context context) {
        return context.getSharedPreferences("searchHistoryMall", Context.MODE_PRIVATE);
    }

    private static SharedPreferences getLayoutPrefs(Context context) {
        return context.getSharedPreferences("searchHistoryLayoutMall", Context.MODE_PRIVATE);
    }

    /**
     * Pairs a keyword with its timestamp so the two can be sorted together.
     */
    static class Entry {
        public String key;
        public Long time;
    }
}
