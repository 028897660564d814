// Stand-in for the resource-sharing SDK's ConnectionHandle: the Kwik connection behind a QuicConnection.
package com.appsalt.internal

import net.luminis.quic.QuicConnectionImpl

class ConnectionHandle(val connection: QuicConnectionImpl)
