/*
 * Stores silent schedules as rows of one SQLite table and returns them as SilentAutoModal lists.
 * Callers write rows through addSilentDay, updateDay, updateDate and delete. The weekday service
 * asks getSilentDay for the current weekday name once a second. The date service reads every row
 * with getAllSilentData and filters them by date itself. Times and dates are kept as text and are
 * only compared after the services parse them, so the SQL here matches text and never ranges.
 */
package com.garrilio.autosilent.sp;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;

public class DBHandler extends SQLiteOpenHelper {

    private static final String DB_NAME = "AUTOSILENT.DB";
    /**
     * Raising this runs onUpgrade on existing installs, and onUpgrade drops every saved schedule.
     */
    private static final int DATABASE_VERSION = 1;
    public static final String TABLE_NAME = "AUTOSILENT";

    public static final String _ID = "_id";
    public static final String TITLE = "title";
    public static final String STARTTIME = "starttime";
    public static final String ENDTIME = "endtime";
    /**
     * Repeat days are stored as one text of English weekday names. getSilentDay finds a weekday by
     * substring, so a row holding "Monday,Friday" is returned for "Friday".
     */
    public static final String RP_DAY = "rp_day";
    /**
     * Dates are text in the "MMMM d, yyyy" form that the date service parses. A row with no end
     * date never falls inside its range.
     */
    public static final String STARTDATE = "startdate";
    public static final String ENDDATE = "enddate";
    /**
     * The services treat "OFF" as silent and any other value as vibrate. The flash column turns
     * the torch on only when it holds "ON".
     */
    public static final String VIBRATIONMODE = "vibrationmode";
    public static final String FLASHMODE= "flashmode";

