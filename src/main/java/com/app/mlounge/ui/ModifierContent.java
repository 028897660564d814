/*
 * Re-invokes one of two composables with a stored Modifier. Kind 0 calls AppNavHost and any other
 * kind calls LoadingState, each with a fixed value passed through updateChangedFlags.
 */
package com.app.mlounge.ui;

import androidx.compose.runtime.Composer;

import com.app.mlounge.ui.components.UiComponentsKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class ModifierContent implements Function2 {

    // selects which composable this instance restarts
    public final int kind;
    public final androidx.compose.ui.Modifier modifier;

    public ModifierContent(androidx.compose.ui.Modifier modifierValue, int i, int i2) {
        kind = i2;
        this.modifier = modifierValue;
    }

    private final Object invoke$lambda$0(Composer composer, int changed) {
        AppNavigationKt.AppNavHost(modifier, composer, androidx.compose.runtime.RecomposeScopeImplKt.updateChangedFlags(7));
        return Unit.INSTANCE;
    }

    private final Object invoke$lambda$1(Composer composer, int changed) {
        UiComponentsKt.LoadingState(modifier, composer, androidx.compose.runtime.RecomposeScopeImplKt.updateChangedFlags(1));
        return Unit.INSTANCE;
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        int i = kind;
        // p2 is the boxed change-flag int, and p1 must be the active Composer.
        int changed = ((Number) p2).intValue();

        // Kind 0 selects the navigation host; every other kind, including negatives, selects the
        // loading state.
        return switch (i) {
            case 0 -> invoke$lambda$0((Composer) p1, changed);
            default -> invoke$lambda$1((Composer) p1, changed);
        };
    }
}
