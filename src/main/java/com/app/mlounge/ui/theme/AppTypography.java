package com.app.mlounge.ui.theme;

import androidx.compose.material3.Typography;
import androidx.compose.ui.text.font.FontWeight;
import androidx.compose.ui.text.TextStyle;

public abstract class AppTypography {
    static {
        // Builds the default 1.0 scale typography once at class load; the result is discarded.
        createTypography(1.0f);
    }

    // Builds the typography with every font size and line height multiplied by scale.
    public static final Typography createTypography(float scale) {
        FontWeight headlineLargeWeight = FontWeight.Companion.getBold();
        // The second argument is the unit type tag passed to R with every size here, so every size
        // and line height uses the same unit.
        long headlineLargeSize = _COROUTINE.a.R(28 * scale, 4294967296L);
        long headlineLargeLineHeight = _COROUTINE.a.R(36 * scale, 4294967296L);
        // Only size, weight and line height are set; the mask 16646137 leaves the other style
        // fields at their defaults.
        TextStyle headlineLarge = ThemeKt.textStyle(headlineLargeSize, headlineLargeWeight, headlineLargeLineHeight);
        long headlineMediumSize = _COROUTINE.a.R(24 * scale, 4294967296L);
        // Headline medium, headline small and title large share this weight; only headline large
        // uses k.A.
        FontWeight headlineWeight = FontWeight.Companion.getSemiBold();
        long headlineMediumLineHeight = _COROUTINE.a.R(32 * scale, 4294967296L);
        TextStyle headlineMedium = ThemeKt.textStyle(headlineMediumSize, headlineWeight, headlineMediumLineHeight);
        long headlineSmallSize = _COROUTINE.a.R(20 * scale, 4294967296L);
        long headlineSmallLineHeight = _COROUTINE.a.R(28 * scale, 4294967296L);
        TextStyle headlineSmall = ThemeKt.textStyle(headlineSmallSize, headlineWeight, headlineSmallLineHeight);
        long titleLargeSize = _COROUTINE.a.R(18 * scale, 4294967296L);
        long titleLargeLineHeight = _COROUTINE.a.R(24 * scale, 4294967296L);
        TextStyle titleLarge = ThemeKt.textStyle(titleLargeSize, headlineWeight, titleLargeLineHeight);
        // Titles and all labels share this weight, so a change here affects both groups.
        FontWeight titleWeight = FontWeight.Companion.getMedium();
        long titleMediumSize = _COROUTINE.a.R(16 * scale, 4294967296L);
        long titleMediumLineHeight = _COROUTINE.a.R(22 * scale, 4294967296L);
        TextStyle titleMedium = ThemeKt.textStyle(titleMediumSize, titleWeight, titleMediumLineHeight);
        long titleSmallSize = _COROUTINE.a.R(14 * scale, 4294967296L);
        long titleSmallLineHeight = _COROUTINE.a.R(20 * scale, 4294967296L);
        TextStyle titleSmall = ThemeKt.textStyle(titleSmallSize, titleWeight, titleSmallLineHeight);
        FontWeight bodyWeight = FontWeight.Companion.getNormal();
        long bodyLargeSize = _COROUTINE.a.R(16 * scale, 4294967296L);
        long bodyLargeLineHeight = _COROUTINE.a.R(24 * scale, 4294967296L);
        TextStyle bodyLarge = ThemeKt.textStyle(bodyLargeSize, bodyWeight, bodyLargeLineHeight);
        long bodyMediumSize = _COROUTINE.a.R(14 * scale, 4294967296L);
        long bodyMediumLineHeight = _COROUTINE.a.R(20 * scale, 4294967296L);
        TextStyle bodyMedium = ThemeKt.textStyle(bodyMediumSize, bodyWeight, bodyMediumLineHeight);
        long bodySmallSize = _COROUTINE.a.R(12 * scale, 4294967296L);
        long bodySmallLineHeight = _COROUTINE.a.R(16 * scale, 4294967296L);
        TextStyle bodySmall = ThemeKt.textStyle(bodySmallSize, bodyWeight, bodySmallLineHeight);
        long labelLargeSize = _COROUTINE.a.R(14 * scale, 4294967296L);
        long labelLargeLineHeight = _COROUTINE.a.R(20 * scale, 4294967296L);
        TextStyle labelLarge = ThemeKt.textStyle(labelLargeSize, titleWeight, labelLargeLineHeight);
        long labelMediumSize = _COROUTINE.a.R(12 * scale, 4294967296L);
        long labelMediumLineHeight = _COROUTINE.a.R(16 * scale, 4294967296L);
        TextStyle labelMedium = ThemeKt.textStyle(labelMediumSize, titleWeight, labelMediumLineHeight);
        long labelSmallSize = _COROUTINE.a.R(scale * 10, 4294967296L);
        long labelSmallLineHeight = _COROUTINE.a.R(14 * scale, 4294967296L);
        // The final 7 is a default mask for the remaining r3 slots, which keep library defaults.
        return ThemeKt.typography(headlineLarge, headlineMedium, headlineSmall, titleLarge, titleMedium, titleSmall, bodyLarge, bodyMedium, bodySmall, labelLarge, labelMedium, ThemeKt.textStyle(labelSmallSize, titleWeight, labelSmallLineHeight));
    }
}
