package com.app.mlounge.ui.theme

import androidx.compose.material3.ColorScheme
import androidx.compose.material3.Typography
import androidx.compose.material3.darkColorScheme
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.em
import androidx.compose.ui.unit.sp

/** The app's dark palette, as packed Color values (see [color]). */
object AppColors {
    /**
     * Alpha FF sets the sign bit, so every packed value here is a negative Long; only its bits
     * matter.
     */
    @JvmField val primary: Long = packed(0xFFE50914)
    @JvmField val primaryContainer: Long = packed(0xFF5C0408)
    @JvmField val secondary: Long = packed(0xFF4FC3F7)
    @JvmField val tertiary: Long = packed(0xFFFFB74D)
    @JvmField val background: Long = packed(0xFF121212)
    @JvmField val onBackground: Long = packed(0xFFEDEDED)
    @JvmField val surface: Long = packed(0xFF1E1E1E)
    @JvmField val onSurface: Long = packed(0xFFEDEDED)
    @JvmField val surfaceVariant: Long = packed(0xFF2C2C2C)
    @JvmField val onSurfaceVariant: Long = packed(0xFFB3B3B3)
    @JvmField val error: Long = packed(0xFFCF6679)
    @JvmField val outline: Long = packed(0xFF5A5A5A)
    @JvmField val textSecondary: Long = packed(0xFF9E9E9E)
}

/**
 * An sRGB color packs as ARGB in the high 32 bits; for example, 0xFF121212 gives
 * 0xFF12121200000000.
 */
private fun packed(argb: Long): Long = Color(argb).value.toLong()

/** The Color of a packed value such as an [AppColors] field. */
fun color(packed: Long): Color = Color(packed.toULong())

/** Text size scale chosen in settings; the first entry is the default. */
enum class FontScale(@JvmField val scale: Float) {
    // Saved by name (see SettingsViewModel.setFontScale), so a renamed entry no longer matches a
    // saved choice.
    NORMAL(1.0f),
    SMALL(0.85f),
    LARGE(1.15f),
    EXTRA_LARGE(1.3f)
}

/** Look of the dark theme, provided to the content through ThemeProviders.themeProvider; the first entry is the default. */
enum class ThemeVariant {
    /**
     * Saved by name (see SettingsViewModel.setThemeVariant); renaming an entry breaks the match
     * with a saved choice.
     */
    DEFAULT,
    AMOLED
}

/** [color] with its alpha replaced by [alpha]. */
fun withAlpha(alpha: Float, color: Long): Long = Color(color.toULong()).copy(alpha = alpha).value.toLong()

/**
 * The app's dark color scheme from the palette; the four gray shades fill the outline variant and the
 * low/highest surface containers, and every other role keeps Material's dark default.
 */
fun darkScheme(
    primary: Long, onPrimary: Long, primaryContainer: Long, secondary: Long, onSecondary: Long,
    secondaryContainer: Long, tertiary: Long, background: Long, onBackground: Long, surface: Long,
    onSurface: Long, surfaceVariant: Long, onSurfaceVariant: Long, error: Long, outline: Long,
    outlineVariant: Long, surfaceContainerLow: Long, surfaceContainerHighest: Long, surfaceContainerLowest: Long
): ColorScheme {
    // Arguments are packed Color bits, not raw ARGB; passing 0xFF121212 directly gives another
    // color.
    fun c(value: Long) = Color(value.toULong())
    // Some roles share a value: onPrimary also fills onPrimaryContainer and onError, secondary
    // fills onSecondaryContainer, onSecondary fills onTertiary, and primary fills surfaceTint.
    return darkColorScheme(
        primary = c(primary), onPrimary = c(onPrimary), primaryContainer = c(primaryContainer),
        onPrimaryContainer = c(onPrimary), secondary = c(secondary), onSecondary = c(onSecondary),
        secondaryContainer = c(secondaryContainer), onSecondaryContainer = c(secondary), tertiary = c(tertiary),
        onTertiary = c(onSecondary), background = c(background), onBackground = c(onBackground),
        surface = c(surface), onSurface = c(onSurface), surfaceVariant = c(surfaceVariant),
        onSurfaceVariant = c(onSurfaceVariant), surfaceTint = c(primary), error = c(error), onError = c(onPrimary),
        outline = c(outline), outlineVariant = c(outlineVariant), surfaceContainerHigh = c(surface),
        surfaceContainerHighest = c(surfaceContainerHighest), surfaceContainerLow = c(surfaceContainerLow),
        surfaceContainerLowest = c(surfaceContainerLowest), surfaceDim = c(background)
    )
}

/** A text style with only size, weight and line height set (sizes are packed TextUnits). */
fun textStyle(fontSize: Long, fontWeight: FontWeight, lineHeight: Long): TextStyle =
    TextStyle(fontSize = unpack(fontSize), fontWeight = fontWeight, lineHeight = unpack(lineHeight))

/** A packed TextUnit: the unit type in the high 32 bits (1 = sp, 2 = em), the float bits in the low 32. */
private fun unpack(packed: Long): TextUnit {
    // The low 32 bits hold the float; 16.sp packs as 0x1_41800000 and 1.5.em as 0x2_3FC00000.
    val value = Float.fromBits(packed.toInt())
    // Any other type, zero included, gives Unspecified.
    return when (packed ushr 32) {
        1L -> value.sp
        2L -> value.em
        else -> TextUnit.Unspecified
    }
}

/** Material typography with the app's headline, title, body and label styles; display styles keep their defaults. */
fun typography(
    headlineLarge: TextStyle, headlineMedium: TextStyle, headlineSmall: TextStyle, titleLarge: TextStyle,
    titleMedium: TextStyle, titleSmall: TextStyle, bodyLarge: TextStyle, bodyMedium: TextStyle, bodySmall: TextStyle,
    labelLarge: TextStyle, labelMedium: TextStyle, labelSmall: TextStyle
): Typography = Typography(
    headlineLarge = headlineLarge, headlineMedium = headlineMedium, headlineSmall = headlineSmall,
    titleLarge = titleLarge, titleMedium = titleMedium, titleSmall = titleSmall, bodyLarge = bodyLarge,
    bodyMedium = bodyMedium, bodySmall = bodySmall, labelLarge = labelLarge, labelMedium = labelMedium,
    labelSmall = labelSmall
)
