/*
 * Describes the channel-list endpoint as a Retrofit interface, with the Gson models its JSON
 * answer decodes into; create wires it to a caller's OkHttp client.
 */
package com.app.mlounge.data.remote.api

import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.http.GET

/** The NTV channel directory (ntv.cx). */
interface NtvApi {
    @GET("api/channels")
    suspend fun getChannels(): NtvChannelsResponse

    companion object {
        /**
         * Each call builds a new Retrofit instance, and relative paths such as api/channels
         * resolve against the base URL.
         */
        fun create(client: OkHttpClient): NtvApi = Retrofit.Builder().baseUrl("https://ntv.cx/").client(client)
            .addConverterFactory(GsonConverterFactory.create()).build().create(NtvApi::class.java)
    }
}

data class NtvChannelsResponse(val channels: List<NtvChannel>?)

data class NtvChannel(
    val channelName: String?,
    val channelCode: String?,
    val server: String?,
    val channelId: String?,
    val channelImage: String?,
)
