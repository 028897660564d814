// Stand-in for Kwik's QuicConstants.TransportErrorCode (obfuscated net.luminis.quic.a): e = the code's value.
package net.luminis.quic

enum class a(@JvmField val e: Long) {
    NO_ERROR(0),
}
