package com.app.mlounge.data.providers

import okhttp3.OkHttpClient

/** VidZee's player API (player.vidzee.wtf); its server calls run in the merged lambda z, branch 1. */
class VidZeeProvider(val httpClient: OkHttpClient)
