package kotlin.text;

/**
 * Outlined range check failure: "toIndex (N) is greater than size (M)."
 */
public final class s {

    public static void b(int toIndex, int size, String middle, String start) {
        throw new IndexOutOfBoundsException(start + toIndex + middle + size + ").");
    }
}
