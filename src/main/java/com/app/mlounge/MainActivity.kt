/*
 * Creates the AppContainer in onCreate and provides it to the whole composition. Inside that
 * scope, settings effects run first. The stored font-scale and theme names are then collected and
 * matched to their enums. Finally, the remembered app content is drawn through the theme.
 */
package com.app.mlounge

import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.getValue
import androidx.compose.runtime.internal.ComposableLambda
import androidx.compose.runtime.internal.rememberComposableLambda
import androidx.compose.ui.Modifier
import com.app.mlounge.ui.ModifierContent
import com.app.mlounge.ui.components.SettingsEffects
import com.app.mlounge.ui.theme.AppTheme
import com.app.mlounge.ui.theme.FontScale
import com.app.mlounge.ui.theme.ThemeVariant

/** The app's start: creates the app objects once and shows the themed navigation host. */
class MainActivity : ComponentActivity() {
    /**
     * This is lateinit, so reading it before onCreate assigns it throws.
     */
    lateinit var container: AppContainer

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Passing applicationContext keeps the container from holding on to this activity.
        container = AppContainer(applicationContext)
        setContent {
            CompositionLocalProvider(LocalAppContainer provides container) {
                SettingsEffects()
                val fontScale by container.preferences.fontScale.collectAsState(null)
                val variant by container.preferences.themeVariant.collectAsState(null)
                val content = rememberComposableLambda(0x4d41494e, true, ModifierContent(Modifier, 0, 0))
                // Both names start as null until the preference emits, so the first entry of each
                // enum is used until then; an unknown stored name falls back the same way.
                AppTheme.applyTheme(
                    FontScale.entries.firstOrNull { it.name == fontScale } ?: FontScale.entries.first(),
                    ThemeVariant.entries.firstOrNull { it.name == variant } ?: ThemeVariant.entries.first(),
                    content as ComposableLambda, currentComposer, 0,
                )
            }
        }
    }
}
