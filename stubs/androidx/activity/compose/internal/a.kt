// Stand-in for activity-compose's back-gesture input (obfuscated internal.a): f(Boolean) = setEnabled.
package androidx.activity.compose.internal

class a(@JvmField var enabled: Boolean) {
    fun f(enabled: Boolean) {
        this.enabled = enabled
    }
}
