/*
 * Loads the member page for the session id held in the Prefs singleton. If Prefs was never loaded
 * or set, that id is empty and the page is asked for with an empty session_id.
 */
package com.solvolix;

import android.os.Bundle;
import android.webkit.WebView;

import com.solvolix.prefs.Prefs;
import com.solvolix.util.Util;

/** The member page of the saved session. */
public class WebViewScreen extends BaseActivity {

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.webview_screen);
		WebView webView = (WebView) findViewById(R.id.wevView);
		webView.loadUrl(Util.getHomeUrl(Prefs.getInstance().sessionID));
	}
}
