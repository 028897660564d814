/*
 * Lists the downloads and the folder they are saved to, and lets the user act on each entry or
 * change the folder. Rows are collected from the download manager's DAO, so status and progress
 * changes recompose the list. A saved folder preference, once read, is pushed into the manager.
 * Each row's button depends on its status: cancel, play or retry. The folder chooser replaces the
 * list while open, and the chosen folder is written both to the manager and to preferences.
 */
package com.app.mlounge.ui.screens.downloads

import android.net.Uri
import android.os.Build
import android.os.Environment
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import androidx.compose.foundation.text.input.internal.i
import androidx.navigation.NavController
import com.app.mlounge.LocalAppContainer
import com.app.mlounge.data.local.entity.CachedItem
import com.app.mlounge.ui.DownloadNavigator
import com.app.mlounge.ui.NavBuilderMapper
import com.app.mlounge.ui.playHandler
import com.app.mlounge.ui.screens.player.DownloadFolderAction
import com.app.mlounge.ui.theme.AppColors
import com.app.mlounge.ui.theme.color
import java.io.File
import kotlinx.coroutines.launch

/** The downloads: their state and progress, cancel, play a finished one. */
@Composable
fun DownloadsScreen(navController: NavController) {
    val app = LocalAppContainer.current
    val manager = app.downloadManager
    // The list recomposes whenever the DAO's flow emits.
    val rows by manager.dao().downloads.collectAsState()
    // Null until the preference is read, or when none is saved; the folder line then shows the
    // manager's current folder.
    val savedFolder by app.preferences.downloadFolder.collectAsState(null)
    val scope = rememberCoroutineScope()
    // Switches between the folder chooser and the download list, which are never shown together.
    val choosing = remember { mutableStateOf(false) }
    // A finished file goes to the player (kind 2); a failed or cancelled one back to its sources in download mode (kind 1).
    val play = remember(navController) { DownloadNavigator(2, playHandler(navController)) }
    val retry = remember(navController) { DownloadNavigator(1, navController) }

    LaunchedEffect(Unit) { manager.dao().getAll() }
    // Re-runs whenever the saved path changes; a null path leaves the manager's folder as it is.
    LaunchedEffect(savedFolder) { savedFolder?.let { manager.folder = File(it) } }

    Column(Modifier.fillMaxSize().padding(16.dp)) {
        Text("Downloads", style = MaterialTheme.typography.headlineSmall)
        Row(verticalAlignment = Alignment.CenterVertically) {
            Text(
                "Folder: ${savedFolder ?: manager.folder.absolutePath}", Modifier.weight(1f),
                style = MaterialTheme.typography.bodySmall, color = color(AppColors.textSecondary),
            )
            TextButton(onClick = { choosing.value = !choosing.value }) { Text("Change folder") }
        }
        if (choosing.value) {
            // The manager gets the folder at once, so new downloads use it even before the
            // preference write in the coroutine finishes.
            FolderChooser(manager.folder, onDismiss = { choosing.value = false }) { dir ->
                manager.folder = dir
                scope.launch { app.preferences.setDownloadFolder(dir.absolutePath) }
                choosing.value = false
            }
        } else if (rows.isEmpty()) {
            Text("No downloads yet", Modifier.padding(vertical = 16.dp), color = color(AppColors.textSecondary))
        } else {
            LazyColumn(Modifier.fillMaxWidth()) {
                // Keyed by download id, so rows keep their identity as statuses change.
                items(rows, key = { it.id }) { item ->
                    DownloadRow(
                        item,
                        onCancel = { manager.cancel(item.id) },
                        onPlay = {
                            play.invoke(Uri.fromFile(File(item.filePath!!)).toString(), item.name, item.tmdbId, item.season, item.episode)
                        },
                        onRetry = { retry.invoke(item.mediaType, item.mediaId, item.name, item.season, item.episode) },
                    )
                }
            }
        }
    }
}

/**
 * One download: its name, its status with the first letter capitalised, a bar while downloading,
 * the failure reason only when failed, and one button chosen by status.
 */
