/*
 * Stores translation history and favorites in a SQLite database named translator, schema version
 * 1. saveHistoryItem upserts by input text, source language and type, so saving the same text from
 * the same language again refreshes that row instead of adding one. The count and query methods
 * filter one type by a substring of input_text, and the query methods return one slice through
 * LIMIT offset,count, with the matching count method giving the total for paging. Each delete
 * method clears one type.
 */
package com.ixlatra.arabicchinesetranslator.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;

/**
 * One table, history, holds both history rows (history_type 1) and favorites (history_type 2).
 */
public class HistoryDbHelper extends SQLiteOpenHelper {

    public HistoryDbHelper(Context context) {
        // Database name and schema version 1; raising the version triggers onUpgrade.
        super(context, "translator", null, 1);
    }

    public boolean saveHistoryItem(String inputText, String translateText, String fromLanguage, String toLanguage, long currentTime, int type)
    {
        // Both handles come from this helper; the readable one runs the duplicate lookup and the
        // writable one the update or insert.
        SQLiteDatabase database = this.getReadableDatabase();
        SQLiteDatabase db = this.getWritableDatabase();

        // A row matches only when input text, source language and type all match, and the target
        // language is not part of the key, so saving the same text to another target language
        // overwrites the earlier row; type is an int and is concatenated, while the two strings
        // are bound as arguments.
        Cursor result = database.rawQuery("SELECT * FROM history WHERE input_text = ? AND from_language = ? AND history_type = " + type,
                new String[]{String.valueOf(inputText), String.valueOf(fromLanguage)});
        // Existing row: all columns are overwritten by id, which also moves created_date to
        // currentTime.
        if(result.moveToFirst() != false) {
            Integer id = result.getInt(result.getColumnIndex("id"));
            result.close();

            ContentValues contentValues = new ContentValues();

            contentValues.put("input_text", inputText);
            contentValues.put("translate_text", translateText);
            contentValues.put("from_language", fromLanguage);
            contentValues.put("to_language", toLanguage);
            contentValues.put("created_date", currentTime);
            contentValues.put("history_type", type);

            db.update("history", contentValues, "id = ?", new String[]{Integer.toString(id)});

            return true;
        } else {
            result.close();
            ContentValues contentValues = new ContentValues();

            contentValues.put("input_text", inputText);
            contentValues.put("translate_text", translateText);
            contentValues.put("from_language", fromLanguage);
            contentValues.put("to_language", toLanguage);
            contentValues.put("created_date", currentTime);
            contentValues.put("history_type", type);

            db.insert("history", null, contentValues);

            return true;
        }
    }

    public int countFavorites(String searchText, String sortBy, String sortOrder)
    {
        SQLiteDatabase database = this.getReadableDatabase();
        String SQL;
        // Wraps the search text in % wildcards, then sqlEscapeString quotes it and doubles single
        // quotes so it can be concatenated as a literal; for example ab'c becomes '%ab''c%'. Any %
        // or _ typed by the user still acts as a LIKE wildcard.
        String parameter = "%"+ searchText + "%";
        parameter = DatabaseUtils.sqlEscapeString(parameter);

        int count = 0;
        if(sortBy.equals("created_date")) {
            SQL = "SELECT COUNT(*) AS countResult FROM history WHERE input_text LIKE " + parameter + " AND history_type = 2 ORDER BY created_date " + sortOrder;
        } else {
            // sortBy and sortOrder go into the SQL text as given, so callers must pass a column
            // name and ASC or DESC.
            SQL = "SELECT COUNT(*) AS countResult FROM history WHERE input_text LIKE " + parameter + " AND history_type = 2 ORDER BY " + sortBy + " " + sortOrder;
        }

        Cursor result = database.rawQuery(SQL,null);
        // COUNT(*) yields exactly one row, so moveToFirst succeeds and count is 0 when nothing
        // matches.
        if(result != null) {
            result.moveToFirst();
            count = result.getInt(result.getColumnIndex("countResult"));
            result.close();
        }

        return count;
    }

    public Integer deleteFavorites() {
        // Returns the number of favorite rows deleted; rows of type 1 stay.
        SQLiteDatabase sqLiteDatabase = this.getWritableDatabase();
        return sqLiteDatabase.delete("history",
                "history_type = ? ",
                new String[] { "2" });
    }

