package kotlin.text;

/**
 * String outlines under the short name the providers' Java code calls: C0 = trim the given
 * characters, h0 = isBlank.
 */
public final class k {
    public static String C0(String s, char... chars) {
        return StringsKt.trim(s, chars);
    }

    public static boolean h0(CharSequence s) {
        return StringsKt.isBlank(s);
    }
}