@Composable
private fun DownloadRow(item: CachedItem, onCancel: () -> Unit, onPlay: () -> Unit, onRetry: () -> Unit) {
    Column(Modifier.fillMaxWidth().padding(vertical = 6.dp)) {
        Text(item.name, style = MaterialTheme.typography.titleMedium)
        // For example, status "downloading" at 42 shows "Downloading 42%".
        val status = item.status.replaceFirstChar { it.uppercase() }
        Text(if (item.status == "downloading") "$status ${item.progress}%" else status, style = MaterialTheme.typography.bodySmall)
        if (item.status == "downloading") {
            // progress runs from 0 to 100 and is scaled to the indicator's range of 0 to 1, so 42
            // becomes 0.42.
            LinearProgressIndicator(progress = { item.progress / 100f }, modifier = Modifier.fillMaxWidth().padding(vertical = 4.dp))
        }
        // A reason left on a row whose status is no longer "failed" is not shown.
        item.failureReason?.takeIf { item.status == "failed" }?.let {
            Text(it, style = MaterialTheme.typography.bodySmall, color = MaterialTheme.colorScheme.error)
        }
        // Any status other than queued, downloading or completed offers Retry.
        when (item.status) {
            "queued", "downloading" -> TextButton(onClick = onCancel) { Text("Cancel") }
            "completed" -> TextButton(onClick = onPlay) { Text("Play") }
            else -> TextButton(onClick = onRetry) { Text("Retry") }
        }
    }
}

/**
 * Browses folders from [start]: a subfolder opens, "Up" goes to the parent, "New folder" creates one
 * (asking for storage access where it cannot), "Use this folder" hands the shown folder to [onChosen].
 */
@Composable
private fun FolderChooser(start: File, onDismiss: () -> Unit, onChosen: (File) -> Unit) {
    val context = LocalContext.current
    // All chooser state is remembered without keys, so it lasts while the chooser stays composed
    // and starts again from start each time the chooser reopens.
    val currentDir = remember { mutableStateOf(start) }
    val subdirs = remember { mutableStateOf<List<File>>(emptyList()) }
    val refresh = remember { mutableIntStateOf(0) }
    val creating = remember { mutableStateOf(false) }
    val folderName = remember { mutableStateOf("") }
    // The folder name waiting for storage access; null when nothing waits.
    val pending = remember { mutableStateOf<String?>(null) }
    // Once storage access is granted, the folder that could not be made is made and opened.
    val createPending = {
        pending.value?.let { name -> File(currentDir.value, name).also { it.mkdirs(); currentDir.value = it } }
        pending.value = null
    }
    // On API 30 and above, the pending folder is created on return only if all-files access is now
    // granted. Otherwise the pending name stays set.
    val manageStorage = rememberLauncherForActivityResult(ActivityResultContracts.StartActivityForResult()) {
        if (Build.VERSION.SDK_INT >= 30 && Environment.isExternalStorageManager()) createPending()
    }
    // The runtime-permission path; a denial leaves the pending name unchanged.
    val writePermission = rememberLauncherForActivityResult(ActivityResultContracts.RequestPermission()) { granted ->
        if (granted) createPending()
    }
    // Given every state and both launchers it may use; the Create button invokes it.
    val createFolder = DownloadFolderAction(context, manageStorage, writePermission, folderName, currentDir, pending, creating, refresh)

    // Re-runs whenever the shown folder or the refresh counter changes, filling subdirs from
    // currentDir.
    LaunchedEffect(currentDir.value, refresh.intValue) { i().listSubdirectories(currentDir, subdirs) }
    // Recomputed on the same keys as the subfolder list. listFiles returns null for a folder that
    // cannot be read, and orEmpty turns that into an empty list.
    val files = remember(currentDir.value, refresh.intValue) {
        @Suppress("UNCHECKED_CAST")
        currentDir.value.listFiles().orEmpty().filter(NavBuilderMapper(28) as (File) -> Boolean)
            .map(NavBuilderMapper(29) as (File) -> String)
    }

    Column(Modifier.fillMaxWidth()) {
        Text(currentDir.value.absolutePath, style = MaterialTheme.typography.titleSmall)
        Row {
            // At the filesystem root parentFile is null, so Up does nothing.
            TextButton(onClick = { currentDir.value.parentFile?.let { currentDir.value = it } }) { Text("Up") }
            TextButton(onClick = { folderName.value = ""; creating.value = true }) { Text("New folder") }
            TextButton(onClick = { onChosen(currentDir.value) }) { Text("Use this folder") }
            TextButton(onClick = onDismiss) { Text("Close") }
        }
        if (creating.value) {
            Row(verticalAlignment = Alignment.CenterVertically) {
                OutlinedTextField(folderName.value, { folderName.value = it }, Modifier.weight(1f), label = { Text("Folder name") })
                TextButton(onClick = { createFolder() }) { Text("Create") }
            }
        }
        LazyColumn(Modifier.fillMaxWidth()) {
            // Subfolders are buttons that open them; the filtered entries listed after them are
            // plain text.
            items(subdirs.value) { dir -> TextButton(onClick = { currentDir.value = dir }) { Text("${dir.name}/") } }
            items(files) { path ->
                Text(File(path).name, Modifier.padding(horizontal = 12.dp, vertical = 4.dp), color = color(AppColors.textSecondary))
            }
        }
    }
}

