package androidx.room;

import android.content.Context;
import android.graphics.drawable.Drawable;

/** Outlined helper merged into this name: the drawable resource [id] (AppCompatResources.getDrawable). */
public final class s {
    public static Drawable j(Context context, int id) {
        return context.getDrawable(id);
    }
}
