/*
 * Runs one of three suspend bodies chosen by kind, and each body reads the four stored values
 * differently. The animate body compares the target with the animatable's current target, animates
 * with the spec read from its State, then reports the value reached. The link body starts one
 * async resolution per link in the given scope and joins the results. Any other kind fetches one
 * server's episodes and updates two view-model states. Each secondary constructor takes a
 * completion argument but does not store it.
 */
package androidx.compose.animation.core

import androidx.compose.foundation.text.input.internal.i
import androidx.compose.runtime.State
import com.app.mlounge.data.providers.DriveLink
import com.app.mlounge.data.providers.KHDHubProvider
import com.app.mlounge.ui.viewmodel.SearchState
import com.app.mlounge.ui.viewmodel.ServerQuery
import com.app.mlounge.ui.viewmodel.SourcesViewModel
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll

/**
 * Suspend lambdas merged into one class; [kind] selects the body: 0 one animate-as-state step,
 * 9 the 4KHDHub links resolved side by side, 16 one HiAnime server of the sources screen.
 */
@Suppress("UNCHECKED_CAST")
class f private constructor(
    val kind: Int,
    val first: Any?,
    val second: Any?,
    val third: Any?,
    val fourth: Any?
) : suspend (CoroutineScope) -> Any? {

    /**
     * For kind 0, first is the target, second the animatable, third the spec State and fourth the
     * listener State.
     */
    constructor(target: Any?, animatable: Animatable<Any?, *>, spec: State<*>, listener: State<*>, completion: Continuation<*>?, kind: Int) :
        this(kind, target, animatable, spec, listener)

    constructor(links: List<*>, provider: KHDHubProvider, completion: Continuation<*>?, kind: Int) :
        this(kind, links, provider, null, null)

    constructor(query: ServerQuery, viewModel: SourcesViewModel, list: List<*>, completion: Continuation<*>?, kind: Int) :
        this(kind, query, viewModel, list, null)

    override suspend fun invoke(scope: CoroutineScope): Any? = when (kind) {
        0 -> {
            // Animates only towards a new target, then tells the listener the value reached.
            val animatable = second as Animatable<Any?, AnimationVector>
            if (first != animatable.targetValue) {
                // The spec and listener are read through State when the step runs, so they are the
                // latest values rather than those at construction.
                animatable.animateTo(first, (third as State<AnimationSpec<Any?>>).value)
                (fourth as State<((Any?) -> Unit)?>).value?.invoke(animatable.value)
            }
            Unit
        }
        // All links resolve at once; awaitAll throws if any resolution fails, and the flattened
        // list keeps the order of the links.
        9 -> {
            val provider = second as KHDHubProvider
            (first as List<DriveLink>).map { scope.async { i().resolveKhdLink(provider, it) } }.awaitAll().flatten()
        }
        else -> {
            // Every kind other than 0 and 9 ends up here and expects a ServerQuery and a
            // SourcesViewModel.
            val query = first as ServerQuery
            val viewModel = second as SourcesViewModel
            val servers = viewModel.repositoryRef.fetchAnigoEpisodeByCategory(viewModel.mediaIdRef, query.category, query.serverName)
            // The server's results are appended, so each finished server adds to what earlier
            // servers found.
            viewModel.sourcesState.value = viewModel.sourcesState.value + servers
            // Only entries whose label equals the query's label become DONE; all other entries
            // keep their state.
            viewModel.searchItemsState.value = viewModel.searchItemsState.value.map {
                if (it.label == query.label) it.copy(state = SearchState.DONE) else it
            }
        }
    }
}
