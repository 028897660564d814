package coil3.compose.internal;

/**
 * String-concatenation outline of four parts.
 */
public final class f {

    public static String e(String a, Object b, String c, Object d) {
        return a + b + c + d;
    }
}
