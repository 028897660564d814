// Stand-in for Kwik's QUIC connection: e(level, code, reason) = immediateCloseWithError, x = its sender (g() stops it), R = its idle timer (j() shuts it down); it is never connected, so there is nothing to close or stop.
package net.luminis.quic

class QuicConnectionImpl {
    @JvmField
    val x = Sender()

    @JvmField
    val R = IdleTimer()

    fun e(level: Int, code: Long, reason: String?) {}

    class Sender {
        fun g() {}
    }

    class IdleTimer {
        fun j() {}
    }
}
