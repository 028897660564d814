package com.app.mlounge.data.remote.debrid

import android.content.Context
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import okhttp3.FormBody
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody

/** A debrid sign-in: the API token is kept in preferences under [key]; no token means logged out. */
abstract class DebridAccount(context: Context, protected val client: OkHttpClient, private val key: String) {
    /**
     * All accounts share one preferences file and are told apart by key.
     */
    private val prefs = context.getSharedPreferences("debrid", Context.MODE_PRIVATE)

    /**
     * A blank stored token counts as no token.
     */
    protected val token: String? get() = prefs.getString(key, null)?.takeIf { it.isNotBlank() }

    fun setToken(token: String?) {
        // apply() writes in the background. A null token removes the key, which logs the account
        // out.
        prefs.edit().putString(key, token).apply()
    }

    /**
     * Only checks that a token is stored; no request is made.
     */
    suspend fun isLoggedIn(): Boolean = token != null

    protected fun form(vararg fields: Pair<String, String>): RequestBody =
        FormBody.Builder().apply { fields.forEach { add(it.first, it.second) } }.build()

    /** GET, or POST when [body] is given, with the bearer token; the JSON object answer, or null. */
    protected fun call(url: String, body: RequestBody? = null): JsonObject? {
        val builder = Request.Builder().url(url).header("Authorization", "Bearer $token")
        if (body != null) builder.post(body)
        // execute() blocks, so callers switch to IO. A non-2xx status, an empty body, or JSON that
        // is not an object gives null.
        return client.newCall(builder.build()).execute().use { response ->
            val text = response.body?.string().orEmpty()
            if (!response.isSuccessful || text.isBlank()) null else JsonParser.parseString(text).takeIf { it.isJsonObject }?.asJsonObject
        }
    }
}
