// Stand-in for androidx.activity's OnBackPressedDispatcher: hands a back press to the innermost enabled callback whose owner is started, else runs the fallback.
package androidx.activity

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner

class OnBackPressedDispatcher(private val fallbackOnBackPressed: Runnable?) {
    private val callbacks = ArrayList<Pair<LifecycleOwner, d0>>()

    fun addCallback(owner: LifecycleOwner, callback: d0) {
        if (owner.lifecycle.currentState == Lifecycle.State.DESTROYED) return
        val entry = owner to callback
        // Kept after the owner is destroyed, unlike androidx.
        callbacks += entry
        callback.removal = { callbacks -= entry }
    }

    fun onBackPressed() {
        val entry = callbacks.lastOrNull { (owner, callback) ->
            callback.isEnabled && owner.lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED)
        }
        if (entry != null) entry.second.handleOnBackPressed() else fallbackOnBackPressed?.run()
    }
}
