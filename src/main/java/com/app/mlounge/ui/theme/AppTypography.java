package com.app.mlounge.ui.theme;

import androidx.compose.material3.r3;
import androidx.compose.ui.text.font.k;
import androidx.compose.ui.text.m0;

public abstract class AppTypography {
    static {
        // Builds the default 1.0 scale typography once at class load; the result is discarded.
        createTypography(1.0f);
    }

    // Builds the typography with every font size and line height multiplied by scale.
    public static final r3 createTypography(float scale) {
        k headlineLargeWeight = k.A;
        // The second argument is the unit type tag passed to R with every size here, so every size
        // and line height uses the same unit.
        long headlineLargeSize = _COROUTINE.a.R(28 * scale, 4294967296L);
        long headlineLargeLineHeight = _COROUTINE.a.R(36 * scale, 4294967296L);
        // Only size, weight and line height are set; the mask 16646137 leaves the other style
        // fields at their defaults.
        m0 headlineLarge = new m0(0L, headlineLargeSize, headlineLargeWeight, 0L, 0, headlineLargeLineHeight, 16646137);
        long headlineMediumSize = _COROUTINE.a.R(24 * scale, 4294967296L);
        // Headline medium, headline small and title large share this weight; only headline large
        // uses k.A.
        k headlineWeight = k.z;
        long headlineMediumLineHeight = _COROUTINE.a.R(32 * scale, 4294967296L);
        m0 headlineMedium = new m0(0L, headlineMediumSize, headlineWeight, 0L, 0, headlineMediumLineHeight, 16646137);
        long headlineSmallSize = _COROUTINE.a.R(20 * scale, 4294967296L);
        long headlineSmallLineHeight = _COROUTINE.a.R(28 * scale, 4294967296L);
        m0 headlineSmall = new m0(0L, headlineSmallSize, headlineWeight, 0L, 0, headlineSmallLineHeight, 16646137);
        long titleLargeSize = _COROUTINE.a.R(18 * scale, 4294967296L);
        long titleLargeLineHeight = _COROUTINE.a.R(24 * scale, 4294967296L);
        m0 titleLarge = new m0(0L, titleLargeSize, headlineWeight, 0L, 0, titleLargeLineHeight, 16646137);
        // Titles and all labels share this weight, so a change here affects both groups.
        k titleWeight = k.y;
        long titleMediumSize = _COROUTINE.a.R(16 * scale, 4294967296L);
        long titleMediumLineHeight = _COROUTINE.a.R(22 * scale, 4294967296L);
        m0 titleMedium = new m0(0L, titleMediumSize, titleWeight, 0L, 0, titleMediumLineHeight, 16646137);
        long titleSmallSize = _COROUTINE.a.R(14 * scale, 4294967296L);
        long titleSmallLineHeight = _COROUTINE.a.R(20 * scale, 4294967296L);
        m0 titleSmall = new m0(0L, titleSmallSize, titleWeight, 0L, 0, titleSmallLineHeight, 16646137);
        k bodyWeight = k.x;
        long bodyLargeSize = _COROUTINE.a.R(16 * scale, 4294967296L);
        long bodyLargeLineHeight = _COROUTINE.a.R(24 * scale, 4294967296L);
        m0 bodyLarge = new m0(0L, bodyLargeSize, bodyWeight, 0L, 0, bodyLargeLineHeight, 16646137);
        long bodyMediumSize = _COROUTINE.a.R(14 * scale, 4294967296L);
        long bodyMediumLineHeight = _COROUTINE.a.R(20 * scale, 4294967296L);
        m0 bodyMedium = new m0(0L, bodyMediumSize, bodyWeight, 0L, 0, bodyMediumLineHeight, 16646137);
        long bodySmallSize = _COROUTINE.a.R(12 * scale, 4294967296L);
        long bodySmallLineHeight = _COROUTINE.a.R(16 * scale, 4294967296L);
        m0 bodySmall = new m0(0L, bodySmallSize, bodyWeight, 0L, 0, bodySmallLineHeight, 16646137);
        long labelLargeSize = _COROUTINE.a.R(14 * scale, 4294967296L);
        long labelLargeLineHeight = _COROUTINE.a.R(20 * scale, 4294967296L);
        m0 labelLarge = new m0(0L, labelLargeSize, titleWeight, 0L, 0, labelLargeLineHeight, 16646137);
        long labelMediumSize = _COROUTINE.a.R(12 * scale, 4294967296L);
        long labelMediumLineHeight = _COROUTINE.a.R(16 * scale, 4294967296L);
        m0 labelMedium = new m0(0L, labelMediumSize, titleWeight, 0L, 0, labelMediumLineHeight, 16646137);
        long labelSmallSize = _COROUTINE.a.R(scale * 10, 4294967296L);
        long labelSmallLineHeight = _COROUTINE.a.R(14 * scale, 4294967296L);
        // The final 7 is a default mask for the remaining r3 slots, which keep library defaults.
        return new r3(headlineLarge, headlineMedium, headlineSmall, titleLarge, titleMedium, titleSmall, bodyLarge, bodyMedium, bodySmall, labelLarge, labelMedium, new m0(0L, labelSmallSize, titleWeight, 0L, 0, labelSmallLineHeight, 16646137), 7);
    }
}
