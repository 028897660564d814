// Stand-in for Room's RoomDatabase (the files name it androidx.room.r): one SQLite file opened through
// Android's own SQLiteDatabase; statements run on a connection stand-in, one caller at a time.
package androidx.room;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import kotlin.jvm.functions.Function1;

public abstract class r {
    private final SQLiteDatabase db;

    /** Opens (or creates) the named database file and runs the schema statements once. */
    protected r(Context context, String name, String... schema) {
        db = context.openOrCreateDatabase(name, Context.MODE_PRIVATE, null);
        for (String sql : schema) db.execSQL(sql);
    }

    /** Runs block on a connection, as Room's generated DAOs do with their statement bodies. */
    public final synchronized <T> T useConnection(Function1<androidx.sqlite.a, T> block) {
        return block.invoke(new androidx.sqlite.a(db));
    }
}
