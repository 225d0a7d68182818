/*
 * Shows a product's HTML detail in a WebView and lets the user switch between a simple form and
 * the full form. The full form is the stored content, put through JsBridge and formatted into a
 * string template. The simple form comes from SimpleDetailHtmlConverter. If the simple form is
 * empty, the toggle button is hidden and only the full form is shown. The button's tag records
 * which form is loaded, and each click flips both the tag and the icon before reloading the page.
 * Links the page opens go to the app's URL router instead of the WebView. Results from other
 * activities are passed to the file-chooser chrome client, and the WebView is destroyed with the
 * fragment's view.
 */
package app.category;

import app.res2.DrawableRes2;
import app.res2.IdRes;
import app.res2.ResIds;
import app.res2.ResourceIds;
import app.util.MessageUtil;
import app.util.UrlRouter2;
import app.util.WebFileChooserClient;
import app.web.JsBridge;

import android.app.Activity;
import android.content.Intent;
import android.net.http.SslError;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ProgressBar;

import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;

import com.ixdelin.mobile.module.common.widget.SimpleDetailHtmlConverter;
import com.ixdelin.mobile.module.common.widget.VerticalViewPager;

public class HtmlDetailFragment extends Fragment {

    private WebView webView;
    private WebFileChooserClient webChromeClient;
    private Activity activity;
    private String content;
    private String simpleDetail;
    private NestedScrollView scrollView;
    private ProgressBar progressBar;
    private ImageButton handleBtn;
    private ImageButton backTopBtn;

    private void initViews(View view) {
        activity = getActivity();
        scrollView = view.findViewById(IdRes.scroll_view);
        handleBtn = view.findViewById(IdRes.handle_button);
        backTopBtn = view.findViewById(IdRes.back_top_button);
        FrameLayout frameLayout = view.findViewById(IdRes.web_container);

        // The progress bar is made in code and added to the frame after the WebView, so it is
        // drawn centered on top of the page.
        progressBar = new ProgressBar(activity);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER);
        progressBar.setLayoutParams(layoutParams);

        // simpleDetail may be null here if no such argument was given; an empty result hides the
        // toggle below.
        String newSimpleDetail = SimpleDetailHtmlConverter.getInstance(activity).convert(simpleDetail);

        // The WebView is built with the application context, not the activity.
        webView = new WebView(activity.getApplicationContext());
        webView.getSettings().setLoadWithOverviewMode(true);
        // LOAD_NO_CACHE makes the WebView load resources from the network instead of its cache.
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setUseWideViewPort(true);

        webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);

        // Page scripts reach the JsBridge object under the name android_bridge.
        webView.addJavascriptInterface(new JsBridge(activity, this), "android_bridge");

        frameLayout.addView(webView);
        frameLayout.addView(progressBar);
        webView.setWebViewClient(new WebViewClient() {

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                progressBar.setVisibility(View.GONE);
                MessageUtil.logDebug("onPageFinished");
            }

            @Override
            public void onReceivedSslError(WebView view, final SslErrorHandler handler, SslError error) {
                super.onReceivedSslError(view, handler, error);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning true stops the WebView from navigating itself; every link the page
                // opens is handed to UrlRouter2 instead.
                UrlRouter2.openWebUrl(activity, url, "");
                return true;
            }
        });

        setupWebChromeClient();

        // content is never blank here, because onCreate puts a placeholder string in its place.
        final String oldSpec = String.format(getString(ResourceIds.html_detail_template), JsBridge.injectVideoPosterScript(content));
        if (TextUtils.isEmpty(newSimpleDetail)) {
            handleBtn.setVisibility(View.GONE);
            loadHtml(oldSpec);
            handleBtn.setImageResource(DrawableRes2.ic_full_detail);
            // The tag is set on both branches, so the click handler's int cast always finds a
            // value.
            handleBtn.setTag(DrawableRes2.ic_full_detail);
        } else {
            loadHtml(newSimpleDetail);
            handleBtn.setTag(DrawableRes2.ic_simple_detail);
        }

        backTopBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                scrollView.smoothScrollTo(0, 0);
                // Besides scrolling this page to the top, it also moves the activity's vertical
                // pager to its first page when the activity has one.
                VerticalViewPager verticalViewPager = getActivity().findViewById(IdRes.vertical_view_pager);
                if (verticalViewPager == null)
                    return;

                verticalViewPager.setCurrentItem(0, true);
            }
        });

        // Toggles between the simple detail and the full detail
        handleBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if ((int) (handleBtn.getTag()) == DrawableRes2.ic_full_detail) {
                    handleBtn.setImageResource(DrawableRes2.ic_simple_detail);
                    handleBtn.setTag(DrawableRes2.ic_simple_detail);
                    loadHtml(newSimpleDetail);
                } else if ((int) (handleBtn.getTag()) == DrawableRes2.ic_simple_detail) {
                    handleBtn.setImageResource(DrawableRes2.ic_full_detail);
                    handleBtn.setTag(DrawableRes2.ic_full_detail);
                    loadHtml(oldSpec);
                }
            }
        });
    }

    private void setupWebChromeClient() {
        // 构建 WebFileChooserClient
        this.webChromeClient = new WebFileChooserClient(this);

        // 设置 WebChromeClient
        webView.setWebChromeClient(webChromeClient);
    }

    /**
     * Each load shows the progress bar, and onPageFinished hides it again.
     */
    private void loadHtml(String data) {
        progressBar.setVisibility(View.VISIBLE);
        webView.loadDataWithBaseURL("", data, "text/html", "UTF-8", "");
    }

    public static HtmlDetailFragment newInstance(String detail, String simpleDetail) {
        HtmlDetailFragment fragment = new HtmlDetailFragment();
        Bundle bundle = new Bundle();
        bundle.putString("content", detail);
        bundle.putString("simpleDetail", simpleDetail);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onActivityResult(int
                                         requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // webChromeClient is created in initViews, so this forwarding needs onCreateView to have
        // run first.
        webChromeClient.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            content = getArguments().getString("content");
            simpleDetail = getArguments().getString("simpleDetail");

            // Null, empty or whitespace-only content is replaced with a placeholder string
            // resource.
            if (content == null || content.trim().isEmpty()) {
                content = getString(ResourceIds.empty_product_detail);
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Unlike the two list fragments, the view is not cached, so each view creation builds a
        // new WebView and loads the page again.
        View root = inflater.inflate(ResIds.fragment_html_detail, container, false);
        initViews(root);
        return root;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The WebView is destroyed with the view, matching the new one that each onCreateView
        // makes.
        webView.removeAllViews();
        webView.destroy();
    }
}
