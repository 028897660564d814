package androidx.compose.foundation.lazy

/** Merged lambda: rewrites a "[label]" bracket as "[label #index]" to tell apart streams of the same name. */
class v(private val index: Int) : (MatchResult) -> CharSequence {
    override fun invoke(match: MatchResult): CharSequence = "[${match.groupValues[1]} #$index]"
}
