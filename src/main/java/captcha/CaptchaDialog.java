/*
 * Shows a non-cancelable dialog that hosts a WebView loading a verification page tagged with
 * version and platform query parameters, and exposes a JsBridge to that page. When the page
 * reports a certification result, codes 0, 200 and 600 go to the listener and anything else shows
 * an error toast; the dialog closes after any result. onCreate builds the view through
 * setupWebView and then fixes the window height.
 */
package captcha;

import app.util.MessageUtil;
import app.util.PriceSpanUtils;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.ixdelin.mobile.module.common.models.Certification;

import app.web.JsBridge;

import app.callback.CertificationCallback;
import callback.CaptchaResultListener;

import res.R;

public class CaptchaDialog extends Dialog {

	private CaptchaResultListener listener;
	private View contentView;
	private Context mContext;
	private Uri uri;
	/**
	 * Base page address; the query parameters are appended in the constructor.
	 */
	private static String Url = "https://web.example/m/captcha/aliyun/index.html";
	private String version = "20200727001";
	private String platform = "android";

	public CaptchaDialog(Context context, CaptchaResultListener listener) {
		this(context, R.style.DialogTheme_Certification, listener);
	}

	public CaptchaDialog(Context context, int theme, CaptchaResultListener listener) {
		super(context, theme);
		this.listener = listener;
		this.mContext = context;
		// The URI is built once per dialog by adding the v and platform parameters to the base
		// address.
		Uri.Builder builder = Uri.parse(Url).buildUpon();
		builder.appendQueryParameter("v", version);
		builder.appendQueryParameter("platform", platform);
		uri = builder.build();
	}

	/**
	 * Inflates the layout, configures the WebView and its bridge, and starts loading; it runs in
	 * onCreate before the window height is set.
	 */
	@SuppressLint({"JavascriptInterface", "SetJavaScriptEnabled", "AddJavascriptInterface"})
	private void setupWebView() {
		View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_captcha, null, false);
		this.contentView = view;
		setContentView(view);

		final WebView webView = (WebView) view.findViewById(R.id.captcha_wv);
		final TextView captchaHintTv = (TextView) view.findViewById(R.id.captcha_hint_tv);
		// The hint stays hidden until the page finishes loading.
		captchaHintTv.setVisibility(View.GONE);
		webView.getSettings().setUseWideViewPort(true);
		webView.getSettings().setLoadWithOverviewMode(true);
		// No cache, so each opening fetches the page fresh.
		webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
		webView.getSettings().setLoadWithOverviewMode(true);
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				view.loadUrl(url);

				return true;
			}

			@Override
			public void onReceivedSslError(final WebView view, final SslErrorHandler handler, SslError error) {
				// Uses the default handling, which cancels the load on a certificate error.
				super.onReceivedSslError(view, handler, error);
			}

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				MessageUtil.logNet("url  : " + url);
				super.onPageStarted(view, url, favicon);
			}

			@Override
			public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
				super.onReceivedError(view, request, error);
				// A failed non-file request switches to the bundled error page; the scheme check
				// stops a loop if the asset page itself fails.
				if (!"file".equals(request.getUrl().getScheme())) {
					webView.loadUrl("file:///android_asset/404.html");
				}
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				// Once loaded, the page is scrolled down 40dp and the hint is shown.
				webView.scrollTo(0, PriceSpanUtils.dpToPx(mContext, 40));
				captchaHintTv.setVisibility(View.VISIBLE);
			}
		});

		// 设置与Js交互的权限
		webView.getSettings().setJavaScriptEnabled(true);
		JsBridge jsBridge = new JsBridge(mContext);
		jsBridge.setCertificationCallback(new CertificationCallback() {
			@Override
			public void onCertificationResult(Certification certification) {
				// A null certification or a null data field counts as a failure.
				if (certification != null && certification.data != null) {
					int code = certification.data.code;
					if (code == 0 || code == 200 || code == 600) {
						if (listener != null) {
							listener.onCertification(certification);
						}
					} else {
						MessageUtil.showToastText(mContext, mContext.getString(R.string.certification_web_error));
					}
				} else {
					MessageUtil.showToastText(mContext, mContext.getString(R.string.certification_web_error));
				}
				// Dismissed after every result, successful or not.
				dismiss();
			}
		});
		// Page scripts reach the bridge under this name.
		webView.addJavascriptInterface(jsBridge, "android_bridge");
		webView.loadUrl(String.valueOf(uri));

		contentView.findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The back button releases the WebView before closing the dialog.
				webView.destroy();
				dismiss();
			}
		});
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setupWebView();
		// The dialog closes only through the back button or a reported result.
		this.setCancelable(false);
		this.setCanceledOnTouchOutside(false);
		WindowManager.LayoutParams lay = getWindow().getAttributes();
		// Height is fixed at 146dp; the width is left as the theme sets it.
		lay.height = PriceSpanUtils.dpToPx(mContext, 146);
		getWindow().setAttributes(lay);
	}
}
