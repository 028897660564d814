// Stand-in for androidx.activity.compose's setContent: shows the content on a HeadlessScene kept on the activity, with the activity as LocalContext, LocalLifecycleOwner and LocalViewModelStoreOwner.
package androidx.activity.compose

import androidx.activity.ComponentActivity
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionContext
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.platform.LocalContext
import androidx.lifecycle.compose.LocalLifecycleOwner
import androidx.lifecycle.viewmodel.compose.LocalViewModelStoreOwner

/** [parent] is accepted for the real signature; a headless scene has no parent composition. */
fun ComponentActivity.setContent(parent: CompositionContext? = null, content: @Composable () -> Unit) {
    val activity = this
    val provided: @Composable () -> Unit = {
        CompositionLocalProvider(
            LocalContext provides activity,
            LocalLifecycleOwner provides activity,
            LocalViewModelStoreOwner provides activity,
            content = content,
        )
    }
    val existing = scene
    if (existing != null) {
        existing.setContent(provided)
    } else {
        scene = HeadlessScene(HeadlessScene.WIDTH, HeadlessScene.HEIGHT, HeadlessScene.DENSITY, provided)
    }
    scene!!.render()
}
