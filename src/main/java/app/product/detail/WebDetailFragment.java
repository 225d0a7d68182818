/*
 * Shows a product's detail HTML in a WebView inside a scroll view, with a button that switches
 * between a simple and a full version. onCreate reads both texts from the arguments and
 * substitutes a no-detail string when the full text is blank. initViews builds the WebView,
 * converts the simple text and loads one version. The switch button keeps the shown version in its
 * tag, and the top button scrolls back and moves an enclosing vertical pager to its first page.
 * Link taps go to UrlRouter2 instead of loading in the WebView, and file-chooser results are
 * forwarded to the chrome client.
 */
package app.product.detail;

import app.util.UrlRouter2;
import app.util.MessageUtil;
import app.util.WebFileChooserClient;
import app.web.JsBridge;
import app.ids.IdRes;
import app.ids.ResourceIds;
import app.ids.DrawableRes2;
import app.ids.StringRes;

import android.app.Activity;
import android.content.DialogInterface;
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

import com.ixdelin.mobile.module.common.widget.VerticalViewPager;

public class WebDetailFragment extends Fragment {

    /**
     * content is the full detail text and simpleDetail the raw text that initViews converts to
     * HTML; both come from the arguments.
     */
    private String content, simpleDetail;
    private WebView webView;
    private ImageButton backButton, homeButton;
    private ProgressBar progressBar;
    private NestedScrollView scrollView;
    private WebFileChooserClient fileChooser;
    /**
     * Captured in initViews and used by the callbacks for strings and routing.
     */
    private Activity activity;

    public WebDetailFragment() {
        // Required empty public constructor
    }

    private void initViews(View view) {
        activity = getActivity();
        scrollView = view.findViewById(IdRes.scroll_view);
        backButton = view.findViewById(IdRes.btn_switch);
        homeButton = view.findViewById(IdRes.btn_top);
        FrameLayout layout = view.findViewById(IdRes.web_container);
        // Created in code and added after the WebView, so it draws centered on top of it.
        progressBar = new ProgressBar(activity);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT,
                Gravity.CENTER);
        progressBar.setLayoutParams(params);
        // An empty result hides the switch button and shows only the full version.
        final String simpleHtml = com.ixdelin.mobile.module.common.widget.SimpleDetailHtmlConverter.getInstance(activity)
                .convert(simpleDetail);
        // Built on the application context rather than the activity, and added to web_container by
        // hand.
        webView = new WebView(activity.getApplicationContext());
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);

        // Page scripts see the JsBridge object as the global android_bridge.
        webView.addJavascriptInterface(new JsBridge(activity, this), "android_bridge");
        layout.addView(webView);
        layout.addView(progressBar);

        webView.setWebViewClient(new WebViewClient() {

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Hides the spinner that loadContent shows before each load.
                progressBar.setVisibility(View.GONE);
                MessageUtil.logTrace("onPageFinished");
            }

            @Override
            public void onReceivedSslError(WebView view, final SslErrorHandler handler, SslError error) {

                androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(getActivity());
                builder.setMessage(activity.getString(StringRes.ssl_error));
                builder.setPositiveButton(activity.getString(StringRes.text_continue),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                handler.proceed();
                            }
                        });
                builder.setNegativeButton(activity.getString(StringRes.text_cancel),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                handler.cancel();
                            }
                        });
                builder.create().show();
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Every navigation is handed to the router, and returning true keeps the WebView
                // on the current detail page.
                UrlRouter2.openWebUrl(activity, url, "");
                return true;
            }
        });

        setupChromeClient();
        // The full version is the template string filled with the content after JsBridge adds its
        // video-poster script.
        final String fullHtml = String.format(getString(StringRes.detail_html_template), JsBridge.injectVideoPosterScript(content));
        // The button's tag holds the drawable of the detail mode currently shown
        if (TextUtils.isEmpty(simpleHtml)) {
            // With no simple version there is nothing to switch to, so the button is hidden but
            // still tagged as full.
            backButton.setVisibility(View.GONE);
            loadContent(fullHtml);
            backButton.setImageResource(DrawableRes2.ic_full_detail);
            backButton.setTag(DrawableRes2.ic_full_detail);
        } else {
            loadContent(simpleHtml);
            // The image is left as the layout set it; only the tag records that the simple version
            // is shown.
            backButton.setTag(DrawableRes2.ic_simple_detail);
        }
        homeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                scrollView.smoothScrollTo(0, 0);
                // The pager is looked up in the host activity; when the host has none, only the
                // scroll happens.
                VerticalViewPager vp = getActivity().findViewById(IdRes.vertical_view_pager);
                if (vp == null) return;
                vp.setCurrentItem(0, true);
            }
        });
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Flips between the two versions using the tag set above; a tag matching neither
                // drawable does nothing.
                if ((int) backButton.getTag() == DrawableRes2.ic_full_detail) {
                    backButton.setImageResource(DrawableRes2.ic_simple_detail);
                    backButton.setTag(DrawableRes2.ic_simple_detail);
                    loadContent(simpleHtml);
                } else if ((int) backButton.getTag() == DrawableRes2.ic_simple_detail) {
                    backButton.setImageResource(DrawableRes2.ic_full_detail);
                    backButton.setTag(DrawableRes2.ic_full_detail);
                    loadContent(fullHtml);
                }

            }
        });
    }

    private void setupChromeClient() {
        fileChooser = new WebFileChooserClient(this);
        webView.setWebChromeClient(fileChooser);
    }

    private void loadContent(String html) {
        // Each load shows the spinner again, and onPageFinished hides it.
        progressBar.setVisibility(View.VISIBLE);
        webView.loadDataWithBaseURL("", html, "text/html", "UTF-8", "");
    }

    public static WebDetailFragment newInstance(String content, String simpleDetail) {
        WebDetailFragment fragment = new WebDetailFragment();
        Bundle args = new Bundle();
        args.putString("content", content);
        args.putString("simpleDetail", simpleDetail);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Picker results arrive at this fragment and are handed to the chooser client that
        // setupChromeClient installed.
        fileChooser.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();

        if (bundle != null) {
            content = bundle.getString("content");
            simpleDetail = bundle.getString("simpleDetail");

            // A null or blank full text is replaced by the no-detail string, so the full version
            // has text to show.
            if (content == null || content.trim().isEmpty()) {
                content = getString(StringRes.no_detail);
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View rootView = inflater.inflate(ResourceIds.fragment_web_detail, container, false);
        initViews(rootView);

        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Child views are removed before the WebView is destroyed along with the fragment's view.
        webView.removeAllViews();
        webView.destroy();
    }
}
