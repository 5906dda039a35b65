/*
 * Stores per-level results (level, served, happyness, hscore) in a SQLite table keyed by level.
 * Each public operation opens the writable database, runs one statement, then closes it, so no
 * connection is kept between calls. The database field is only valid between those two steps.
 * Callers get one lazily created shared instance through getInstance.
 */
package com.melberen.pizza.managers;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public class DatabaseManager extends SQLiteOpenHelper {

    private SQLiteDatabase database;

    public DatabaseManager(Context context) {
        // The database file is "pdb" at schema version 1, so onCreate runs only when that file
        // does not exist yet.
        super(context, "pdb", null, 1);
    }

    private boolean openDatabase() {
        try {
            // tira fuori un oggetto SQLiteDatabase nel modo appropriato
            database = getWritableDatabase();
            return true;
        } catch (Exception e) {
            Log.e("exception", String.valueOf(e.getMessage()));
            // On failure, setLevel and deleteOneLevel simply do nothing, and getOneLevel returns
            // its array of two nulls.
            return false;
        }
    }

    private void closeDatabase() {
        database.close();
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        //create table
        String sqlCreateTableSocial = "CREATE TABLE social  (" +
                "level int NOT NULL, " +
                " served int NOT NULL, " +
                " happyness int NOT NULL, " +
                " hscore int NOT NULL, " +

                " PRIMARY KEY(level)) ";
        db.execSQL(sqlCreateTableSocial);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // non utilizzato
    }




    public void setLevel(int level, int served, int happyness, int hscore) {
        if (!openDatabase())
            return;

        // REPLACE overwrites any row with the same level, since level is the primary key; writing
        // level 3 twice leaves one row.
        String sql = "REPLACE INTO social " +
                "(level, served, happyness, hscore) " +
                "VALUES (?, ?, ?, ?)";

        database.execSQL(sql, new Object[]{level, served, happyness, hscore});

        closeDatabase();
    }


    public String[] getOneLevel() {
        // Both entries stay null when the table has no rows or the database cannot be opened.
        String ret[] = new String[2];

        if (!openDatabase())
            return ret;

        // LIMIT 1 without ORDER BY returns whichever row SQLite yields first.
        String sql = "SELECT level, served, happyness, hscore FROM social LIMIT 1";
        Cursor c = database.rawQuery(sql, new String[]{});

        if (c != null) {
            if (c.moveToNext()) {
                // Builds a one-element JSON array by hand, quoting every number as a string; level
                // 2 gives [{"level":"2",...}].
                ret[0] = "[{\"level\":\"" + c.getInt(0) + "\",\"served\":\"" + c.getInt(1) + "\",\"happyness\":\""
                        + c.getInt(2) + "\",\"hscore\":\"" + c.getInt(3) + "\"}]";
                // The second entry is the level alone, read as text from column 0.
                ret[1] = c.getString(0); //level
            }
        }

        c.close();

        closeDatabase();

        return ret;
    }


    public void deleteOneLevel(int level) {
        if (!openDatabase())
            return;

        String sql = "DELETE FROM social WHERE level = ?";

        database.execSQL(sql, new Object[]{level});

        closeDatabase();
    }







    //singleton
    public static DatabaseManager getInstance(Context context) {
        // The first caller's context creates the instance, and contexts passed later are ignored.
        if (DatabaseManagerHolder.INSTANCE == null) {
            DatabaseManagerHolder.INSTANCE = new DatabaseManager(context);
        }
        return DatabaseManagerHolder.INSTANCE;
    }

    private static class DatabaseManagerHolder {
        private static DatabaseManager INSTANCE;
    }
}
