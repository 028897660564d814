/*
 * Keeps the arguments of one AppTheme.applyTheme call so that Compose can run the same call again
 * with a new composer when its scope must recompose.
 */
package com.app.mlounge.ui.theme;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.runtime.internal.ComposableLambda;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

/**
 * Selector 16: the restart block of AppTheme.applyTheme, which runs it again with the same
 * arguments.
 */
public final class ApplyThemeRestart implements Function2 {
    public final Object fontScale;
    public final Object variant;
    public final Object content;
    public final int changed;
    public final int selector;

    public ApplyThemeRestart(Object fontScale, Object variant, Object content, int changed, int selector) {
        this.fontScale = fontScale;
        this.variant = variant;
        this.content = content;
        this.changed = changed;
        this.selector = selector;
    }

    @Override
    public final Object invoke(Object composer, Object changedArg) {
        ((Number) changedArg).intValue();
        // Reuses the stored changed flags with the lowest bit set, passed through
        // updateChangedFlags, so the rerun is not skipped as unchanged.
        AppTheme.applyTheme((FontScale) this.fontScale, (ThemeVariant) this.variant, (ComposableLambda) this.content, (Composer) composer, RecomposeScopeImplKt.updateChangedFlags(this.changed | 1));
        return Unit.INSTANCE;
    }
}
