// Stand-in for activity-compose's back-handler setup (obfuscated u) handed to a PredictiveBackHandler callback: whether the callback starts enabled.
package androidx.activity.compose

class u(@JvmField val a: Boolean)
