/*
 * Shows a fixed web page in a WebView with JavaScript enabled. http and https links load inside
 * the view, while other schemes are handed to another app through ACTION_VIEW, and nothing happens
 * if no app can open them. Load errors appear as a short toast with the error description.
 */
package com.talbebex.notchbatterybar;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

public class WebActivity extends Activity
{


    public WebView webView;

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web);

        webView = findViewById(R.id.wvprivacy);
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);

        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                Toast.makeText(WebActivity.this, description, Toast.LENGTH_SHORT).show();
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning false lets the WebView load the URL itself.
                if (url.startsWith("http:") || url.startsWith("https:")) {
                    return false;
                }

                // Otherwise allow the OS to handle it
                else {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    try {
                        // If no installed app handles the scheme, the exception is caught and the
                        // link is dropped.
                        startActivity(intent);
                    } catch (ActivityNotFoundException unused) {
                    }
                    // True is returned even when no activity was found, so the WebView never tries
                    // to load the non-web URL.
                    return true;
                }
            }
        });
        webView.loadUrl("https://legal-notice.example/");
    }
    /**
     * Runs the default back handling, which closes the page.
     */
    @Override
    public void onBackPressed()
    {
        super.onBackPressed();
        return;
    }
}
