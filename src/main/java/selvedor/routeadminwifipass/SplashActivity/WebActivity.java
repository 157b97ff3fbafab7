/*
 * Creates a WebView in code, makes it the entire content and loads the URL once in onCreate, with
 * no layout file or navigation handling involved.
 */
package selvedor.routeadminwifipass.SplashActivity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.webkit.WebView;

import unnamed.AppConstants;

/**
 * Shows the privacy page, AppConstants.websiteUrl.
 */
public class WebActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WebView webView = new WebView(this);
        setContentView(webView);
        webView.loadUrl(AppConstants.websiteUrl);
    }
}
