// Stand-in for the device's screen: a Compose scene drawn headlessly into a Skia raster surface, which the start console and tests read (texts), touch (click, type) and photograph (PNG).
package androidx.activity.compose

import androidx.compose.runtime.Composable
import androidx.compose.runtime.snapshots.Snapshot
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.InternalComposeUiApi
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.graphics.asComposeCanvas
import androidx.compose.ui.input.pointer.PointerEventType
import androidx.compose.ui.platform.PlatformContext
import androidx.compose.ui.platform.WindowInfo
import androidx.compose.ui.scene.CanvasLayersComposeScene
import androidx.compose.ui.scene.ComposeScene
import androidx.compose.ui.scene.ComposeSceneContext
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsOwner
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.LayoutDirection
import kotlinx.coroutines.CoroutineDispatcher
import org.jetbrains.skia.Color
import org.jetbrains.skia.EncodedImageFormat
import org.jetbrains.skia.Image
import org.jetbrains.skia.Surface
import java.io.File
import java.util.concurrent.ConcurrentLinkedQueue
import kotlin.coroutines.CoroutineContext
import kotlin.math.abs

/**
 * Coroutine dispatcher whose tasks run only in [flush], on the calling thread. Compose desktop sends
 * global snapshot apply-notifications on the AWT event thread; with Dispatchers.Unconfined those would
 * resume scene coroutines on that thread and can deadlock against Robolectric's main thread.
 */
class PumpedDispatcher : CoroutineDispatcher() {
    private val queue = ConcurrentLinkedQueue<Runnable>()
    override fun dispatch(context: CoroutineContext, block: Runnable) { queue.add(block) }
    fun flush() { while (true) (queue.poll() ?: return).run() }
}

/**
 * A phone-sized portrait screen. Time is virtual ([nanoTime]); every read (texts, find) renders the
 * current frame first, so it shows what the screen shows now.
 */
@OptIn(InternalComposeUiApi::class, ExperimentalComposeUiApi::class)
class HeadlessScene(val width: Int, val height: Int, density: Float, content: @Composable () -> Unit) : AutoCloseable {
    companion object {
        const val WIDTH = 540
        const val HEIGHT = 1200
        const val DENSITY = 1.5f
    }

    private val semanticsOwners = LinkedHashSet<SemanticsOwner>()
    private val surface = Surface.makeRasterN32Premul(width, height)
    private val dispatcher = PumpedDispatcher()
    var nanoTime: Long = 0L
        private set

    private val platformContext = object : PlatformContext by PlatformContext.Empty {
        override val windowInfo: WindowInfo = object : WindowInfo {
            override val isWindowFocused: Boolean get() = true
            override val containerSize: IntSize get() = IntSize(width, height)
        }
        override val semanticsOwnerListener = object : PlatformContext.SemanticsOwnerListener {
            override fun onSemanticsOwnerAppended(semanticsOwner: SemanticsOwner) { semanticsOwners += semanticsOwner }
            override fun onSemanticsOwnerRemoved(semanticsOwner: SemanticsOwner) { semanticsOwners -= semanticsOwner }
            override fun onSemanticsChange(semanticsOwner: SemanticsOwner) {}
            override fun onLayoutChange(semanticsOwner: SemanticsOwner, semanticsNodeId: Int) {}
        }
    }

    init {
        // Compose desktop sends global snapshot apply-notifications from the AWT thread, which can deadlock
        // against this scene's frames; its sender is marked started so that render() sends them on this thread.
        val wrapper = Class.forName("androidx.compose.ui.platform.GlobalSnapshotManager")
            .getDeclaredField("globalSnapshotManager\$VolatileWrapper\$atomicfu\$private")
            .apply { isAccessible = true }.get(null)
        wrapper.javaClass.getDeclaredField("started\$volatile").apply { isAccessible = true }.setInt(wrapper, 1)
    }

    val scene: ComposeScene = CanvasLayersComposeScene(
        density = Density(density),
        layoutDirection = LayoutDirection.Ltr,
        size = IntSize(width, height),
        coroutineContext = dispatcher,
        composeSceneContext = object : ComposeSceneContext {
            override val platformContext: PlatformContext get() = this@HeadlessScene.platformContext
        },
        invalidate = {},
    ).also { it.setContent(content); dispatcher.flush() }

    /** Replaces what the screen shows. */
    fun setContent(content: @Composable () -> Unit) {
        scene.setContent(content)
        dispatcher.flush()
    }

