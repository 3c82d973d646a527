package com.telbero.android.lib.view.custom.layer;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;

/**
 * Overlay that shows a page, such as a push notification, in its own WebView.
 */
public class SGInterjectionOverlay extends FrameLayout {

	private final WebView webView;

	public SGInterjectionOverlay(Context context, AttributeSet attrs) {
		super(context, attrs);
		webView = new WebView(context);
		addView(webView);
	}

	public void show(String url) {
		// Each show replaces the page and makes the overlay visible, even if it already shows.
		webView.loadUrl(url);
		setVisibility(View.VISIBLE);
	}
}
