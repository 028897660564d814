/*
 * Runs one of several fixed bodies for a suspend lambda, chosen by the integer e that each
 * instance carries and that create passes on to the copy it builds. invoke builds that copy and
 * runs its body at once with a Unit result. The update body makes a blocking HTTP GET, reads a
 * JSON object and maps three of its fields into UpdateInfo.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package androidx.activity.compose

import android.view.Choreographer
import com.app.mlounge.ui.components.UpdateInfo
import com.app.mlounge.util.AppLogger
import java.net.HttpURLConnection
import java.net.URL
import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.SuspendLambda
import org.json.JSONObject

// Several suspend lambdas share this class and e selects the body:
// 1 returns the Choreographer, 3 reports the disabled vavoo provider,
// 4 loads the update info, every other one completes with Unit.
@Suppress("EXPOSED_SUPER_CLASS")
class n(
    arity: Int,
    completion: Continuation<Any?>?,
    @JvmField val e: Int,
) : SuspendLambda(arity, completion), Function2<Any?, Any?, Any?> {

    /**
     * The incoming result is ignored, and no branch suspends, so each one returns its final value
     * directly.
     */
    override fun invokeSuspend(result: Result<Any?>): Any? = when (e) {
        3 -> {
            // Logs the skip and then yields the provider name paired with 0.
            AppLogger.log("PlaylistManager", "vavoo: skipped (provider disabled)")
            Pair("vavoo", 0)
        }

        4 -> try {
            val conn = URL("https://updates.example/v/version.json")
                .openConnection() as HttpURLConnection
            conn.connectTimeout = 10000
            conn.readTimeout = 10000
            conn.requestMethod = "GET"
            // The finally block disconnects even when reading the body throws.
            val body = try { conn.inputStream.bufferedReader().use { it.readText() } } finally { conn.disconnect() }
            val json = JSONObject(body)
            UpdateInfo(
                versionCode = json.getInt("Version"),
                changelog = json.getString("Changelog"),
                updateUrl = json.getString("UpdateURL"),
            )
        } catch (ex: Exception) {
            // Any failure, including timeouts, a non-JSON body or a missing key that makes getInt
            // or getString throw, yields null instead of an exception.
            null
        }

        1 -> Choreographer.getInstance()

        else -> Unit
    }

    override fun create(value: Any?, completion: Continuation<*>): Continuation<Unit> =
        n(2, completion as Continuation<Any?>, e)

    /**
     * Runs the body on the calling thread, with no dispatch through a coroutine.
     */
    override fun invoke(p1: Any?, p2: Any?): Any? =
        (create(p1, p2 as Continuation<*>) as n).invokeSuspend(Result.success(Unit))
}
