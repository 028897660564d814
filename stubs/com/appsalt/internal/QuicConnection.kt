// Stand-in for the resource-sharing SDK's QuicConnection: a connection that is never opened; close() marks it closed.
package com.appsalt.internal

class QuicConnection(@JvmField val session: ChannelSession) {
    var closed = false
        private set

    fun close() {
        closed = true
    }
}
