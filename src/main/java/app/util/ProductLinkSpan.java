/*
 * Turns a TextView's share-URL product links into clickable spans that open the product screen
 * inside the app. linkifyProducts scans the existing URLSpans, replaces the first qualifying one
 * with a ProductLinkSpan over the same range, and sets the result back on the view. The
 * constructor extracts the product path from the URL, and onClick picks the mall or plain product
 * screen depending on whether the URL held "mall/product".
 */
package app.util;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.view.View;
import android.widget.TextView;

import com.ixdelin.mobile.module.common.R;

public class ProductLinkSpan extends ClickableSpan {

    private Context context;
    private String productPath;
    private boolean isMallProduct;

    public static void linkifyProducts(Context context, TextView textView) {
        CharSequence text = textView.getText();
        // Text that is not Spannable has no URLSpans to convert and is left untouched.
        if (text instanceof Spannable) {
            int end = text.length();
            Spannable sp = (Spannable) textView.getText();
            URLSpan[] urlSpans = sp.getSpans(0, end, URLSpan.class);
            if (urlSpans.length == 0) {
                return;
            }

            // Spans are edited on this copy, while the loop still reads span positions from the
            // original Spannable sp.
            SpannableStringBuilder style = new SpannableStringBuilder(text);
            for (int i = 0; i < urlSpans.length; i++) {
                URLSpan urlSpan = urlSpans[i];
                String url = urlSpan.getURL();

                // The link must start with the share URL and contain "mall/product" with mall mode
                // below 1001, or "product" with product mode below 1001. A "mall/product" link is
                // checked against mall mode only.
                if (url.indexOf(ShareHelper.getShareUrl(context)) == 0
                        && ((url.indexOf("mall/product") != -1 && context.getResources().getInteger(R.integer.mall_product_mode) < 1001)
                        || (url.indexOf("mall/product") == -1 && url.indexOf("product") != -1 && context.getResources().getInteger(R.integer.product_mode) < 1001))) {
                    ProductLinkSpan clickable = new ProductLinkSpan(context, url);
                    int start = sp.getSpanStart(urlSpan);
                    end = sp.getSpanEnd(urlSpan);
                    // The original URLSpan is removed from the copy, and this span is added over
                    // the same range.
                    style.removeSpan(urlSpan);
                    style.setSpan(clickable, start, end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                    // Only the first matching link is converted, and any later links keep their
                    // URLSpan.
                    break;
                }
            }
            textView.setText(style);
        }
    }

    public ProductLinkSpan(Context context, String url) {
        super();
        this.context = context;
        // Example: ".../mall/product/123?x=1" becomes "product/123?x=1", then "product/123" once
        // the query is cut off, then "123" after the first slash. With no slash, the whole
        // remainder starting at "product" is kept.
        productPath = url.substring(url.indexOf("product"));
        if (productPath.indexOf("?") != -1) {
            productPath = productPath.substring(0, productPath.indexOf("?"));
            productPath = productPath.substring(productPath.indexOf("/") + 1);
        } else {
            productPath = productPath.substring(productPath.indexOf("/") + 1);
        }

        if (url.indexOf("mall/product") != -1) {
            isMallProduct = true;
        }
    }

    @Override
    public void onClick(View widget) {
        // An empty path opens nothing. For example, a URL ending in "product/" reduces to "".
        if (!TextUtils.isEmpty(productPath)) {
            if (isMallProduct) {
                ShareNavigator.openProductDetail(context, productPath);
            } else {
                ShareNavigator.startProductDetail(context, productPath);
            }
        }
    }
}
