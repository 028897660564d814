// Stand-in for the resource-sharing SDK's entry point: start opens a session (its QUIC connection, the Kwik connection behind it and the scope its work runs in; nothing is connected), stop hands the session back for closing.
package com.appsalt.internal

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import net.luminis.quic.QuicConnectionImpl

object ResourceSharing {
    /** The running session; null while stopped. */
    var session: Triple<QuicConnection, ConnectionHandle, ConnectionScope>? = null
        private set

    fun start() {
        if (session == null) {
            session = Triple(
                QuicConnection(ChannelSession(net.luminis.quic.stream.e())),
                ConnectionHandle(QuicConnectionImpl()),
                ConnectionScope(CoroutineScope(SupervisorJob() + Dispatchers.IO)),
            )
        }
    }

    /** Ends the session; the caller closes what it returns. */
    fun stop(): Triple<QuicConnection, ConnectionHandle, ConnectionScope>? = session.also { session = null }
}
