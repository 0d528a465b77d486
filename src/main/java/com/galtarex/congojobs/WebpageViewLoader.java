package com.galtarex.congojobs;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;

/** Web page screen: loads the link passed as "webPageLink", such as a job's apply link. */

public class WebpageViewLoader extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webpage_view_loader);

        WebView webView = findViewById(R.id.webView);
        webView.loadUrl(getIntent().getExtras().getString("webPageLink"));
    }
}
