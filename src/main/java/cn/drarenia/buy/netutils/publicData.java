package cn.drarenia.buy.netutils;

import android.content.ContentValues;
import android.content.Context;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;

/**
 * The area database: DBHelper's mydata.db, whose table user(id, name, pid) holds provinces
 * (pid 0), cities and counties.
 */
public class publicData {

    private static final String AREA_FILE = "area.csv";

    private publicData() {
    }

    /**
     * Opens the database for writing. When the user table is empty it is first filled from the
     * asset area.csv (one "id,name,pid" line per area) in one transaction. The caller closes it.
     */
    public static SQLiteDatabase getarea(Context context) {
        SQLiteDatabase db = new DBHelper(context).getWritableDatabase();
        if (DatabaseUtils.queryNumEntries(db, "user") == 0) {
            db.beginTransaction();
            try {
                BufferedReader reader = new BufferedReader(new InputStreamReader(context.getAssets().open(AREA_FILE), StandardCharsets.UTF_8));
                try {
                    String line;
                    while ((line = reader.readLine()) != null) {
                        String[] parts = line.trim().split(",");
                        if (parts.length == 3) {
                            ContentValues values = new ContentValues();
                            values.put("id", parts[0]);
                            values.put("name", parts[1]);
                            values.put("pid", parts[2]);
                            db.insert("user", null, values);
                        }
                    }
                } finally {
                    reader.close();
                }
                db.setTransactionSuccessful();
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                db.endTransaction();
            }
        }
        return db;
    }
}
