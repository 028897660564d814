// Stand-in for androidx.activity's BackEventCompat (obfuscated a): one step of a back gesture.
package androidx.activity

class a(val touchX: Float, val touchY: Float, val progress: Float, val swipeEdge: Int)
