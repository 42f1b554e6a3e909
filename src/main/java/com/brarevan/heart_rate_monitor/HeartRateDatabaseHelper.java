/*
 * Creates the SQLite file "heartrates.db" at schema version 6 with one HeartRates table whose
 * columns, the heart rate included, are all text. Any version change drops the table and recreates
 * it empty, so stored readings are lost on upgrade.
 */
package com.brarevan.heart_rate_monitor;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public class HeartRateDatabaseHelper extends SQLiteOpenHelper
{
  public HeartRateDatabaseHelper(Context context)
  {
    super(context, "heartrates.db", null, 6);
  }

  @Override
  public void onCreate(SQLiteDatabase database)
  {
    database.execSQL("create table HeartRates(_id integer primary key autoincrement, time text not null,heartRate text not null,year text not null,month text not null,weekDay text not null,weekNumber text not null,state text not null,hour text not null);");
  }

  @Override
  public void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion)
  {
    Log.w(HeartRateDatabaseHelper.class.getName(), "Upgrading database from version " + oldVersion + " to " + newVersion + ", which will destroy all old data");
    database.execSQL("DROP TABLE IF EXISTS HeartRates");
    onCreate(database);
  }
}
