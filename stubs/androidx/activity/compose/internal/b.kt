// Stand-in for activity-compose's back-callback base (obfuscated internal.b): a = the OnBackPressedCallback, b = the back-gesture input; e() cancelled, f() pressed, g(event) progressed, h() started.
package androidx.activity.compose.internal

import androidx.activity.compose.u
import androidx.activity.d0

abstract class b(setup: u) {
    @JvmField
    val a: d0 = object : d0(setup.a) {
        override fun handleOnBackPressed() {
            f()
        }
    }

    @JvmField
    val b: a = a(setup.a)

    /** Whether the back callback is enabled. */
    fun d(): Boolean = a.isEnabled

    open fun e() {}

    open fun f() {}

    open fun g(backEvent: androidx.activity.a) {}

    open fun h() {}
}
