/*
 * Opens a local SQLite database through SQLiteOpenHelper and, on first creation, builds a user
 * table with three required text columns.
 */
package cn.drarenia.buy.netutils;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DBHelper extends SQLiteOpenHelper {
    private static final String DB_NAME="mydata.db";
    private static final int version=1;

    /**
     * Lets callers pick any database name and version; the parameter version hides the static
     * field of the same name.
     */
    public DBHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name,factory,version);
    }

    public DBHelper(Context context) {
        super(context, DB_NAME, null, version);
    }


    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {
        // There is no primary key or unique constraint, so rows with the same id can be stored
        // more than once.
        String sql="create table user(id TEXT not null , name TEXT not null , pid TEXT not null);";

        sqLiteDatabase.execSQL(sql);
    }

    /**
     * Empty, so a higher version number passed to the first constructor changes no schema.
     */
    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int i, int i1) {

    }
}
