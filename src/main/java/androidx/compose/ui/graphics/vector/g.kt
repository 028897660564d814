package androidx.compose.ui.graphics.vector

/**
 * Path-building outline of the hand-built icons: [a] holds the nodes; i = moveTo, g = lineTo,
 * h = lineToRelative, f = horizontalLineToRelative, b = curveTo, c = curveToRelative, a() = close.
 */
@Suppress("UNUSED_PARAMETER")
class g(flags: Int) {
    private val builder = PathBuilder()
    @JvmField val a: List<PathNode> = builder.nodes

    /**
     * Every method returns this, so calls chain. The relative forms offset from the current point;
     * the others take absolute viewport coordinates.
     */
    fun i(x: Float, y: Float) = apply { builder.moveTo(x, y) }
    fun g(x: Float, y: Float) = apply { builder.lineTo(x, y) }
    fun h(dx: Float, dy: Float) = apply { builder.lineToRelative(dx, dy) }
    fun f(dx: Float) = apply { builder.horizontalLineToRelative(dx) }
    fun b(x1: Float, y1: Float, x2: Float, y2: Float, x3: Float, y3: Float) = apply { builder.curveTo(x1, y1, x2, y2, x3, y3) }
    fun c(dx1: Float, dy1: Float, dx2: Float, dy2: Float, dx3: Float, dy3: Float) =
        apply { builder.curveToRelative(dx1, dy1, dx2, dy2, dx3, dy3) }
    fun a() = apply { builder.close() }
}
