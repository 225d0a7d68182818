/*
 * Stores search keywords in a private preferences file, each as a key whose long value is the time
 * it was last saved, so saving a keyword again only refreshes its time. getAll sorts the entries
 * newest first, returns up to ten and deletes the rest from the file. clear removes every entry.
 */
package app.product.adapter;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Map;

/**
 * The order search keywords, each stored with the time it was last searched: listed newest
 * first, at most ten kept.
 */
public class SearchHistory {

    private static SharedPreferences preferences(Context context) {
        return context.getSharedPreferences("orderSearchHistory", Context.MODE_PRIVATE);
    }

    public static void save(Context context, String keyword) {
        // commit writes synchronously, so the entry is stored by the time save returns.
        preferences(context).edit().putLong(keyword, System.currentTimeMillis()).commit();
    }

    @SuppressWarnings("unchecked")
    public static ArrayList<String> getAll(Context context) {
        SharedPreferences preferences = preferences(context);
        // The cast treats every stored value as a Long; a value of another type in this file would
        // fail when the comparator unboxes it.
        ArrayList<Map.Entry<String, Long>> entries = new ArrayList<>(((Map<String, Long>) preferences.getAll()).entrySet());
        // The sort is descending because b is compared before a: for example, times 5, 9 and 7
        // give 9, 7, 5.
        Collections.sort(entries, (a, b) -> Long.compare(b.getValue(), a.getValue()));
        ArrayList<String> keywords = new ArrayList<>();
        SharedPreferences.Editor editor = preferences.edit();
        for (Map.Entry<String, Long> entry : entries) {
            if (keywords.size() < 10) {
                keywords.add(entry.getKey());
            } else {
                // Entries past the tenth are deleted, so each getAll also trims the file to ten
                // keywords.
                editor.remove(entry.getKey());
            }
        }
        editor.commit();
        return keywords;
    }

    public static void clear(Context context) {
        preferences(context).edit().clear().commit();
    }
}
