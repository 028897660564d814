// Stand-in for androidx.activity's OnBackPressedCallback (obfuscated d0; e(Boolean) = setEnabled).
package androidx.activity

abstract class d0(enabled: Boolean) {
    var isEnabled: Boolean = enabled
    internal var removal: (() -> Unit)? = null

    fun e(enabled: Boolean) {
        isEnabled = enabled
    }

    abstract fun handleOnBackPressed()

    /** Unregisters this callback from the dispatcher it was added to. */
    fun remove() {
        removal?.invoke()
        removal = null
    }
}
