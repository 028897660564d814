// Stand-in for Media3's DataSource under the short name MiscUtils.closeQuietly calls it by.
package androidx.media3.datasource

import java.io.IOException

interface h {
    @Throws(IOException::class)
    fun close()
}
