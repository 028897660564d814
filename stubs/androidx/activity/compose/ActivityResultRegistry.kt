// Stand-in for androidx.activity.compose's rememberLauncherForActivityResult and ManagedActivityResultLauncher: launch starts the contract's intent (or permission request) on the activity; no other app answers on this device, so a cancelled result comes back unless the contract has one at once.
package androidx.activity.compose

import android.app.Activity
import androidx.activity.result.contract.ActivityResultContract
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.platform.LocalContext

class ManagedActivityResultLauncher<I, O>(
    private val activity: Activity,
    private val contract: ActivityResultContract<I, O>,
    private val onResult: (O) -> Unit,
) {
    fun launch(input: I) {
        val synchronous = contract.getSynchronousResult(activity, input)
        if (synchronous != null) {
            onResult(synchronous.value)
            return
        }
        val intent = contract.createIntent(activity, input)
        if (intent.action == ActivityResultContracts.RequestPermission.ACTION_REQUEST_PERMISSIONS) {
            activity.requestPermissions(intent.getStringArrayExtra(ActivityResultContracts.RequestPermission.EXTRA_PERMISSIONS)!!, 0)
        } else {
            activity.startActivityForResult(intent, 0)
        }
        // This stub reports a cancelled result at once; androidx delivers the launched activity's
        // actual result later.
        onResult(contract.parseResult(Activity.RESULT_CANCELED, null))
    }
}

@Composable
fun <I, O> rememberLauncherForActivityResult(
    contract: ActivityResultContract<I, O>,
    onResult: (O) -> Unit,
): ManagedActivityResultLauncher<I, O> {
    val currentOnResult = rememberUpdatedState(onResult)
    val activity = LocalContext.current as Activity
    return remember(contract, activity) {
        ManagedActivityResultLauncher(activity, contract) { currentOnResult.value(it) }
    }
}
