/*
 * Loads the terms page into the layout's WebView when created. performAccept reaches Registration2
 * only through a static call, so it needs no reference to that screen, then closes this one.
 */
package com.solvolix;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;

import com.solvolix.util.Util;

/** The site's terms page; Accept ticks the terms checkbox of Registration2. */
public class TermsAndCondition extends BaseActivity {

	/**
	 * The page comes from the same site base as every other URL, so it changes with
	 * Main.FORGOT_PASSWORD_URL.
	 */
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.terms_and_condition);
		WebView webView = (WebView) findViewById(R.id.webview);
		webView.loadUrl(Util.getTermsUrl());
	}

	public void performAccept(View view) {
		Registration2.setSelactedCheckBox();
		finish();
	}
}
