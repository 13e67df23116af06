/*
 * Dialog that keeps the url given to its constructor and loads it into the layout's webView when
 * the dialog is created.
 */
package com.welsavia.warship;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.ck.imperialwarships.en.R;

/**
 * Notice dialog: shows the page at url in the layout's WebView.
 */
public class MyDialog extends Dialog {
	private final String url;

	public MyDialog(Context context, int theme, String url) {
		super(context, theme);
		this.url = url;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		WebView webView = findViewById(R.id.webView);
		// A default WebViewClient keeps links loading inside this WebView instead of handing them
		// to another app.
		webView.setWebViewClient(new WebViewClient());
		webView.loadUrl(url);
	}
}
