/*
 * Tests the web page screen. It loads one fixed notice page. Its WebViewClient keeps http and
 * https links inside the WebView, hands any other scheme to the system as an ACTION_VIEW intent,
 * and shows a load error's description as a toast. Back finishes the screen.
 */
package com.talbebex.notchbatterybar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebViewClient;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class WebActivityTest {

    @Test
    public void loadsNoticeKeepsWebLinksAndHandsOthersToSystem() {
        WebActivity web = Robolectric.buildActivity(WebActivity.class).setup().get();
        assertEquals("https://legal-notice.example/", shadowOf(web.webView).getLastLoadedUrl());
        WebViewClient client = shadowOf(web.webView).getWebViewClient();

        // False means the WebView loads the link itself; both http and https qualify, and no
        // activity is started.
        assertFalse(client.shouldOverrideUrlLoading(web.webView, "https://legal-notice.example/more"));
        assertFalse(client.shouldOverrideUrlLoading(web.webView, "http://legal-notice.example/"));
        assertNull(shadowOf(web).getNextStartedActivity());
        // True means the client handled the link by starting a viewer with the same URI.
        assertTrue(client.shouldOverrideUrlLoading(web.webView, "mailto:privacy@legal-notice.example"));
        Intent view = shadowOf(web).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("mailto:privacy@legal-notice.example", view.getDataString());

        // The error description is shown unchanged as the toast text.
        client.onReceivedError(web.webView, -2, "net::ERR_NAME_NOT_RESOLVED", "https://legal-notice.example/");
        assertEquals("net::ERR_NAME_NOT_RESOLVED", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void backClosesThePage() {
        WebActivity web = Robolectric.buildActivity(WebActivity.class).setup().get();
        web.onBackPressed();
        assertTrue(web.isFinishing());
    }
}
