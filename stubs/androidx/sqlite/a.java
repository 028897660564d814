// Stand-in for androidx.sqlite's SQLiteConnection (the files name it androidx.sqlite.a): prepare() is T(sql).
package androidx.sqlite;

import android.database.sqlite.SQLiteDatabase;

public final class a {
    final SQLiteDatabase db;

    public a(SQLiteDatabase db) { this.db = db; }

    public c T(String sql) { return new c(this, sql); }

    /** Row id of the last insert on this connection. */
    public long lastInsertRowId() {
        c statement = T("SELECT last_insert_rowid()");
        try { statement.P(); return statement.getLong(0); } finally { statement.close(); }
    }
}
