/*
 * Shows a rule text under an optional title and renders it as HTML when intent_key_is_html is set.
 */
package com.ixdelin.mobile.module.common.activities;

import android.os.Bundle;
import android.text.Html;

import app.search.BaseActivity;

/**
 * Shows a rule or agreement (intent_key_rule) under intent_key_title; with intent_key_is_html it
 * is HTML.
 */
public class RuleActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String rule = getIntent().getStringExtra("intent_key_rule");
        // A missing rule becomes an empty string, so Html.fromHtml is not given null and the
        // screen simply shows nothing.
        if (rule == null) {
            rule = "";
        }
        PlainScreen.show(this, getIntent().getStringExtra("intent_key_title"),
                getIntent().getBooleanExtra("intent_key_is_html", false) ? Html.fromHtml(rule) : rule);
    }
}
