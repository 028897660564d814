package com.app.mlounge.ui

import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyGridItemSpanScope

/** A span over the whole line of the grid, boxed as the span lambdas return it. */
fun fullLineSpan(scope: LazyGridItemSpanScope): Any = GridItemSpan(scope.maxLineSpan)
