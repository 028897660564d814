// Stand-in for Media3's DefaultHttpDataSource: only its Factory, which carries the request headers.
package androidx.media3.datasource

class DefaultHttpDataSource {
    class Factory : DataSource.Factory {
        /** The headers every request of this factory's sources is sent with. */
        val requestProperties = LinkedHashMap<String, String>()

        fun setDefaultRequestProperties(defaultRequestProperties: Map<String, String>): Factory {
            requestProperties.clear()
            requestProperties.putAll(defaultRequestProperties)
            return this
        }
    }
}
