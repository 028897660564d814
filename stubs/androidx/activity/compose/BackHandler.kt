// Stand-in for androidx.activity.compose's BackHandler: registers onBack with the activity's OnBackPressedDispatcher while composed.
package androidx.activity.compose

import androidx.activity.ComponentActivity
import androidx.activity.d0
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.SideEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.platform.LocalContext
import androidx.lifecycle.compose.LocalLifecycleOwner

@Composable
fun BackHandler(enabled: Boolean = true, onBack: () -> Unit) {
    val currentOnBack by rememberUpdatedState(onBack)
    val callback = remember {
        object : d0(enabled) {
            override fun handleOnBackPressed() {
                currentOnBack()
            }
        }
    }
    SideEffect { callback.e(enabled) }
    // This stub gets the dispatcher by casting LocalContext to ComponentActivity, so other
    // contexts fail with a cast error. The library reads LocalOnBackPressedDispatcherOwner
    // instead.
    val dispatcher = (LocalContext.current as ComponentActivity).onBackPressedDispatcher
    val lifecycleOwner = LocalLifecycleOwner.current
    DisposableEffect(lifecycleOwner, dispatcher) {
        dispatcher.addCallback(lifecycleOwner, callback)
        onDispose { callback.remove() }
    }
}
