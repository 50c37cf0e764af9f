/*
 * Defines the schema of one table of offline chapter records and lets SQLiteOpenHelper create it
 * or replace it on a version change. The column-name constants are shared with DBManager's
 * queries. When DB_VERSION rises, onUpgrade drops the table and rebuilds it empty, so stored rows
 * are lost.
 */
package app.pelrolor.com.sql_lite;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DatabaseHelper extends SQLiteOpenHelper {

    static final String DB_NAME = "CHANDRA.DB";
    /**
     * Raising this value makes SQLiteOpenHelper call onUpgrade on devices that hold an older
     * database.
     */
    static final int DB_VERSION = 1;
    public static final String TABLE_NAME = "OFFLINE_COURSE";
    public static final String _ID = "_id";
    public static final String COURSE_ID = "course_id";
    public static final String COURSE_NAME = "course_name";
    public static final String SUBJECT_ID = "subject_id";
    public static final String SUBJECT_NAME = "subject_name";
    public static final String CHAPTER_ID = "chapter_id";
    public static final String CHAPTER_NAME = "chapter_name";
    public static final String CHAPTER_FILE = "chapter_file";

    /**
     * Every column but _id is NOT NULL TEXT, so ids compare as strings, and no constraint keeps
     * chapter_id unique.
     */
    private static final String CREATE_TABLE = "create table " + TABLE_NAME + "(" + _ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
    		+ COURSE_ID + " TEXT NOT NULL, "
            + COURSE_NAME + " TEXT NOT NULL, "
            + SUBJECT_ID + " TEXT NOT NULL, "
    		+ SUBJECT_NAME + " TEXT NOT NULL, "
            + CHAPTER_ID + " TEXT NOT NULL, "
    		+ CHAPTER_NAME + " TEXT NOT NULL, "
            + CHAPTER_FILE + " TEXT NOT NULL);";

    public DatabaseHelper(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
    }

    /**
     * Called once, from the first getWritableDatabase, when the database file does not yet exist.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        // create a table
        db.execSQL(CREATE_TABLE);
    }

    /**
     * The drop must come first because CREATE TABLE has no IF NOT EXISTS and would fail on an
     * existing table.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Drop a table        
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME);

        // Re-Create a table 
        onCreate(db);
    }

}
