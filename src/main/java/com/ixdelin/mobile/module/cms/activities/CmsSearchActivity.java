/*
 * Builds a search box above a list; each search sends one query and replaces the list with the
 * first 15 matches. The query is a JSON where clause with three parts: a title regex made from the
 * escaped keyword, valid articles only, and the module named in the intent.
 */
package com.ixdelin.mobile.module.cms.activities;

import android.os.Bundle;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.cms.CmsManager;
import app.cms.adapters.CmsRecyclerAdapter;
import app.cms3.CmsBaseActivity;
import app.util.MessageUtil;

import com.ixdelin.mobile.module.cms.models.Cms;
import com.ixdelin.mobile.module.cms.models.CmsList;
import com.ixdelin.mobile.module.common.api.ApiCallbacks.ApiCallback;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * Searches the articles of a CMS module ({@code intent_key_module_key}) by title, starting with
 * {@code intent_key_search_key} when the link gives one; a tapped article opens.
 */
public class CmsSearchActivity extends CmsBaseActivity {
    private final ArrayList<Cms> articles = new ArrayList<>();
    private CmsRecyclerAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        final EditText keywordEdit = new EditText(this);
        keywordEdit.setSingleLine();
        keywordEdit.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        // Any editor action runs the search, not just the search key; returning true marks the
        // action as handled.
        keywordEdit.setOnEditorActionListener((v, actionId, event) -> {
            search(keywordEdit.getText().toString().trim());
            return true;
        });
        root.addView(keywordEdit);
        RecyclerView list = new RecyclerView(this);
        list.setLayoutManager(new LinearLayoutManager(this));
        adapter = new CmsRecyclerAdapter(this, articles);
        list.setAdapter(adapter);
        root.addView(list, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        setContentView(root);
        String keyword = getIntent().getStringExtra("intent_key_search_key");
        // A keyword from the link fills the box and searches at once; without one the list stays
        // empty until the user searches.
        if (keyword != null && !keyword.isEmpty()) {
            keywordEdit.setText(keyword);
            search(keyword);
        }
    }

    void search(String keyword) {
        JSONObject query = new JSONObject();
        try {
            // The escaped keyword is wrapped in ".*" so any title containing it matches: "a+b"
            // becomes ".*a\+b.*". An empty keyword gives ".*.*", which matches every title.
            query.put("title", new JSONObject().put("$regex", ".*" + escapeRegex(keyword) + ".*"));
            query.put("valid", true);
            query.put("model", getIntent().getStringExtra("intent_key_module_key"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        CmsManager.getInstance().searchCmsList(query.toString(), 0, 15, "-top,priorOrder,-begin,-createdAt", null, new ApiCallback<CmsList>() {
            @Override
            public void onSuccess(CmsList result) {
                // Results replace the list rather than add to it, and only skip 0 with limit 15 is
                // requested.
                articles.clear();
                if (result != null && result.getResults() != null) {
                    articles.addAll(result.getResults());
                }
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onFail(Throwable e) {
                MessageUtil.showErrorToast(CmsSearchActivity.this, e);
            }
        });
    }

    private static String escapeRegex(String text) {
        // Puts a backslash before each regex metacharacter so the keyword matches as plain text;
        // "$0" stands for the whole matched character.
        return text.replaceAll("[\\\\^$.|?*+()\\[\\]{}]", "\\\\$0");
    }
}
