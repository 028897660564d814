/*
 * Handles the value from a WebView script evaluation once. The call that flips the shared
 * completed flag first unescapes the returned text and reads the cookies for url. It then posts
 * the WebView's teardown to its UI thread and resumes the waiting coroutine with a WebViewResult,
 * or with null when the text is blank.
 */
package com.app.mlounge.data.providers;

import android.webkit.CookieManager;
import android.webkit.ValueCallback;
import android.webkit.WebView;

import java.util.concurrent.atomic.AtomicBoolean;

import kotlinx.coroutines.CancellableContinuationImpl;

public final class CookieFetchCallback implements ValueCallback {
    public final CancellableContinuationImpl continuation;
    public final AtomicBoolean completed;
    public final String url;
    public final WebView webView;

    public CookieFetchCallback(AtomicBoolean completed, String url, WebView webView, CancellableContinuationImpl continuation) {
        this.completed = completed;
        this.url = url;
        this.webView = webView;
        this.continuation = continuation;
    }

    @Override
    public final void onReceiveValue(Object obj) {
        String raw = (String) obj;
        // Any later call sharing the same completed flag returns here, so the continuation is
        // resumed at most once.
        if (!this.completed.compareAndSet(false, true)) {
            return;
        }
        String cookies = "";
        String unquoted;
        String html;
        // the script result arrives as a quoted JSON string; strip the quotes and undo its escapes
        if (raw != null && (unquoted = kotlin.text.StringsKt.trim(raw, '"')) != null) {
            html = kotlin.text.StringsKt.replace(
                    kotlin.text.StringsKt.replace(
                    kotlin.text.StringsKt.replace(
                    kotlin.text.StringsKt.replace(kotlin.text.StringsKt.replace(unquoted, "\\u003C", "<", false), "\\u003E", ">", false), "\\\"", "\"", false),
                    "\\/", "/", false), "\\n", "\n", false);
        } else {
            html = "";
        }
        WebViewScraper.INSTANCE.getClass();
        WebViewScraper.prepareUrl(this.url);
        // A missing cookie for url leaves cookies as the empty string rather than null.
        String cookie = CookieManager.getInstance().getCookie(this.url);
        if (cookie != null) {
            cookies = cookie;
        }
        WebView view = this.webView;
        // Teardown is posted rather than run inline, and it happens whether or not a result is
        // delivered.
        view.post(new WebViewDestroyer(view, 0));
        if (!kotlin.text.StringsKt.isBlank(html)) {
            this.continuation.resumeWith(new WebViewResult(html, cookies));
        } else {
            this.continuation.resumeWith(null);
        }
    }
}
