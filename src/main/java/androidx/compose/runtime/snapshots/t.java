package androidx.compose.runtime.snapshots;

/**
 * String-concatenation outlines shared by the toString methods and list keys.
 */
public final class t {

    // "anime_" + id and similar two-part keys
    public static String f(String prefix, Object value) {
        return prefix + value;
    }

    // a data-class toString with two fields: a + b + c + d + e
    public static String h(String a, Object b, String c, Object d, String e) {
        return a + b + c + d + e;
    }

    // the start of a longer toString; the caller appends the rest to the returned builder
    public static StringBuilder m(String a, String b, String c, String d, String e) {
        return new StringBuilder(a).append(b).append(c).append(d).append(e);
    }
}
