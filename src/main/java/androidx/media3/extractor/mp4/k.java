package androidx.media3.extractor.mp4;

/** R8 throw outline: raises the NullPointerException of a value the shrinker proved null. */
public final class k {
    public static void f() {
        throw new NullPointerException();
    }
}
