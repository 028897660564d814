package com.app.mlounge.ui.viewmodel

import androidx.lifecycle.ViewModel
import com.app.mlounge.data.remote.model.ChqStream
import kotlinx.coroutines.flow.FlowCollector

/**
 * The collector behind a view model's mapped flow: each list from upstream goes through the view
 * model and on to [downstream]. Selector 8: a catalog page list without repeated items; selector
 * 9: the found sources without torrents while no debrid service is logged in (they cannot play).
 */
class ViewModelListCollector(private val selector: Int, private val downstream: FlowCollector<Any?>, private val viewModel: ViewModel) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        when (selector) {
            // The casts are unchecked. A selector-8 collector built over another view model, or
            // fed anything but a list, throws ClassCastException.
            8 -> downstream.emit((viewModel as ContentViewModel).distinct(value as List<*>))
            else -> {
                // This is read at each emit, so a login takes effect only when upstream emits its
                // next list.
                val loggedIn = (viewModel as SourcesViewModel).loggedInProviders.value.isNotEmpty()
                // An isTorrent of null counts as not a torrent, so the item is kept.
                downstream.emit((value as List<*>).filter { loggedIn || (it as ChqStream).isTorrent != true })
            }
        }
    }
}
