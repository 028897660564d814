package androidx.compose.runtime.internal;

/** Merged holder class of the connection SDK's resolver: [w] the logger holder, [z] the host resolver. */
public final class c {
    /**
     * Both fields are public and untyped, so the reader casts back to the type it stored.
     */
    public Object w;
    public Object z;

    public c(Object w, Object z) {
        this.w = w;
        this.z = z;
    }
}
