package kotlin.text;

/** String outline: T(ignoreCase, s, old, new) replaces every occurrence of old in s with new. */
public final class r {
    public static String T(boolean ignoreCase, String s, String oldValue, String newValue) {
        return StringsKt.replace(s, oldValue, newValue, ignoreCase);
    }
}
