// Stand-in for the resource-sharing SDK's ChannelOwner: keeps the senders session messages go to.
package com.appsalt.internal

class ChannelOwner {
    val senders = ArrayList<ChannelSender>()

    fun removeSender(sender: ChannelSender) {
        senders -= sender
    }
}
