package com.gardanor.app.common;

import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Keeps the pages a WebView opens inside that WebView instead of handing them to the browser.
 */
public class AppWebViewClient extends WebViewClient
{
	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url)
	{
		view.loadUrl(url);
		return true;
	}
}
