/*
 * Drives the anime section in two ways. One test taps through the running app with AppDriver: it
 * searches by a word, waits for the list to narrow, then opens a title and reads its details and
 * episodes. The other calls AnimeRepository directly, with an OkHttp client that counts requests
 * and a CacheStore in a temporary folder, so two equal searches must give equal results from a
 * single request.
 */
package com.app.mlounge

import com.app.mlounge.data.repository.AnimeRepository
import com.app.mlounge.data.repository.CacheStore
import com.google.gson.Gson
import kotlinx.coroutines.runBlocking
import okhttp3.OkHttpClient
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class AnimeTest {
    @get:Rule
    val folder = TemporaryFolder()

    @Test
    fun searchesByWordOpensResultAndShowsItsEpisodes() {
        val app = AppDriver.start()
        app.tap("Anime")
        app.tap("Search anime")
        assertTrue(app.scene.typeText("iron"))
        // The browse list (every title) gives way to the two matches.
        val end = System.currentTimeMillis() + 10_000
        // Polls in 200 ms steps for up to 10 s until a match shows and a non-matching title is
        // gone; the loop also stops at the deadline, so the assertion below catches a timeout.
        while (!app.texts().let { "Iron Petal OVA" in it && "Moonlit Bakery" !in it } && System.currentTimeMillis() < end) app.pass(200)
        assertTrue(app.texts().containsAll(listOf("Iron Petal", "Iron Petal OVA")) && "Moonlit Bakery" !in app.texts())

        app.tap("Iron Petal")
        assertTrue(app.waitFor("Seed"))
        assertTrue(app.texts().containsAll(listOf("A gardener pilots a flower-shaped mech to guard the last greenhouse.", "Related", "Iron Petal OVA", "Episode 1", "Seed", "Episode 2", "Root")))
    }

    @Test
    fun repeatedSearchIsServedFromTheCacheStore() = runBlocking {
        // Reading the lazy server starts it and sets the proxy properties, so the client below
        // reaches it even though no AppDriver is started.
        AppDriver.server
        var requests = 0
        // Counts every request that goes through this client; an answer served from the cache
        // never reaches the interceptor.
        val client = OkHttpClient.Builder().addInterceptor { requests++; it.proceed(it.request()) }.build()
        val repository = AnimeRepository(client, Gson(), CacheStore(folder.root, Gson()))
        val first = repository.search("academy", 1)
        assertEquals(listOf("Starfall Academy", "Starfall Academy: The Movie"), first.data.results.map { it.name })
        assertEquals(first, repository.search("academy", 1))
        // Two searches and one request: the second search was answered from the CacheStore, which
        // starts empty in each test's fresh temporary folder.
        assertEquals(1, requests)
    }
}