    /**
     * Database constructor
     */
    public DBHandler(Context context) {
        super(context, DB_NAME, null, DATABASE_VERSION);

    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // _id INTEGER PRIMARY KEY is SQLite's rowid, so insert picks a new id when none is given.
        // Every other column is TEXT, including times like "3:5 PM".
        String createTable = "CREATE TABLE " + TABLE_NAME + "("
                + _ID + " INTEGER PRIMARY KEY," + TITLE + " TEXT," + STARTTIME + " TEXT,"
                + ENDTIME + " TEXT," + RP_DAY + " TEXT," + STARTDATE + " TEXT," + ENDDATE + " TEXT,"
                + VIBRATIONMODE +" TEXT," + FLASHMODE + " TEXT " + ")";
        db.execSQL(createTable);

    }


    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Any version change loses every row, because the table is dropped and created again
        // empty.
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME);
        onCreate(db);

    }



    //ADD SILENT DATA
    public void addSilentDay(SilentAutoModal modal) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(TITLE, modal.title); // Title
        values.put(STARTTIME, modal.starttime); // start time
        values.put(ENDTIME, modal.endtime); // End Time
        values.put(RP_DAY, modal.stday); // repeat days
        values.put(STARTDATE, modal.startdate); // start date
        values.put(ENDDATE, modal.enddate); // end date
        values.put(VIBRATIONMODE, modal.StVibrationMode); // StVibrationMode
        values.put(FLASHMODE, modal.stflashmode); // Stflashmode


        // Inserting Row
        db.insert(TABLE_NAME, null, values);
        // Closes the database after the insert, while the other methods leave it open for the
        // helper to reuse.
        db.close();
    }

    //GET SILENT DATA
    public ArrayList<SilentAutoModal> getAllSilentData() {
        ArrayList<SilentAutoModal> silentList = new ArrayList<SilentAutoModal>();
        SilentAutoModal silentmodal;
        // Select All Query AUTOSILENT
        String selectQuery = "SELECT  * FROM " + TABLE_NAME;

        // An empty table gives an empty list.
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);

        // looping through all rows and adding to list
        if (cursor.moveToFirst()) {
            // The do-while runs only after moveToFirst has found a row, so an empty table adds
            // nothing.
            do {
                silentmodal = new SilentAutoModal();
                // Columns are found by name, so the column order that SELECT * returns does not
                // matter.
                silentmodal.id = cursor.getInt(cursor.getColumnIndex(_ID));
                silentmodal.title = cursor.getString(cursor.getColumnIndex(TITLE));
                silentmodal.starttime = cursor.getString(cursor.getColumnIndex(STARTTIME));
                silentmodal.endtime = cursor.getString(cursor.getColumnIndex(ENDTIME));
                silentmodal.stday = cursor.getString(cursor.getColumnIndex(RP_DAY));
                silentmodal.startdate = cursor.getString(cursor.getColumnIndex(STARTDATE));
                silentmodal.enddate = cursor.getString(cursor.getColumnIndex(ENDDATE));
                silentmodal.StVibrationMode = cursor.getString(cursor.getColumnIndex(VIBRATIONMODE));
                silentmodal.stflashmode = cursor.getString(cursor.getColumnIndex(FLASHMODE));

                silentList.add(silentmodal);
            } while (cursor.moveToNext());
        }
        cursor.close();
        return silentList;
    }

    //UPDATE DAY
    public int updateDay(int id, String title,String starttime, String endtime,String stday, String StVibrationMode, String stflashmode) {



        // Edits a repeat-day schedule and leaves its dates as they are. It returns how many rows
        // changed, which is 0 when no row has this id.
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(TITLE, title);
        values.put(STARTTIME, starttime);
        values.put(ENDTIME, endtime);
        values.put(RP_DAY, stday);
        values.put(VIBRATIONMODE,StVibrationMode);
        values.put(FLASHMODE, stflashmode);


        // _id is the primary key, so at most one row is updated.
        return db.update(TABLE_NAME, values, _ID + " = " + id, null);
    }

    /**
     * Edits a date schedule and leaves RP_DAY as it is. It returns the changed-row count in the
     * same way as updateDay.
     */
    public int updateDate(int id, String title,String starttime, String endtime,String stdate,String enddate, String StVibrationMode, String stflashmode) {

        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(TITLE, title);
        values.put(STARTTIME, starttime);
        values.put(ENDTIME, endtime);
        values.put(STARTDATE, stdate);
        values.put(ENDDATE, enddate);
        values.put(VIBRATIONMODE,StVibrationMode);
        values.put(FLASHMODE, stflashmode);


        return db.update(TABLE_NAME, values,_ID+ " = " +id, null );
    }

    //SILENT DAY
    public ArrayList<SilentAutoModal> getSilentDay(String stday) {
        ArrayList<SilentAutoModal> silentlist = new ArrayList<SilentAutoModal>();
        SilentAutoModal silentmodal;

        // LIKE with % on both sides matches any RP_DAY that contains the name, and SQLite's
        // default LIKE ignores ASCII case. A NULL RP_DAY never matches.
        String Query = "SELECT  * FROM " + TABLE_NAME + " WHERE " + RP_DAY + " LIKE ? ";
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(Query, new String[]{"%" + stday + "%"});
        if (cursor.moveToFirst()) {
            do {
                silentmodal = new SilentAutoModal();
                silentmodal.id = cursor.getInt(cursor.getColumnIndex(_ID));
                silentmodal.title = cursor.getString(cursor.getColumnIndex(TITLE));
                silentmodal.starttime = cursor.getString(cursor.getColumnIndex(STARTTIME));
                silentmodal.endtime = cursor.getString(cursor.getColumnIndex(ENDTIME));
                silentmodal.stday = cursor.getString(cursor.getColumnIndex(RP_DAY));
                silentmodal.startdate= cursor.getString(cursor.getColumnIndex(STARTDATE));
                // ENDDATE is not read here, so enddate is not set on these rows.
                silentmodal.StVibrationMode= cursor.getString(cursor.getColumnIndex(VIBRATIONMODE));
                silentmodal.stflashmode= cursor.getString(cursor.getColumnIndex(FLASHMODE));

                // Adding row to list
                silentlist.add(silentmodal);
            } while (cursor.moveToNext());
        }
        cursor.close();

        return silentlist;
    }
    public ArrayList<SilentAutoModal> getSilentDate(String stdate, String enddate) {
        ArrayList<SilentAutoModal> silentlist = new ArrayList<SilentAutoModal>();
        SilentAutoModal silentmodal;

        // A row matches when its start date contains stdate or its end date contains enddate. This
        // is text matching, so it does not find rows whose range merely covers these dates.
        String Query = "SELECT  * FROM " + TABLE_NAME + " WHERE " + STARTDATE + " LIKE ? " + "OR "+ENDDATE + " LIKE ? " ;
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(Query, new String[]{"%" + stdate + "%", "%" + enddate + "%"});
        if (cursor.moveToFirst()) {
            do {
                silentmodal = new SilentAutoModal();
                silentmodal.id = cursor.getInt(cursor.getColumnIndex(_ID));
                silentmodal.title = cursor.getString(cursor.getColumnIndex(TITLE));
                silentmodal.starttime = cursor.getString(cursor.getColumnIndex(STARTTIME));
                silentmodal.endtime = cursor.getString(cursor.getColumnIndex(ENDTIME));
                silentmodal.stday = cursor.getString(cursor.getColumnIndex(RP_DAY));
                silentmodal.startdate= cursor.getString(cursor.getColumnIndex(STARTDATE));
                silentmodal.enddate = cursor.getString(cursor.getColumnIndex(ENDDATE));
                silentmodal.StVibrationMode= cursor.getString(cursor.getColumnIndex(VIBRATIONMODE));
                silentmodal.stflashmode= cursor.getString(cursor.getColumnIndex(FLASHMODE));

                // Adding row to list
                silentlist.add(silentmodal);
            } while (cursor.moveToNext());
        }
        cursor.close();

        return silentlist;
    }


    //DELETE DATA
    public void delete(long id) {


        SQLiteDatabase db = this.getWritableDatabase();

        // Removes the row with this id; an unknown id deletes nothing.
        db.delete(TABLE_NAME, _ID + "=" + id, null);


    }
}
