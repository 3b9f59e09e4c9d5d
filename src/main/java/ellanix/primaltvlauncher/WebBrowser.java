package ellanix.primaltvlauncher;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * The included browser for bookmarks: opens the "URL" extra in a WebView that takes D-pad focus.
 * With pref requestDesktopSite at 1 it presents itself as a desktop browser.
 */
public class WebBrowser extends Activity {

    private static final String DESKTOP_USER_AGENT =
            "Mozilla/5.0 (X11; Linux x86_64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/120.0.0.0 Safari/537.36";

    private WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        webView = new WebView(this);
        // Links open inside this browser instead of handing off to another app.
        webView.setWebViewClient(new WebViewClient());

        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        if (new SharedPreference(getApplicationContext()).getInt("requestDesktopSite") == 1) {
            settings.setUserAgentString(DESKTOP_USER_AGENT);
            settings.setUseWideViewPort(true);
            settings.setLoadWithOverviewMode(true);
        }

        setContentView(webView);
        webView.requestFocus();
        webView.loadUrl(getIntent().getStringExtra("URL"));
    }

    // Callers start this with REORDER_TO_FRONT, so a running browser gets the next URL here.
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        webView.loadUrl(intent.getStringExtra("URL"));
    }

    @Override
    public void onBackPressed() {
        if (webView.canGoBack()) webView.goBack();
        else super.onBackPressed();
    }
}
