/*
 * Creates a folder named by the trimmed text field inside the current directory and moves into it
 * on success. When the folder can neither be made nor already exists, the name is kept as pending
 * and storage access is requested: all-files access through settings on API 30 and up, the write
 * permission below that. Bumping the refresh counter lets observers reload the listing.
 */
package com.app.mlounge.ui.screens.player

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Environment
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.activity.result.ActivityResult
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import java.io.File

class DownloadFolderAction(
    private val context: Context,
    private val manageStorageLauncher: ManagedActivityResultLauncher<Intent, ActivityResult>,
    private val writePermissionLauncher: ManagedActivityResultLauncher<String, Boolean>,
    private val folderNameState: MutableState<String>,
    private val currentDirState: MutableState<File>,
    private val pendingFolderNameState: MutableState<String?>,
    private val isCreatingState: MutableState<Boolean>,
    private val refreshCounter: MutableIntState
) {

    operator fun invoke() {
        val name = folderNameState.value.trim()
        if (name.length > 0) {
            val dir = File(currentDirState.value, name)
            // mkdirs returns false when the folder already exists, so the isDirectory check still
            // counts an existing folder as success.
            if (!dir.mkdirs() && !dir.isDirectory) {
                // Creation failed: remember the name and ask for storage access
                pendingFolderNameState.value = name
                if (Build.VERSION.SDK_INT >= 30) {
                    // If all-files access is already granted, nothing is launched and the pending
                    // name stays set.
                    if (!Environment.isExternalStorageManager()) {
                        try {
                            val intent = Intent("android.settings.MANAGE_APP_ALL_FILES_ACCESS_PERMISSION")
                            intent.data = Uri.parse("package:" + context.packageName)
                            manageStorageLauncher.launch(intent)
                        } catch (e: Exception) {
                            // Falls back to the general settings screen, without a package URI,
                            // when the per-app screen cannot be launched.
                            manageStorageLauncher.launch(Intent("android.settings.MANAGE_ALL_FILES_ACCESS_PERMISSION"))
                        }
                    }
                } else {
                    writePermissionLauncher.launch("android.permission.WRITE_EXTERNAL_STORAGE")
                }
            } else {
                currentDirState.value = dir
                refreshCounter.intValue = refreshCounter.intValue + 1
            }
        }
        // Also runs for blank names, so the creating flag clears even when nothing was made.
        isCreatingState.value = false
    }
}
