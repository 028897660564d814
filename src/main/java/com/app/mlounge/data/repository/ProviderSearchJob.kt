/*
 * Runs fetchFromProvider for one provider as a hand-built suspend lambda. invoke creates a fresh
 * copy bound to the given continuation and runs its first step. invokeSuspend is a two-state
 * machine: it starts the fetch with itself as continuation, then completes when resumed. The three
 * inputs are cast to provider, query and producer, and the page and size are fixed.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS", "UNCHECKED_CAST")

package com.app.mlounge.data.repository

import com.app.mlounge.data.providers.SourceProvider
import kotlinx.coroutines.channels.ProducerScope
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn
import kotlin.coroutines.jvm.internal.SuspendLambda

/**
 * Selector 26: searches one provider (page 1, 20 results) and sends its results into the producer,
 * as fetchFromProvider does.
 */
class ProviderSearchJob(
    val input1: Any?,
    val input2: Any?,
    val input3: Any?,
    completion: Continuation<Any?>?,
    val selector: Int
) : SuspendLambda(2, completion), Function2<Any?, Any?, Any?> {
    /**
     * 0 before the fetch starts and 1 after it; a resume arrives with label 1 and just completes.
     */
    private var label = 0

    override fun create(value: Any?, completion: Continuation<*>): Continuation<Unit> =
        ProviderSearchJob(input1, input2, input3, completion as Continuation<Any?>, selector) as Continuation<Unit>

    override fun invoke(p1: Any?, p2: Any?): Any? =
        (create(p1, p2 as Continuation<*>) as ProviderSearchJob).invokeSuspend(Result.success(Unit))

    override fun invokeSuspend(result: Result<Any?>): Any? {
        // Rethrows any failure the fetch resumed with.
        result.getOrThrow()
        if (label == 1) return Unit
        label = 1
        val provider = input1 as SourceProvider
        val query = input2 as String
        val producer = input3 as ProducerScope<Unit>
        val fetch: suspend () -> Unit = { producer.fetchFromProvider(provider, query, 1, 20) }
        val outcome = fetch.startCoroutineUninterceptedOrReturn(this as Continuation<Unit>)
        // COROUTINE_SUSPENDED is passed up so the caller waits; when the fetch finishes at once,
        // the job is done.
        return if (outcome === COROUTINE_SUSPENDED) outcome else Unit
    }
}
