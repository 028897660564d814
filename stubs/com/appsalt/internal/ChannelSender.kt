// Stand-in for the resource-sharing SDK's ChannelSender: a subscriber's channel for session messages.
package com.appsalt.internal

import kotlinx.coroutines.channels.SendChannel

class ChannelSender(val channel: SendChannel<Any>)
