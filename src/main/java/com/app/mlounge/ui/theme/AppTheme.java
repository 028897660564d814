package com.app.mlounge.ui.theme;

import androidx.compose.foundation.gestures.w1;
import androidx.compose.material3.n0;
import androidx.compose.material3.o0;
import androidx.compose.material3.tokens.d;
import androidx.compose.runtime.internal.k;
import androidx.compose.runtime.r1;
import androidx.compose.runtime.s;
import androidx.compose.runtime.w2;
import androidx.compose.ui.graphics.r;
import androidx.compose.ui.graphics.y;

public abstract class AppTheme {
    public static final n0 colorScheme;

    // Color scheme built from the app palette, a few fixed grays and Material tokens.
    static {
        long primary = AppColors.primary;
        long onPrimary = r.c;
        long primaryContainer = AppColors.primaryContainer;
        long secondary = AppColors.secondary;
        long onSecondary = r.b;
        // Secondary at 30% alpha, so the container reads as a tinted version of secondary over the
        // background.
        long secondaryContainer = r.c(0.3f, secondary);
        long tertiary = AppColors.tertiary;
        long background = AppColors.background;
        long onBackground = AppColors.onBackground;
        long surface = AppColors.surface;
        long onSurface = AppColors.onSurface;
        long surfaceVariant = AppColors.surfaceVariant;
        long onSurfaceVariant = AppColors.onSurfaceVariant;
        long error = AppColors.error;
        long outline = AppColors.outline;
        // The four hex values are ARGB longs with full alpha in the top byte, used for the surface
        // container slots.
        long ColorFromHex = y.d(4280953386L);
        long ColorFromHex2 = y.d(4281348144L);
        long ColorFromHex3 = y.d(4280821800L);
        long ColorFromHex4 = y.d(4279637526L);
        w2 defaultStyle = o0.a;
        // The n0 constructor is positional; reordering any argument silently swaps colour roles.
        // onPrimary is reused for several "on" slots.
        colorScheme = new n0(primary, onPrimary, primaryContainer, onPrimary, d.c, secondary, onSecondary, secondaryContainer, secondary, tertiary, onSecondary, d.t, d.j, background, onBackground, surface, onSurface, surfaceVariant, onSurfaceVariant, primary, d.d, d.b, error, onPrimary, d.a, d.e, outline, ColorFromHex, d.o, d.r, d.s_2, surface, ColorFromHex3, ColorFromHex2, ColorFromHex4, background, d.m, d.n, d.f, d.g, d.p, d.q, d.h, d.i, d.u, d.v, d.k, d.l);
    }

    // Provides the theme variant and wraps the content in the Material theme scaled by the font scale.
    public static final void applyTheme(FontScale fontScale, ThemeVariant variant, androidx.compose.runtime.internal.f content, androidx.compose.runtime.r composer, int i) {
        composer.c0(-2011003514);
        // Each parameter takes two bits of changed: 4 or 2 for the font scale, 32 or 16 for the
        // variant, merged with the caller's bits.
        int changed = (composer.d(fontScale.ordinal()) ? 4 : 2) | i | (composer.d(variant.ordinal()) ? 32 : 16);
        // Mask 147 covers bit 0 and the two parameter slots; 146 means both are unchanged and the
        // body can be skipped.
        if (composer.T(changed & 1, (changed & 147) != 146)) {
            // The theme variant is provided first so that content inside the Material theme can
            // read it.
            s.a(ThemeProviders.themeProvider.a(variant), k.c(-782960058, new ThemeContentLambda(fontScale, content), composer), composer, 56);
        } else {
            composer.W();
        }
        // The restart scope reruns applyTheme with the same arguments when its inputs are
        // invalidated.
        r1 t = composer.t();
        if (t != null) {
            t.d = new w1((Object) fontScale, (Object) variant, (Object) content, i, 16);
        }
    }
}
