// Stand-in for Kwik's QUIC stream (obfuscated net.luminis.quic.stream.e): f = its output stream; nothing is connected, so written bytes go nowhere.
package net.luminis.quic.stream

import java.io.OutputStream

class e {
    @JvmField
    val f: OutputStream = OutputStream.nullOutputStream()
}