    /** Composes, lays out and draws one frame at the current virtual time. */
    fun render(): Image {
        Snapshot.sendApplyNotifications()
        dispatcher.flush()
        surface.canvas.clear(Color.WHITE)
        scene.render(surface.canvas.asComposeCanvas(), nanoTime)
        dispatcher.flush()
        return surface.makeImageSnapshot()
    }

    /**
     * Lets [millis] pass: a frame every 16 ms of virtual time, paced so the same real time passes too
     * (delays, network calls and other threads progress meanwhile).
     */
    fun advance(millis: Long) {
        val startVirtual = nanoTime
        val startReal = System.nanoTime()
        val end = nanoTime + millis * 1_000_000
        while (nanoTime < end) {
            // Virtual time moves only here, in whole 16 ms frames, so advance(10) moves it 16 ms
            // and advance(0) not at all.
            nanoTime += 16_000_000
            render()
            val ahead = (nanoTime - startVirtual) - (System.nanoTime() - startReal)
            if (ahead > 0) Thread.sleep(ahead / 1_000_000, (ahead % 1_000_000).toInt())
        }
    }

    private fun allNodes(): List<SemanticsNode> {
        render()
        val out = ArrayList<SemanticsNode>()
        fun walk(n: SemanticsNode) { out += n; n.children.forEach(::walk) }
        semanticsOwners.forEach { walk(it.unmergedRootSemanticsNode) }
        return out
    }

    private fun texts(n: SemanticsNode): List<String> =
        n.config.getOrNull(SemanticsProperties.Text).orEmpty().map(AnnotatedString::text) +
            listOfNotNull(n.config.getOrNull(SemanticsProperties.EditableText)?.text)

    /** Every text the screen shows, in tree order (text fields give their current value). */
    fun allTexts(): List<String> = allNodes().flatMap(::texts)

    /** Bounds (screen px) of the first node showing [text], or null. */
    fun findText(text: String): Rect? = allNodes().firstOrNull { text in texts(it) }?.boundsInRoot

    /** A node's texts (text fields give their value) and content descriptions, its bounds (screen px, cut to what shows) and whether it shows whole. */
    class Shown(val texts: List<String>, val bounds: Rect, val whole: Boolean)

    /** Every node that shows a text or content description, in tree order. */
    fun shown(): List<Shown> = allNodes().map { n ->
        val b = n.boundsInRoot
        val whole = !b.isEmpty && abs(b.width - n.size.width) < 1 && abs(b.height - n.size.height) < 1
        Shown(texts(n) + n.config.getOrNull(SemanticsProperties.ContentDescription).orEmpty(), b, whole)
    }.filter { it.texts.isNotEmpty() }

    /** Turns the mouse wheel by [delta] notches at (x, y), in px (positive scrolls down). */
    fun scroll(x: Float, y: Float, delta: Float) {
        scene.sendPointerEvent(PointerEventType.Scroll, Offset(x, y), scrollDelta = Offset(0f, delta))
        dispatcher.flush()
    }

    /** Press + release at (x, y), in px. */
    fun click(x: Float, y: Float) {
        val p = Offset(x, y)
        scene.sendPointerEvent(PointerEventType.Move, p)
        scene.sendPointerEvent(PointerEventType.Press, p)
        scene.sendPointerEvent(PointerEventType.Release, p)
        dispatcher.flush()
    }

    /** Clicks the centre of the node showing [text]; false if there is none. */
    fun clickText(text: String): Boolean {
        val r = findText(text) ?: return false
        click(r.center.x, r.center.y)
        return true
    }

    /** Inserts [text] at the cursor of the focused text field; false if no text field has focus. */
    fun typeText(text: String): Boolean {
        val field = allNodes().firstOrNull {
            it.config.getOrNull(SemanticsProperties.Focused) == true && SemanticsActions.InsertTextAtCursor in it.config
        } ?: return false
        val done = field.config[SemanticsActions.InsertTextAtCursor].action?.invoke(AnnotatedString(text)) == true
        dispatcher.flush()
        return done
    }

    /** Renders the current frame to a PNG file. */
    fun renderPng(file: File) {
        val data = render().encodeToData(EncodedImageFormat.PNG, 100) ?: error("PNG encode failed")
        file.absoluteFile.parentFile?.mkdirs()
        file.writeBytes(data.bytes)
    }

    override fun close() {
        scene.close()
        dispatcher.flush()
        surface.close()
    }
}
