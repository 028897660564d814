/*
 * Same pattern as BehaviorHints but typed with ProxyHeadersV2: every instance equals every other,
 * hashCode is always 0, and toString returns fixed text whatever the field holds.
 */
package com.app.mlounge.data.providers;

import com.google.gson.annotations.SerializedName;

final class BehaviorHintsWithSize {
    @SerializedName("proxyHeaders")
    private ProxyHeadersV2 proxyHeaders;

    @Override
    public final boolean equals(Object obj) {
        return this == obj || (obj instanceof BehaviorHintsWithSize);
    }

    @Override
    public final int hashCode() {
        return 0;
    }

    @Override
    public final String toString() {
        return "BehaviorHints(notWebReady=null, videoSize=null, proxyHeaders=null)";
    }
}
