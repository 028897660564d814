/*
 * Produces a Material Typography of twelve text styles whose font sizes and line heights are base
 * sp values multiplied by one scale factor. ThemeKt.textStyle builds each style from a size, a
 * weight and a line height, and the twelve styles are passed positionally to ThemeKt.typography.
 * ThemeContentLambda calls createTypography with the scale of the FontScale, so each run of the
 * theme body that is not skipped gets a freshly built Typography.
 */
package com.app.mlounge.ui.theme;

import androidx.compose.material3.Typography;
import androidx.compose.ui.text.font.FontWeight;
import androidx.compose.ui.text.TextStyle;
import androidx.compose.ui.unit.TextUnitKt;

public abstract class AppTypography {
    static {
        createTypography(1.0f);
    }

    // Builds the typography with every font size and line height multiplied by scale.
    public static final Typography createTypography(float scale) {
        FontWeight headlineLargeWeight = FontWeight.Companion.getBold();
        // Every size and line height is in sp.
        long headlineLargeSize = TextUnitKt.getSp(28 * scale);
        // Example: scale 1.5 gives headlineLarge 42sp text on a 54sp line; scale 0 collapses every
        // size to 0sp.
        long headlineLargeLineHeight = TextUnitKt.getSp(36 * scale);
        TextStyle headlineLarge = ThemeKt.textStyle(headlineLargeSize, headlineLargeWeight, headlineLargeLineHeight);
        long headlineMediumSize = TextUnitKt.getSp(24 * scale);
        // SemiBold is shared by headlineMedium, headlineSmall and titleLarge; only headlineLarge
        // is Bold.
        FontWeight headlineWeight = FontWeight.Companion.getSemiBold();
        long headlineMediumLineHeight = TextUnitKt.getSp(32 * scale);
        TextStyle headlineMedium = ThemeKt.textStyle(headlineMediumSize, headlineWeight, headlineMediumLineHeight);
        long headlineSmallSize = TextUnitKt.getSp(20 * scale);
        long headlineSmallLineHeight = TextUnitKt.getSp(28 * scale);
        TextStyle headlineSmall = ThemeKt.textStyle(headlineSmallSize, headlineWeight, headlineSmallLineHeight);
        // titleLarge keeps the headline weight but uses 18sp text on a 24sp line.
        long titleLargeSize = TextUnitKt.getSp(18 * scale);
        long titleLargeLineHeight = TextUnitKt.getSp(24 * scale);
        TextStyle titleLarge = ThemeKt.textStyle(titleLargeSize, headlineWeight, titleLargeLineHeight);
        // Medium weight serves titleMedium, titleSmall and all three label styles.
        FontWeight titleWeight = FontWeight.Companion.getMedium();
        long titleMediumSize = TextUnitKt.getSp(16 * scale);
        long titleMediumLineHeight = TextUnitKt.getSp(22 * scale);
        TextStyle titleMedium = ThemeKt.textStyle(titleMediumSize, titleWeight, titleMediumLineHeight);
        long titleSmallSize = TextUnitKt.getSp(14 * scale);
        long titleSmallLineHeight = TextUnitKt.getSp(20 * scale);
        TextStyle titleSmall = ThemeKt.textStyle(titleSmallSize, titleWeight, titleSmallLineHeight);
        // Only the three body styles use Normal weight.
        FontWeight bodyWeight = FontWeight.Companion.getNormal();
        long bodyLargeSize = TextUnitKt.getSp(16 * scale);
        long bodyLargeLineHeight = TextUnitKt.getSp(24 * scale);
        TextStyle bodyLarge = ThemeKt.textStyle(bodyLargeSize, bodyWeight, bodyLargeLineHeight);
        long bodyMediumSize = TextUnitKt.getSp(14 * scale);
        long bodyMediumLineHeight = TextUnitKt.getSp(20 * scale);
        TextStyle bodyMedium = ThemeKt.textStyle(bodyMediumSize, bodyWeight, bodyMediumLineHeight);
        long bodySmallSize = TextUnitKt.getSp(12 * scale);
        long bodySmallLineHeight = TextUnitKt.getSp(16 * scale);
        TextStyle bodySmall = ThemeKt.textStyle(bodySmallSize, bodyWeight, bodySmallLineHeight);
        // labelLarge has the same 14/20 sp metrics as bodyMedium and differs only in weight;
        // labelMedium likewise matches bodySmall at 12/16.
        long labelLargeSize = TextUnitKt.getSp(14 * scale);
        long labelLargeLineHeight = TextUnitKt.getSp(20 * scale);
        TextStyle labelLarge = ThemeKt.textStyle(labelLargeSize, titleWeight, labelLargeLineHeight);
        long labelMediumSize = TextUnitKt.getSp(12 * scale);
        long labelMediumLineHeight = TextUnitKt.getSp(16 * scale);
        TextStyle labelMedium = ThemeKt.textStyle(labelMediumSize, titleWeight, labelMediumLineHeight);
        long labelSmallSize = TextUnitKt.getSp(scale * 10);
        long labelSmallLineHeight = TextUnitKt.getSp(14 * scale);
        // Arguments go in headline, title, body, label order; labelSmall, at 10sp on a 14sp line,
        // is built inline as the last one.
        return ThemeKt.typography(headlineLarge, headlineMedium, headlineSmall, titleLarge, titleMedium, titleSmall, bodyLarge, bodyMedium, bodySmall, labelLarge, labelMedium, ThemeKt.textStyle(labelSmallSize, titleWeight, labelSmallLineHeight));
    }
}
