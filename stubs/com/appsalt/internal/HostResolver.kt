// Stand-in for the resource-sharing SDK's HostResolver: looks a host up with the system resolver (flags are the SDK's address-family bits and are not used).
package com.appsalt.internal

import java.net.InetAddress

class HostResolver {
    fun resolve(flags: Int, host: String): List<InetAddress> = InetAddress.getAllByName(host).toList()
}
