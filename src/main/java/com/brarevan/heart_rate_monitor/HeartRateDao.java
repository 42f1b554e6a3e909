/*
 * Reads and writes heart-rate rows in the HeartRates table through a SQLite helper. Each public
 * data method opens the shared handle with openDatabase, does one query, insert, update or delete,
 * turns rows into HeartRateRecord objects with mapRow, and closes the handle with closeDatabase.
 * The record's timestamp field carries the row's _id, which deleteRecord and updateRecord use to
 * find the row again.
 */
package com.brarevan.heart_rate_monitor;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

public class HeartRateDao {

	private HeartRateDatabaseHelper dbHelper;

	private SQLiteDatabase database;
	/**
	 * The order matters because mapRow reads by index: 0 is _id, 1 time, 2 heartRate, and so on
	 * through 8 hour.
	 */
	private String[] columns ={"_id",
			"time", "heartRate", "year",
			"month", "state", "weekDay", "weekNumber","hour"};

	public HeartRateDao(Context context){
		dbHelper = new HeartRateDatabaseHelper(context);
	}

	public List getAllRecords(){
		List records = new ArrayList();

		openDatabase();
		Cursor cursor = database.query("HeartRates",columns,null,null,null,null,null);
		cursor.moveToFirst();
		while(!cursor.isAfterLast()){
			records.add(mapRow(cursor));
			cursor.moveToNext();
		}
		cursor.close();
		closeDatabase();
		return records;
	}

    /**
     * Returns up to count rows, walking the cursor backwards from its last row. For example, count
     * 3 over five rows yields rows five, four and three, and a count of 0 or less yields an empty
     * list. A null or "All" hour takes every row; otherwise only rows whose hour column equals
     * tableHour are read.
     */
    public List loadRecentRecords(int count, String tableHour){
        List records = new ArrayList();

        openDatabase();
        Cursor cursor;

        if(tableHour==null || tableHour.equals("All")){

            cursor = database.query("HeartRates",columns,null,null,null,null,null);

        }
        else  {
            String[] values = new String[] { tableHour};
            cursor = database.query("HeartRates",columns,"hour=?",values,null,null,null);
        }

        //read the newest records first, up to count
        cursor.moveToLast();
        while(!cursor.isBeforeFirst() && count>=1){
            records.add(mapRow(cursor));
            cursor.moveToPrevious();
            count = count-1;
        }
        cursor.close();
        closeDatabase();
        return records;
    }

	public HeartRateRecord getLastRecord(){
		HeartRateRecord lastRecord = null;

		openDatabase();
		Cursor cursor = database.query("HeartRates",columns,null,null,null,null,null);
		cursor.moveToLast();
		// An empty table leaves the cursor before the first row, so null is returned.
		if(!cursor.isBeforeFirst()){
			lastRecord = mapRow(cursor);
		}
		cursor.close();
		closeDatabase();
		return lastRecord;
	}

	public void deleteRecord(HeartRateRecord record){
		long id = record.getTimestamp();
		System.out.println("Comment deleted with id: " + id);
		openDatabase();
		// The timestamp holds the _id that mapRow read from column 0, so it names the row to
		// delete.
		database.delete("HeartRates","_id"
				+ " = " + id, null);
		closeDatabase();
	}

    /**
     * Position is a zero-based index into the full-table query and must fall inside it for mapRow
     * to have a row to read.
     */
    public void deleteAt(int position){

        List records = new ArrayList();
        openDatabase();
        Cursor cursor = database.query("HeartRates",columns,null,null,null,null,null);
        cursor.moveToPosition(position);
        HeartRateRecord record = mapRow(cursor);
        deleteRecord(record);
        cursor.close();

        closeDatabase();
    }

    public HeartRateRecord getRecordAt(int position){

        List records = new ArrayList();
        openDatabase();
        Cursor cursor = database.query("HeartRates",columns,null,null,null,null,null);
        cursor.moveToPosition(position);
        HeartRateRecord record = mapRow(cursor);
        cursor.close();

        closeDatabase();
        return record;
    }

	public HeartRateRecord insertRecord(String time, String heartRate, String year, String month, String weekDay, String weekNumber,String hour, String mState) {

		ContentValues values = new ContentValues();
		values.put("time" ,time);
		values.put("heartRate",heartRate);
		values.put("year",year);
		values.put("month",month);
		values.put("weekDay",weekDay);
		values.put("weekNumber",weekNumber);
		values.put("state", mState);
        values.put("hour",hour);
		openDatabase();
		// The new row is read back by its generated id, so the returned record carries that _id.
		long insertId = database.insert("HeartRates",null,values);
		Cursor cursor = database.query("HeartRates",
				columns, "_id" + " = " + insertId, null, null, null, null);
		cursor.moveToFirst();
		HeartRateRecord newRecord = mapRow(cursor);
		cursor.close();
		closeDatabase();
		return newRecord;
	}

    /**
     * Writes each field back under the same column pairing mapRow reads with, to the row whose _id
     * is the record's timestamp.
     */
    public void updateRecord(HeartRateRecord record){

        ContentValues values = new ContentValues();
        values.put("time" ,record.getLabel());
        values.put("heartRate",record.getCode());
        values.put("year",record.getUnit());
        values.put("month",record.getSource());
        values.put("weekDay",record.getNote());
        values.put("weekNumber",record.getDevice());
        values.put("state", record.getStatus());
        values.put("hour", record.getCategory());

        openDatabase();


        database.update("HeartRates",values,"_id" + " = " + record.getTimestamp(), null);

        closeDatabase();
    }

	/**
	 * Columns are read by their position in columns, not by name; note and source are set out of
	 * index order but still pair with weekDay and month.
	 */
	private HeartRateRecord mapRow(Cursor cursor) {
		HeartRateRecord record = new HeartRateRecord();
		record.setTimestamp(cursor.getLong(0));
		record.setLabel(cursor.getString(1));
		record.setCode(cursor.getString(2));
		record.setUnit(cursor.getString(3));
		record.setNote(cursor.getString(6));
		record.setSource(cursor.getString(4));
		record.setDevice(cursor.getString(7));
        record.setCategory(cursor.getString(8));
		record.setStatus(cursor.getString(5));
		return record;
	}

	/**
	 * Closes the helper itself, whereas closeDatabase only closes the current handle.
	 */
	public void close() {
		dbHelper.close();
	}

	/**
	 * Gets a new writable handle when none exists or the last one was closed, so every method can
	 * call this before its work.
	 */
	public void openDatabase() {

		if(database==null){
			database = dbHelper.getWritableDatabase();
		}
		else if(!database.isOpen()){
			database = dbHelper.getWritableDatabase();
		}

	}
	public void closeDatabase() {
		if(database!=null && database.isOpen()){
			database.close();
		}
	}

}
