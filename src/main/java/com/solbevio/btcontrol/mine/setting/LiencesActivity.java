/*
 * Shows the agreement page for the current language, taken from LanguageUIUtil, in a WebView with
 * JavaScript turned on.
 */
package com.solbevio.btcontrol.mine.setting;

import android.os.Bundle;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.solbevio.btcontrol.app.R;
import com.solbevio.code.code.util.LanguageUIUtil;
import com.solbevio.code.view.activity.CommonActivity;

public class LiencesActivity extends CommonActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentSubView(R.layout.activity_lience, R.string.settinglicenseAndSecarit);
		WebView webView = (WebView) findViewById(R.id.license);
		WebSettings webSettings = webView.getSettings();
		// JavaScript is enabled before loadUrl so the page's scripts run on the first load.
		webSettings.setJavaScriptEnabled(true);
		webView.loadUrl(LanguageUIUtil.getInstance(LiencesActivity.this).getAgreementUrl());
	}

}
