package coil3.svg.internal;

import java.util.LinkedHashSet;

/** Outlined helper: a new empty insertion-ordered set. */
public final class b {
    public static <T> LinkedHashSet<T> l() {
        return new LinkedHashSet<>();
    }
}
