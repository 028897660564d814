package androidx.privacysandbox.ads.adservices.java.internal;


/**
 * Small outlined helpers: key prefixes, a path start, a hash step and a toString ending.
 */
public final class a {

    // prefix + number, for example "mov_" + 42
    public static String m(int value, String prefix) {
        return prefix + value;
    }

    // a new path that starts at (x, y)
    public static androidx.compose.ui.graphics.vector.g h(float x, float y) {
        return new androidx.compose.ui.graphics.vector.g(0).i(x, y);
    }

    // one data-class hash step: (acc + s.hashCode()) * multiplier
    public static int f(String s, int acc, int multiplier) {
        return (acc + s.hashCode()) * multiplier;
    }

    // appends the last value and the closing text and returns the whole string
    public static String u(StringBuilder builder, String value, String end) {
        return builder.append(value).append(end).toString();
    }
}
