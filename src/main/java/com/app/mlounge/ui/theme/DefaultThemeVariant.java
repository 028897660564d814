package com.app.mlounge.ui.theme;

import kotlin.jvm.functions.Function0;

/**
 * Selector 27: the theme variant read where none was provided.
 */
public final class DefaultThemeVariant implements Function0 {
    public final int selector;

    public DefaultThemeVariant(int selector) {
        this.selector = selector;
    }

    @Override
    public final Object invoke() {
        // The same value whatever the selector.
        return ThemeVariant.DEFAULT;
    }
}
