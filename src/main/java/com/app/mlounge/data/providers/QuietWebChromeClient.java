/*
 * WebChromeClient that returns true from onConsoleMessage for every mode. This reports each
 * console message as handled, so the WebView does not log it by default.
 */
package com.app.mlounge.data.providers;

import android.webkit.ConsoleMessage;
import android.webkit.WebChromeClient;

public final class QuietWebChromeClient extends WebChromeClient {
    public final int mode;

    public QuietWebChromeClient(int i) {
        this.mode = i;
    }

    @Override
    public final boolean onConsoleMessage(ConsoleMessage consoleMessage) {
        switch (this.mode) {
            case 0:
                return true;
            case 1:
                return true;
            default:
                return true;
        }
    }
}
