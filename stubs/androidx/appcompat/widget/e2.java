package androidx.appcompat.widget;

import android.content.res.ColorStateList;
import android.content.res.TypedArray;

/** Stand-in for appcompat's TintTypedArray under the short name MiscUtils uses: field x wraps the array. */
public class e2 {
    public final TypedArray x;

    public e2(TypedArray array) {
        this.x = array;
    }

    public ColorStateList x(int index) {
        return x.getColorStateList(index);
    }
}
