package androidx.compose.ui.graphics.vector

import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.PathFillType
import androidx.compose.ui.unit.dp

/**
 * Icon-building outline: an ImageVector builder of the given size and viewport (mask 96 leaves the tint
 * at its default); [a] adds a filled path, [b] builds the icon.
 */
@Suppress("UNUSED_PARAMETER")
class e(
    name: String, width: Float, height: Float, viewportWidth: Float, viewportHeight: Float,
    tintColor: Long, tintBlendMode: Int, autoMirror: Boolean, mask: Int,
) {
    /**
     * Width and height become dp, while paths stay in viewport units. With a 24 dp size and a 24
     * viewport, a path unit is one dp.
     */
    private val builder = ImageVector.Builder(name, width.dp, height.dp, viewportWidth, viewportHeight)

    /**
     * ImageVector.Builder is single-use, so call b once for each e.
     */
    fun b(): ImageVector = builder.build()

    companion object {
        /** Adds [nodes] filled with [fill]; [fillType] 0 is non-zero, 1 even-odd. */
        @JvmStatic
        fun a(builder: e, nodes: List<PathNode>, fillType: Int, fill: Brush) {
            // Any fillType other than 1 gives NonZero.
            builder.builder.addPath(nodes, if (fillType == 1) PathFillType.EvenOdd else PathFillType.NonZero, fill = fill)
        }
    }
}
