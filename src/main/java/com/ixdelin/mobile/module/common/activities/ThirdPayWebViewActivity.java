package com.ixdelin.mobile.module.common.activities;

/**
 * A third party's payment page; back steps through its pages before closing.
 */
public class ThirdPayWebViewActivity extends WebViewActivity {
}
