/*
 * Keeps one result row per level and category in the SQLite table "result" of the database
 * "quizmaster", version 1. The level_advance column holds the category, level_id the level,
 * level_score the score and level_status a status string. Every query matches rows on level_id and
 * level_advance together. Callers check hasResult and then call either insertResult or
 * updateLevelStatus, and both of these read getLevelScore first so the stored score never goes
 * down.
 */
package com.elneza.quizmaster.b;

import a.d.a.b;

import android.annotation.SuppressLint;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public final class DatabaseHelper extends SQLiteOpenHelper {
    private final String createTableSql;
    
    public DatabaseHelper(Context context) {
        super(context, "quizmaster", null, 1);
        b.b(context, "context");
        // level_score is a VARCHAR column. Scores are written as integers and read back with
        // getString and Integer.parseInt.
        this.createTableSql = "CREATE TABLE result(" + "id INTEGER PRIMARY KEY AUTOINCREMENT" + ",level_advance VARCHAR(256)" + ",level_id VARCHAR(256)" + ",level_score VARCHAR(256)" + ",level_status CHAR(255)" + ")";
    }

    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        onCreate(db);
    }

    /**
     * Runs when the database file is first created and builds the result table. A null database is
     * skipped.
     */
    public void onCreate(SQLiteDatabase db) {
        if (db != null) {
            db.execSQL(this.createTableSql);
        }
    }

    /**
     * Returns the score of the first matching row, or 0 when no row matches. For example, a level
     * with no row yet gives 0, so any new score is taken as the best.
     */
    @SuppressLint("Recycle")
    public final int getLevelScore(String id, String category) {
        b.b(id, "id");
        b.b(category, "category");
        SQLiteDatabase readableDatabase = getReadableDatabase();
        int score = 0;
        Cursor rawQuery = readableDatabase.rawQuery("SELECT * FROM result WHERE level_id =? AND level_advance=?", new String[]{id, category});
        b.a(rawQuery, "cursor");
        if (rawQuery.getCount() > 0) {
            if (rawQuery.moveToFirst()) {
                String string = rawQuery.getString(rawQuery.getColumnIndex("level_score"));
                b.a(string, "cursor.getString(cursor.\u2026mnIndex(COL_LEVEL_SCORE))");
                score = Integer.parseInt(string);
            }
        }
        rawQuery.close();
        return score;
    }

    /**
     * True when at least one row matches the level and category. Both the cursor and the database
     * are closed before returning.
     */
    public final boolean hasResult(String id, String category) {
        b.b(id, "id");
        b.b(category, "category");
        SQLiteDatabase readableDatabase = getReadableDatabase();
        Cursor rawQuery = readableDatabase.rawQuery("SELECT * FROM result WHERE level_id =? AND level_advance=?", new String[]{id, category});
        b.a(rawQuery, "cursor");
        boolean found = rawQuery.getCount() > 0;
        rawQuery.close();
        readableDatabase.close();
        return found;
    }
    
    
    /**
     * Returns the stored status of the first matching row, or "NONE" when no row matches.
     */
    @SuppressLint("Recycle")
    public final String getLevelStatus(String id, String category) {
        b.b(id, "id");
        b.b(category, "category");
        String str = "NONE";
        SQLiteDatabase readableDatabase = getReadableDatabase();
        Cursor rawQuery = readableDatabase.rawQuery("SELECT * FROM result WHERE level_id =? and level_advance =?", new String[]{id, category});
        b.a(rawQuery, "cursor");
        if (rawQuery.getCount() > 0) {
            if (rawQuery.moveToFirst()) {
                str = rawQuery.getString(rawQuery.getColumnIndex("level_status"));
                b.a(str, "cursor.getString(cursor.\u2026nIndex(COL_LEVEL_STATUS))");
            }
        }
        rawQuery.close();
        readableDatabase.close();
        return str;
    }

    /**
     * The stored score is read through getLevelScore before the writable database is opened.
     */
    public final boolean updateLevelStatus(String id, String category, String levelResult,String score) {
        b.b(id, "id");
        b.b(category, "category");
        b.b(levelResult, "levelResult");
        b.b(score, "score");
        ContentValues contentValues = new ContentValues();
        contentValues.put("level_status", levelResult);
        // As in insertResult, the stored score is the higher of the stored and the new one.
        contentValues.put("level_score", Math.max(getLevelScore(id, category), Integer.parseInt(score)));
        SQLiteDatabase writableDatabase = getWritableDatabase();
        // Rows are matched on level and category. The result is true only when exactly one row
        // was updated.
        boolean updated = writableDatabase.update("result", 
                contentValues, "level_id = ? AND level_advance = ?", 
                new String[]{id, category}) == 1;
        writableDatabase.close();
        return updated;
    }

    /**
     * Adds a new row without checking for an existing one, so callers rely on hasResult to avoid
     * duplicates. The result is false when insert reports -1.
     */
    public final boolean insertResult(String categoryId,
                                      String id,
                                      String levelStatus,
                                      String finalScore,
                                      Context context) {
        b.b(categoryId, "levelAdvance");
        b.b(id, "id");
        b.b(levelStatus, "levelStatus");
        b.b(finalScore, "score");
        b.b(context, "context");
        SQLiteDatabase writableDatabase = getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put("level_advance", categoryId);
        int levelScore = this.getLevelScore(id, categoryId);
        // Keeps the larger score: with no stored row, getLevelScore gives 0, so a final score of
        // "65" is stored as 65.
        if (levelScore < Integer.parseInt(finalScore)) {
           levelScore = Integer.parseInt(finalScore);
        }
            contentValues.put("level_score", levelScore);
        contentValues.put("level_id", id);
        contentValues.put("level_status", levelStatus);
        boolean inserted = writableDatabase.insert("result", null, contentValues) != -1;
        writableDatabase.close();
        return inserted;
    }

    /**
     * An empty holder object. Its public constructor only delegates to the private one.
     */
    public static final Companion companion = new Companion(null);

    public static final class Companion {
        private Companion() {
        }

        public Companion(kotlin.jvm.internal.DefaultConstructorMarker marker) {
            this();
        }
    }
}
