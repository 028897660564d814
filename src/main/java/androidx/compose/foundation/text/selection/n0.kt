package androidx.compose.foundation.text.selection

import androidx.compose.ui.layout.MeasurePolicy

/**
 * The measure policy of foundation's SimpleLayout under the name MiscUtils.composeContent remembers it
 * by: every child measured with the incoming constraints and placed at the origin, the layout as
 * large as the largest child.
 */
object n0 {
    @JvmField
    val a: MeasurePolicy = MeasurePolicy { measurables, constraints ->
        val placeables = measurables.map { it.measure(constraints) }
        // Width and height are the largest of each, possibly from different children. With no
        // children the layout is 0 by 0.
        layout(placeables.maxOfOrNull { it.width } ?: 0, placeables.maxOfOrNull { it.height } ?: 0) {
            placeables.forEach { it.place(0, 0) }
        }
    }
}
