// Stand-in for androidx.activity.result.contract's ActivityResultContracts: StartActivityForResult and RequestPermission.
package androidx.activity.result.contract

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import androidx.activity.result.ActivityResult

class ActivityResultContracts {
    class StartActivityForResult : ActivityResultContract<Intent, ActivityResult>() {
        override fun createIntent(context: Context, input: Intent): Intent = input

        override fun parseResult(resultCode: Int, intent: Intent?): ActivityResult = ActivityResult(resultCode, intent)
    }

    class RequestPermission : ActivityResultContract<String, Boolean>() {
        override fun createIntent(context: Context, input: String): Intent =
            Intent(ACTION_REQUEST_PERMISSIONS).putExtra(EXTRA_PERMISSIONS, arrayOf(input))

        override fun parseResult(resultCode: Int, intent: Intent?): Boolean =
            resultCode == Activity.RESULT_OK &&
                intent?.getIntArrayExtra(EXTRA_PERMISSION_GRANT_RESULTS)?.firstOrNull() == PackageManager.PERMISSION_GRANTED

        override fun getSynchronousResult(context: Context, input: String): SynchronousResult<Boolean>? =
            if (context.checkSelfPermission(input) == PackageManager.PERMISSION_GRANTED) SynchronousResult(true) else null

        /**
         * This stub keeps these keys on RequestPermission, whereas the library declares them on
         * RequestMultiplePermissions.
         */
        companion object {
            const val ACTION_REQUEST_PERMISSIONS = "androidx.activity.result.contract.action.REQUEST_PERMISSIONS"
            const val EXTRA_PERMISSIONS = "androidx.activity.result.contract.extra.PERMISSIONS"
            const val EXTRA_PERMISSION_GRANT_RESULTS = "androidx.activity.result.contract.extra.PERMISSION_GRANT_RESULTS"
        }
    }
}
