package com.app.mlounge.data.iptv

import android.content.Context
import android.content.res.ColorStateList
import androidx.compose.ui.graphics.vector.ImageVector
import com.app.mlounge.data.remote.model.IptvChannel
import com.google.gson.reflect.TypeToken

/** Gson type of a cached channel list file. */
class CachedListToken : TypeToken<List<IptvChannel>>()

/** A resolved Vavoo stream and the headers it must be played with. */
data class VavooStream(val url: String, val headers: Map<String, String>)

/** The Pluto TV boot answer (Gson): session token, stitcher parameters and service hosts. */
data class IptvIcons(val sessionToken: String? = null, val stitcherParams: String? = null, val servers: Servers? = null) {
    /**
     * Host bases; the Pluto paths are appended to them.
     */
    data class Servers(val channels: String? = null, val stitcher: String? = null)
}

/** Backing fields of the lazily built screen-rotation and favorite icons. */
object IconCache {
    /**
     * Null until first built. These are plain fields, with no locking.
     */
    @JvmField
    var screenRotation: ImageVector? = null
    @JvmField
    var favorite: ImageVector? = null
}

object IptvUtils {
    /**
     * Throws Resources.NotFoundException for an unknown id instead of returning null.
     */
    @JvmStatic
    fun getColorStateList(context: Context, id: Int): ColorStateList? = context.getColorStateList(id)
}
