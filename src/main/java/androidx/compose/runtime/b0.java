package androidx.compose.runtime;

import com.app.mlounge.ui.theme.ThemeVariant;

import kotlin.jvm.functions.Function0;

/**
 * Selector 27: the theme variant read where none was provided.
 */
public final class b0 implements Function0 {
    public final int selector;

    public b0(int selector) {
        this.selector = selector;
    }

    @Override
    public final Object invoke() {
        return ThemeVariant.DEFAULT;
    }
}
