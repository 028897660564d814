// Stand-in for activity-compose's back-event collector (obfuscated p): the suspend lambda that runs q's block d over the events of q's channel e.
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS")

package androidx.activity.compose

import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.coroutines.jvm.internal.SuspendLambda
import kotlinx.coroutines.flow.consumeAsFlow

@Suppress("UNCHECKED_CAST")
class p(
    @JvmField val a: q,
    completion: Continuation<Any?>?,
    @JvmField val e: Int,
) : SuspendLambda(2, completion), Function2<Any?, Any?, Any?> {
    private var label = 0

    override fun invokeSuspend(result: Result<Any?>): Any? {
        result.getOrThrow()
        if (label == 0) {
            label = 1
            val events = a.e ?: return Unit
            val done = a.d.invoke(events.consumeAsFlow(), this)
            if (done === COROUTINE_SUSPENDED) return done
        }
        return Unit
    }

    override fun create(value: Any?, completion: Continuation<*>): Continuation<Unit> =
        p(a, completion as Continuation<Any?>, e) as Continuation<Unit>

    override fun invoke(p1: Any?, p2: Any?): Any? =
        (create(p1, p2 as Continuation<*>) as p).invokeSuspend(Result.success(Unit))
}
