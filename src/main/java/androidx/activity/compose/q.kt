/*
 * Turns back-gesture callbacks into a stream of back events consumed by a coroutine. Each gesture
 * gets a fresh buffered channel and a job launched in scope c from p. h opens them when a gesture
 * starts, g feeds progress events, f closes the channel and e cancels both. f also works without
 * an earlier h, because it opens a channel itself before closing it.
 */
package androidx.activity.compose

import androidx.activity.d0
import java.util.concurrent.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.launch

class q(
    @JvmField val c: CoroutineScope,
    backCallback: u,
) : androidx.activity.compose.internal.b(backCallback) {

    // Block run for the back events; starts as a no-op.
    @JvmField var d: Function2<Any?, Any?, Any?> = n(2, null, 0)
    @JvmField var e: Channel<androidx.activity.a>? = null
    @JvmField var f: Job? = null
    // True while the channel was opened by a started back gesture.
    @JvmField var g: Boolean = false

    /**
     * Also runs at the start of h and, in f, whenever the open channel did not come from a started
     * gesture.
     */
    override fun e() {
        e?.cancel(CancellationException("onBack cancelled"))
        f?.cancel()
        e = null
        f = null
        g = false
    }

    override fun f() {
        // An open channel not flagged by g is reset before a fresh one is opened.
        if (e != null && !g) e()
        if (e == null) {
            g = false
            val ch = Channel<androidx.activity.a>(Channel.BUFFERED, BufferOverflow.SUSPEND)
            e = ch
            f = c.launch(block = p(this, null, 0) as suspend CoroutineScope.() -> Unit)
        }
        // Closing the channel lets the consumer reach the end of the events, rather than being
        // cancelled.
        e?.close()
        g = false
    }

    /**
     * trySend never suspends, so an event is dropped when no channel is open or its buffer is
     * full.
     */
    override fun g(backEvent: androidx.activity.a) { e?.trySend(backEvent) }

    override fun h() {
        e()
        // A new channel and job are opened only when super.d() is true, and g marks them as a
        // started gesture.
        if (super.d()) {
            g = true
            val ch = Channel<androidx.activity.a>(Channel.BUFFERED, BufferOverflow.SUSPEND)
            e = ch
            f = c.launch(block = p(this, null, 0) as suspend CoroutineScope.() -> Unit)
        }
    }

    fun j(enabled: Boolean) {
        // Disabling resets the state only when the job exists and is no longer active.
        if (!enabled && super.d() && f?.isActive == false) e()
        (a as d0).e(enabled)
        (b as androidx.activity.compose.internal.a).f(enabled)
    }
}