    public ArrayList<HistoryItem> queryFavorites(String searchText, String sortBy, String sortOrder, int page, int perPage)
    {
        ArrayList<HistoryItem> array_list = new ArrayList<HistoryItem>();

        SQLiteDatabase database = this.getReadableDatabase();
        String SQL;
        String parameter = "%"+ searchText + "%";
        parameter = DatabaseUtils.sqlEscapeString(parameter);

        if(sortBy.equals("created_date")) {
            // LIMIT page,perPage uses page as a row offset, not a page number: page 20 with
            // perPage 10 returns rows 21 to 30 of the sorted set.
            SQL = "SELECT * FROM history WHERE input_text LIKE " + parameter + " AND history_type = 2 ORDER BY created_date " + sortOrder + " LIMIT " + page + ',' + perPage;
        } else {
            SQL = "SELECT * FROM history WHERE input_text LIKE " + parameter + " AND history_type = 2 ORDER BY " + sortBy + " " + sortOrder + " LIMIT " + page + ',' + perPage;
        }
        Cursor result = database.rawQuery(SQL,null);
        if(result != null) {
            // On an empty result moveToFirst leaves the cursor after the last row, so the loop is
            // skipped and an empty list is returned.
            result.moveToFirst();

            while(result.isAfterLast() == false){

                HistoryItem item = new HistoryItem();

                item.setId(result.getInt(result.getColumnIndex("id")));
                item.setInputText(result.getString(result.getColumnIndex("input_text")));
                item.setTranslateText(result.getString(result.getColumnIndex("translate_text")));
                item.setFromLanguage(result.getString(result.getColumnIndex("from_language")));
                item.setToLanguage(result.getString(result.getColumnIndex("to_language")));
                // created_date is declared text, so the stored long comes back as text that
                // getLong converts to a number.
                item.setCreatedDate(result.getLong(result.getColumnIndex("created_date")));
                item.setHistoryType(result.getInt(result.getColumnIndex("history_type")));

                array_list.add(item);
                result.moveToNext();
            }
            result.close();
        }
        return array_list;
    }

    public int countHistory(String searchText, String sortBy, String sortOrder)
    {
        SQLiteDatabase database = this.getReadableDatabase();
        String parameter = "%"+ searchText + "%";
        parameter = DatabaseUtils.sqlEscapeString(parameter);
        String SQL;

        int count = 0;

        if(sortBy.equals("created_date")) {
            // Same as countFavorites but for history rows, history_type 1.
            SQL = "SELECT COUNT(*) AS countResult FROM history WHERE input_text LIKE " + parameter + " AND history_type = 1 ORDER BY created_date " + sortOrder;
        } else {
            SQL = "SELECT COUNT(*) AS countResult FROM history WHERE input_text LIKE " + parameter + " AND history_type = 1 ORDER BY " + sortBy + " " + sortOrder;
        }
        Cursor result = database.rawQuery(SQL,null);
        if(result != null) {
            result.moveToFirst();
            count = result.getInt(result.getColumnIndex("countResult"));
            result.close();
        }

        return count;
    }

    public Integer deleteHistory() {
        // Returns the number of history rows deleted; favorites remain.
        SQLiteDatabase sqLiteDatabase = this.getWritableDatabase();
        return sqLiteDatabase.delete("history",
                "history_type = ? ",
                new String[] { "1" });
    }

    /**
     * Same search and paging rules as queryFavorites, limited to history_type 1.
     */
    public ArrayList<HistoryItem> queryHistory(String searchText, String sortBy, String sortOrder, int page, int perPage)
    {
        ArrayList<HistoryItem> array_list = new ArrayList<HistoryItem>();

        SQLiteDatabase database = this.getReadableDatabase();
        String SQL;
        String parameter = "%"+ searchText + "%";
        parameter = DatabaseUtils.sqlEscapeString(parameter);

        if(sortBy.equals("created_date")) {
            SQL = "SELECT * FROM history WHERE input_text LIKE " + parameter + " AND history_type = 1 ORDER BY created_date " + sortOrder + " LIMIT " + page + ',' + perPage;
        } else {
            SQL = "SELECT * FROM history WHERE input_text LIKE " + parameter + " AND history_type = 1 ORDER BY " + sortBy + " " + sortOrder + " LIMIT " + page + ',' + perPage;
        }

        Cursor result = database.rawQuery(SQL,null);
        if(result != null) {
            result.moveToFirst();

            while(result.isAfterLast() == false){

                HistoryItem item = new HistoryItem();

                item.setId(result.getInt(result.getColumnIndex("id")));
                item.setInputText(result.getString(result.getColumnIndex("input_text")));
                item.setTranslateText(result.getString(result.getColumnIndex("translate_text")));
                item.setFromLanguage(result.getString(result.getColumnIndex("from_language")));
                item.setToLanguage(result.getString(result.getColumnIndex("to_language")));
                item.setCreatedDate(result.getLong(result.getColumnIndex("created_date")));
                item.setHistoryType(result.getInt(result.getColumnIndex("history_type")));

                array_list.add(item);
                result.moveToNext();
            }
            result.close();
        }
        return array_list;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(
            "CREATE TABLE history" +
                    "(id INTEGER PRIMARY KEY AUTOINCREMENT, input_text text, translate_text text, history_type integer, from_language text, to_language text, created_date text)"
        );
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Any version change drops the table and with it all saved history and favorites.
        db.execSQL("DROP TABLE IF EXISTS history");
    }
}
