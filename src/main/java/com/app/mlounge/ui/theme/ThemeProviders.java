/*
 * Holds the static composition local that AppTheme.applyTheme uses to hand the theme variant to
 * its content; reads outside a provider fall back to the default factory.
 */
package com.app.mlounge.ui.theme;

import androidx.compose.runtime.ProvidableCompositionLocal;

public abstract class ThemeProviders {
    // Composition local that carries the current theme variant.
    public static final ProvidableCompositionLocal themeProvider;

    static {
        DefaultThemeVariant defaultFactory = new DefaultThemeVariant(27);
        themeProvider = androidx.compose.runtime.CompositionLocalKt.staticCompositionLocalOf(defaultFactory);
    }
}
