// Stand-in for androidx.sqlite's SQLiteStatement (the files name it androidx.sqlite.c): f = bindLong,
// r = bindText, P = step; a query steps through its rows, any other statement runs on the first step.
package androidx.sqlite;

import android.database.Cursor;
import java.util.ArrayList;

public final class c implements AutoCloseable {
    private final a connection;
    private final String sql;
    private final ArrayList<Object> args = new ArrayList<>();
    private Cursor cursor;

    c(a connection, String sql) { this.connection = connection; this.sql = sql; }

    private void bind(int index, Object value) {
        while (args.size() < index) args.add(null);
        args.set(index - 1, value);
    }

    public void f(int index, long value) { bind(index, value); }

    public void r(int index, String value) { bind(index, value); }

    public void bindNull(int index) { bind(index, null); }

    public boolean P() {
        // Only SQL that starts with SELECT yields rows here; the library's step also returns the
        // rows of other statements, such as WITH queries.
        if (cursor == null && !sql.trim().regionMatches(true, 0, "SELECT", 0, 6)) {
            connection.db.execSQL(sql, args.toArray());
            return false;
        }
        if (cursor == null) {
            String[] text = new String[args.size()];
            for (int i = 0; i < text.length; i++) text[i] = args.get(i) == null ? null : String.valueOf(args.get(i));
            cursor = connection.db.rawQuery(sql, text);
        }
        return cursor.moveToNext();
    }

    public long getLong(int column) { return cursor.getLong(column); }

    public String getText(int column) { return cursor.getString(column); }

    public boolean isNull(int column) { return cursor.isNull(column); }

    @Override
    public void close() { if (cursor != null) cursor.close(); }
}
