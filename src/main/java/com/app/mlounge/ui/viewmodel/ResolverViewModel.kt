package com.app.mlounge.ui.viewmodel

import androidx.lifecycle.ViewModel
import com.app.mlounge.data.providers.ProviderHttp
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.withContext
import okhttp3.OkHttpClient

/** Turns a hoster link into the URL it finally points at; can be told to search on its own. */
class ResolverViewModel(private val client: OkHttpClient) : ViewModel() {
    private val _autoSearch = MutableStateFlow(false)
    val autoSearch: StateFlow<Boolean> = _autoSearch.asStateFlow()
    private val _resolved = MutableStateFlow<String?>(null)
    val resolved: StateFlow<String?> = _resolved.asStateFlow()

    fun setAutoSearch() {
        // One-way: nothing here sets it back to false.
        _autoSearch.value = true
    }

    suspend fun resolve(url: String) {
        // Runs on IO because it goes to the network; when no redirect target is found, the input
        // URL itself is published.
        _resolved.value = withContext(Dispatchers.IO) { ProviderHttp.resolveRedirect(client, url) ?: url }
    }
}
