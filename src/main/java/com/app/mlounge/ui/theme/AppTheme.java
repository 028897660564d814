/*
 * Builds one dark Material colour scheme at class load and exposes a composable entry point that
 * installs it. applyTheme provides the theme variant through ThemeProviders.themeProvider, then
 * runs a ThemeContentLambda that applies colorScheme with typography scaled by the font scale.
 * Recomposition skips the body when neither argument changed and the composer allows it, and a
 * restart replays the same arguments.
 */
package com.app.mlounge.ui.theme;

import androidx.compose.material3.ColorScheme;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.CompositionLocalKt;
import androidx.compose.runtime.internal.ComposableLambdaKt;
import androidx.compose.runtime.ScopeUpdateScope;
import androidx.compose.runtime.internal.ComposableLambda;
import androidx.compose.ui.graphics.ColorKt;

public abstract class AppTheme {
    public static final ColorScheme colorScheme;

    // Color scheme built from the app palette, a few fixed grays and Material tokens.
    static {
        long primary = AppColors.primary;
        long onPrimary = ColorKt.Color(0xFFFFFFFFL);
        long primaryContainer = AppColors.primaryContainer;
        long secondary = AppColors.secondary;
        long onSecondary = ColorKt.Color(0xFF000000L);
        // secondaryContainer is derived from secondary with a 0.3 alpha rather than read from
        // AppColors.
        long secondaryContainer = ThemeKt.withAlpha(0.3f, secondary);
        long tertiary = AppColors.tertiary;
        long background = AppColors.background;
        long onBackground = AppColors.onBackground;
        long surface = AppColors.surface;
        long onSurface = AppColors.onSurface;
        long surfaceVariant = AppColors.surfaceVariant;
        long onSurfaceVariant = AppColors.onSurfaceVariant;
        long error = AppColors.error;
        long outline = AppColors.outline;
        // The last four colours are fixed ARGB literals rather than AppColors entries.
        long outlineVariant = ColorKt.Color(4280953386L);
        long surfaceContainerLow = ColorKt.Color(4281348144L);
        long surfaceContainerHighest = ColorKt.Color(4280821800L);
        long surfaceContainerLowest = ColorKt.Color(4279637526L);
        // The darkScheme call is positional; reordering any argument silently swaps colour roles.
        // onPrimary is reused for several "on" slots.
        colorScheme = ThemeKt.darkScheme(primary, onPrimary, primaryContainer, secondary, onSecondary, secondaryContainer, tertiary, background, onBackground, surface, onSurface, surfaceVariant, onSurfaceVariant, error, outline, outlineVariant, surfaceContainerLow, surfaceContainerHighest, surfaceContainerLowest);
    }

    // Provides the theme variant and wraps the content in the Material theme scaled by the font scale.
    public static final void applyTheme(FontScale fontScale, ThemeVariant variant, ComposableLambda content, Composer composer, int i) {
        composer = composer.startRestartGroup(-2011003514);
        // Bit 2 or 4 records whether the ordinal of fontScale changed, and bit 16 or 32 whether
        // the ordinal of variant did; i supplies the caller's own flags.
        int changed = (composer.changed(fontScale.ordinal()) ? 4 : 2) | i | (composer.changed(variant.ordinal()) ? 32 : 16);
        // With neither argument changed the bits are 2|16, and the value masked with 147 equals
        // 146 only if i also carries bit 128; only then, and only when the composer is skipping,
        // does the group skip.
        if ((changed & 147) != 146 || !composer.getSkipping()) {
            CompositionLocalKt.CompositionLocalProvider(ThemeProviders.themeProvider.provides(variant), (kotlin.jvm.functions.Function2) ComposableLambdaKt.rememberComposableLambda(-782960058, true, new ThemeContentLambda(fontScale, content), composer, 54), composer, 56);
        } else {
            composer.skipToGroupEnd();
        }
        // endRestartGroup returns null when nothing in the group can be invalidated; otherwise the
        // restart object re-invokes applyTheme with the captured arguments.
        ScopeUpdateScope t = composer.endRestartGroup();
        if (t != null) {
            t.updateScope(new ApplyThemeRestart(fontScale, variant, content, i, 16));
        }
    }
}
