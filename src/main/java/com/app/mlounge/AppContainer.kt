/*
 * Builds the app's shared objects in declaration order, so each initializer can use the properties
 * above it. One OkHttpClient serves the download manager, the repositories, the NTV clients and
 * the debrid managers. The preferences and the database feed the download manager.
 * LocalAppContainer exposes the instance to composables and throws on the first read if no
 * provider has been set.
 */
package com.app.mlounge

import android.content.Context
import androidx.compose.runtime.staticCompositionLocalOf
import com.app.mlounge.data.download.DownloadManager
import com.app.mlounge.data.iptv.IptvRepository
import com.app.mlounge.data.local.db.AppDatabase
import com.app.mlounge.data.local.prefs.PreferencesStore
import com.app.mlounge.data.providers.EpornerClient
import com.app.mlounge.data.providers.KHDHubProvider
import com.app.mlounge.data.providers.MoviesModProvider
import com.app.mlounge.data.remote.api.NtvApi
import com.app.mlounge.data.remote.debrid.PremiumizeManager
import com.app.mlounge.data.remote.debrid.RealDebridManager
import com.app.mlounge.data.remote.debrid.TorBoxManager
import com.app.mlounge.data.remote.ntv.NtvClient
import com.app.mlounge.data.repository.AnimeRepository
import com.app.mlounge.data.repository.CacheStore
import com.app.mlounge.data.repository.TmdbRepository
import com.google.gson.Gson
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import okhttp3.Cache
import okhttp3.OkHttpClient
import java.io.File
import java.util.concurrent.TimeUnit

/** Every app object, created once by MainActivity and handed to the screens through [LocalAppContainer]. */
class AppContainer(val context: Context) {
    val gson = Gson()
    /**
     * 50L * 1024 * 1024 gives 52,428,800 bytes of HTTP cache under cacheDir/http; connecting times
     * out after 15 s and reading after 30 s.
     */
    val httpClient: OkHttpClient = OkHttpClient.Builder()
        .cache(Cache(File(context.cacheDir, "http"), 50L * 1024 * 1024))
        .connectTimeout(15, TimeUnit.SECONDS)
        .readTimeout(30, TimeUnit.SECONDS)
        .build()
    val preferences = PreferencesStore(context.filesDir)
    val database = AppDatabase(context)
    /**
     * getExternalFilesDir returns null when external storage is unavailable, and then Downloads is
     * created under the internal files folder instead.
     */
    val downloadManager = DownloadManager(
        database.downloadDao, httpClient, File(context.getExternalFilesDir(null) ?: context.filesDir, "Downloads"),
    )

    /**
     * Initializers and init blocks run top to bottom, so this block must stay below preferences
     * and downloadManager. It runs on IO without waiting: a download enqueued before the first
     * preference value arrives uses the default folder. Only the first emitted value is applied,
     * and a null value keeps the default folder.
     */
    init {
        // The folder chosen under Downloads applies from the start.
        CoroutineScope(Dispatchers.IO).launch { preferences.downloadFolder.first()?.let { downloadManager.folder = File(it) } }
    }

    val cacheStore = CacheStore(File(context.cacheDir, "anime"), gson)
    val tmdbRepository = TmdbRepository(httpClient, gson)
    /**
     * Both providers share the HTTP client and the TMDB repository created above.
     */
    val animeRepository = AnimeRepository(
        httpClient, gson, cacheStore,
        listOf(MoviesModProvider(httpClient, tmdbRepository), KHDHubProvider(httpClient, tmdbRepository)),
    )
    /**
     * This is a getter, so each access reads the repository's current client instead of a stored
     * copy.
     */
    val epornerClient: EpornerClient get() = animeRepository.epornerClient
    val iptvRepository = IptvRepository(context, httpClient, gson)
    val ntvApi = NtvApi.create(httpClient)
    val ntvClient = NtvClient(httpClient)
    val realDebrid = RealDebridManager(context, httpClient)
    val premiumize = PremiumizeManager(context, httpClient)
    val torBox = TorBoxManager(context, httpClient)
}

val LocalAppContainer = staticCompositionLocalOf<AppContainer> { error("AppContainer not provided") }
