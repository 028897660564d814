/*
 * Lists the supported debrid services, each with a display label.
 */
package com.app.mlounge.ui.viewmodel;

public enum DebridProvider {
    REAL_DEBRID("Real-Debrid"),
    PREMIUMIZE("Premiumize"),
    TORBOX("TorBox");
    
    public final String label;

    DebridProvider(String label) {
        this.label = label;
    }
}
