/*
 * Gives the app insert, query, update and delete access to the single offline-course table defined
 * by DatabaseHelper. open() must run before any other method, because it creates the helper and
 * sets the database field; close() releases it. Insert writes one row per chapter. Rows are looked
 * up or removed by chapter id, and fetchCourse reads them all back as OfflineVideo objects.
 * updateChapter and delete(int) address a row by its autoincrement _id instead.
 */
package app.pelrolor.com.sql_lite;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import app.pelrolor.com.model.OfflineVideo;

import java.util.ArrayList;

public class DBManager {
	private DatabaseHelper dbHelper;
    private Context context;
    private SQLiteDatabase database;

    public DBManager(Context c) {
        context = c;
    }

    /**
     * Returns this so construction and opening can chain; the first getWritableDatabase call on a
     * device runs DatabaseHelper.onCreate to build the table.
     */
    public DBManager open() throws SQLException {
        dbHelper = new DatabaseHelper(context);
        database = dbHelper.getWritableDatabase();
        return this;
    }

    /**
     * dbHelper is only assigned in open, so calling close first throws NullPointerException.
     */
    public void close() {
        dbHelper.close();
    }

    /**
     * Every value maps to a NOT NULL column; SQLiteDatabase.insert signals a rejected row by
     * returning -1 rather than throwing.
     */
    public void insert(String cid, String cname, String sid, String sname, String chid, String chname, String chapterFile) {
        ContentValues contentValue = new ContentValues();
        contentValue.put(DatabaseHelper.COURSE_ID, cid);
        contentValue.put(DatabaseHelper.COURSE_NAME, cname);
        contentValue.put(DatabaseHelper.SUBJECT_ID, sid);
        contentValue.put(DatabaseHelper.SUBJECT_NAME, sname);
        contentValue.put(DatabaseHelper.CHAPTER_ID, chid);
        contentValue.put(DatabaseHelper.CHAPTER_NAME, chname);
        contentValue.put(DatabaseHelper.CHAPTER_FILE, chapterFile);
        database.insert(DatabaseHelper.TABLE_NAME, null, contentValue);
    }
    
    public boolean isChapterExists (String chid) {
        // chapter_id is NOT NULL, so a null id never matches
        if (chid == null) {
            return false;
        }
    	String[] columns = new String[] { DatabaseHelper._ID, DatabaseHelper.COURSE_ID, DatabaseHelper.COURSE_NAME,
    			DatabaseHelper.CHAPTER_ID};
        // The id is bound as a ? argument, so it is matched as literal text; only the row count is
        // read, so the chosen columns do not affect the result.
        Cursor cursor = database.query(DatabaseHelper.TABLE_NAME, columns, DatabaseHelper.CHAPTER_ID+"=?", new String[] { chid },
        		null, null, null);
        int count = cursor.getCount();
        cursor.close();
        
        // True for one or more matches; chapter_id has no UNIQUE constraint, so repeated inserts
        // of one chapter all count.
        return count > 0 ? true : false;
    }

    public ArrayList<OfflineVideo> fetchCourse() {
    	String[] columns = new String[] { DatabaseHelper._ID, DatabaseHelper.COURSE_ID, DatabaseHelper.COURSE_NAME,
                DatabaseHelper.SUBJECT_ID, DatabaseHelper.SUBJECT_NAME, DatabaseHelper.CHAPTER_ID, DatabaseHelper.CHAPTER_NAME,
                DatabaseHelper.CHAPTER_FILE};
        // The id columns are TEXT, so sorting is lexical: course "10" comes before course "9".
        Cursor cursor = database.query(DatabaseHelper.TABLE_NAME, columns, null, null, null, null, DatabaseHelper.COURSE_ID+" ASC,"
        		+DatabaseHelper.SUBJECT_ID+" ASC,"
        		+DatabaseHelper.CHAPTER_ID+" ASC");
        ArrayList<OfflineVideo> data = new ArrayList<>();
        
        // An empty table makes moveToFirst return false, so the method returns an empty list
        // rather than null.
        if (cursor != null && cursor.moveToFirst()) {
            do {
            	OfflineVideo offlineVideo = new OfflineVideo();
            	offlineVideo.setId(cursor.getInt(cursor.getColumnIndex(DatabaseHelper._ID)));
            	offlineVideo.setCourse_id(cursor.getString(cursor.getColumnIndex(DatabaseHelper.COURSE_ID)));
            	offlineVideo.setCourse_name(cursor.getString(cursor.getColumnIndex(DatabaseHelper.COURSE_NAME)));
            	offlineVideo.setSubject_id(cursor.getString(cursor.getColumnIndex(DatabaseHelper.SUBJECT_ID)));
            	offlineVideo.setSubject_name(cursor.getString(cursor.getColumnIndex(DatabaseHelper.SUBJECT_NAME)));
            	offlineVideo.setChapter_id(cursor.getString(cursor.getColumnIndex(DatabaseHelper.CHAPTER_ID)));
            	offlineVideo.setChapter_name(cursor.getString(cursor.getColumnIndex(DatabaseHelper.CHAPTER_NAME)));
            	offlineVideo.setChapter_file(cursor.getString(cursor.getColumnIndex(DatabaseHelper.CHAPTER_FILE)));
            	data.add(offlineVideo);
            } while (cursor.moveToNext());
        }
        if (cursor != null)
            cursor.close();
        
        return data;
    }

    public int updateChapter(long _id, String chid, String chapterFile) {
    	ContentValues contentValues = new ContentValues();
    	contentValues.put(DatabaseHelper.CHAPTER_ID, chid);
    	contentValues.put(DatabaseHelper.CHAPTER_FILE, chapterFile);
        // _id is the primary key, so the result is 1 when the row exists and 0 otherwise; the long
        // is concatenated straight into the where clause.
        return database.update(DatabaseHelper.TABLE_NAME, contentValues, DatabaseHelper._ID + " = " + _id, null);
    }

    public void delete(String chid) {
        // chapter_id is NOT NULL, so a null id matches no row
        if (chid == null) {
            return;
        }
        // Removes every row carrying this chapter id, including duplicates.
        database.delete(DatabaseHelper.TABLE_NAME, DatabaseHelper.CHAPTER_ID + "=?", new String[] { chid });
    }
    
    public void delete(int _id) {
        // Matches on the primary key, so at most one row is removed.
        database.delete(DatabaseHelper.TABLE_NAME, DatabaseHelper._ID + "=" + _id, null);
    }

}
