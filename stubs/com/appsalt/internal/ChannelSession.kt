// Stand-in for the resource-sharing SDK's ChannelSession: e = the QUIC stream the session writes to.
package com.appsalt.internal

class ChannelSession(@JvmField val e: Any?)
