package com.app.mlounge.data.providers

/** Rewrites a "[label]" bracket as "[label #index]" to tell apart streams of the same name. */
class NumberedLabel(private val index: Int) : (MatchResult) -> CharSequence {
    /**
     * The match must capture the label in group 1. With index 2, "[Server]" becomes "[Server #2]".
     */
    override fun invoke(match: MatchResult): CharSequence = "[${match.groupValues[1]} #$index]"
}
