/*
 * Shows the help page from the server, BASE_URL + "help.html", inside a WebView. The back button
 * and the close label each get their own listener holding this activity. WebPageFinishedClient is
 * given the activity while the page loads under a progress dialog.
 */
package com.caltaro.mother;

import android.os.Bundle;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.TextView;

import com.caltaro.mother.utils.ServerConfig;

/**
 * 帮助页面
 */
public class WebViewActivity extends BaseActivity {

	private ImageButton backButton;
	private TextView closeView;
	private TextView titleView;
	private WebView webView;

	private void initViews() {
		backButton = (ImageButton) findViewById(R.id.ib_common_back);
		backButton.setOnClickListener(new BackButtonListener(this));
		closeView = (TextView) findViewById(R.id.web_close);
		closeView.setOnClickListener(new CloseButtonListener(this));
		titleView = (TextView) findViewById(R.id.tv_common_title);
		titleView.setText("帮助");
		webView = (WebView) findViewById(R.id.web_content);
		// Set before loadUrl, so this first load already reports to the client.
		webView.setWebViewClient(new WebPageFinishedClient(this));
		showProgress("正在加载...");
		webView.loadUrl(ServerConfig.BASE_URL + "help.html");
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_webview);
		initViews();
	}
}
