// Stand-in for the resource-sharing SDK's SessionLogger: writes log lines to standard error; callers check enabled first.
package com.appsalt.internal

class SessionLogger {
    fun log(level: Int, msg: String) {
        System.err.println("appsalt[$level] $msg")
    }

    companion object {
        @JvmStatic
        var enabled = false
    }
}
