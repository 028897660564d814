package coil3.svg.internal;

/** Merged holder class; [w] holds the connection SDK's session logger. */
public final class a {
    /**
     * Public and untyped, so the reader casts back to the type it stored.
     */
    public Object w;

    public a(Object w) {
        this.w = w;
    }
}
