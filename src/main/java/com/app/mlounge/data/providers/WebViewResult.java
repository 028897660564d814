/*
 * Immutable pair of page HTML and the cookie string for its URL, built by CookieFetchCallback.
 * Equality and hashing use both fields, so neither may be null.
 */
package com.app.mlounge.data.providers;

public final class WebViewResult {
    public final String html;
    public final String cookies;

    public WebViewResult(String html, String cookies) {
        this.html = html;
        this.cookies = cookies;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this != obj) {
            if (!(obj instanceof WebViewResult)) {
                return false;
            }
            WebViewResult webViewResult = (WebViewResult) obj;
            if (!this.html.equals(webViewResult.html) || !this.cookies.equals(webViewResult.cookies)) {
                return false;
            }
            return true;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        return this.cookies.hashCode() + (this.html.hashCode() * 31);
    }

    @Override
    public final String toString() {
        // The full HTML is included, so this text can be as long as the page itself.
        return "WebViewResult(html=" + this.html + ", cookies=" + this.cookies + ")";
    }
}
