/*
 * Gson-mapped holder for a proxyHeaders field. Its equals treats any two instances as equal,
 * hashCode is a constant to match, and toString returns fixed text.
 */
package com.app.mlounge.data.providers;

import com.google.gson.annotations.SerializedName;

final class BehaviorHints {
    @SerializedName("proxyHeaders")
    private ProxyHeaders proxyHeaders;

    @Override
    public final boolean equals(Object obj) {
        return this == obj || (obj instanceof BehaviorHints);
    }

    @Override
    public final int hashCode() {
        return 0;
    }

    @Override
    public final String toString() {
        return "BehaviorHints(notWebReady=null, proxyHeaders=null)";
    }
}
