// Stand-in for appcompat's TintTypedArray (obfuscated e2): field x = the wrapped TypedArray, x(int) = getColorStateList.
package androidx.appcompat.widget;

import android.content.res.ColorStateList;
import android.content.res.TypedArray;

public class e2 {
    public final TypedArray x;

    public e2(TypedArray array) {
        this.x = array;
    }

    public ColorStateList x(int index) {
        // Reads the TypedArray directly; appcompat first tries AppCompatResources for a resource
        // id.
        return x.getColorStateList(index);
    }
}
