// Stand-in for the resource-sharing SDK's ChannelMessageFactory: the message announcing a session to a sender is the session itself.
package com.appsalt.internal

object ChannelMessageFactory {
    fun create(session: ChannelSession): Any = session
}
