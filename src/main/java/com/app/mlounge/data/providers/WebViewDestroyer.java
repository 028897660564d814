/*
 * Runnable that stops and destroys a WebView in a way chosen by mode. Mode 0 stops and destroys.
 * Mode 1 does the same but swallows any Exception. Mode 2 and every other value load about:blank
 * between stopping and destroying. CookieFetchCallback posts it with mode 0.
 */
package com.app.mlounge.data.providers;

import android.webkit.WebView;

public final class WebViewDestroyer implements Runnable {
    public final WebView webView;
    public final int mode;

    public WebViewDestroyer(WebView webView, int i) {
        this.mode = i;
        this.webView = webView;
    }

    @Override
    public final void run() {
        switch (this.mode) {
            case 0: {
                WebView view = this.webView;
                view.stopLoading();
                view.destroy();
                return;
            }
            case 1: {
                WebView view = this.webView;
                try {
                    view.stopLoading();
                    view.destroy();
                    return;
                } catch (Exception ignored) {
                    return;
                }
            }
            case 2: {
                WebView view = this.webView;
                view.stopLoading();
                // Loading about:blank replaces the current page before the WebView is destroyed.
                view.loadUrl("about:blank");
                view.destroy();
                return;
            }
            default: {
                WebView view = this.webView;
                view.stopLoading();
                view.loadUrl("about:blank");
                view.destroy();
                return;
            }
        }
    }
}
