/*
 * Stores the technique list in a local SQLite database seeded from a tab-separated raw resource,
 * and hands it to callers as Technique lists or as a raw cursor. onCreate and onUpgrade both
 * create the table and insert any resource rows whose id is not yet present. favouriteOn and
 * favouriteOff flip the fav flag of one row, and getAllFavourites and getList read id, name_1 and
 * waza back into Technique objects. Every method opens the database through the helper, so the
 * first read or write triggers the seeding.
 */
package com.galvavik.judobrief;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;

public class DBTechnique extends SQLiteOpenHelper {

	public static final String DB_NAME = "tem";
	public static final String DATA_TABLE_NAME = "judo";
	public static final String KEY_FAVOURITE = "fav";

	private Context context;

	public DBTechnique(Context context) {
		// Version 1 is passed here, and onUpgrade only runs once this number is raised.
		super(context, DB_NAME, null, 1);
		this.context = context;
	}

	/**
	 * Creates table judo and fills it from res/raw/judo.tsv (id, name_1, name_2, waza, pic, link,
	 * tab separated). A rerun keeps the table and every row it has, favourites included.
	 */
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE IF NOT EXISTS " + DATA_TABLE_NAME + " (id INTEGER PRIMARY KEY, name_1 TEXT,"
				+ " name_2 TEXT, waza INTEGER, fav INTEGER, pic TEXT, link TEXT)");
		// Each line is split on tabs into the six values for the placeholders, in table column
		// order without fav, and fav is always inserted as 0.
		Scanner data = new Scanner(context.getResources().openRawResource(R.raw.judo), "UTF-8");
		while (data.hasNextLine()) {
			db.execSQL("INSERT OR IGNORE INTO " + DATA_TABLE_NAME + " VALUES (?,?,?,?,0,?,?)",
					data.nextLine().split("\t"));
		}
		data.close();
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Rerunning onCreate adds rows whose ids are new in the resource without dropping the
		// table.
		onCreate(db);
	}

	/**
	 * Returns every column of the row with this id, or an empty cursor for an unknown id; the
	 * caller is left to close the cursor.
	 */
	public Cursor getData(int id) {
		SQLiteDatabase db = this.getReadableDatabase();
		String SQL = "select * from " + DATA_TABLE_NAME + " where id=" + id;
		Cursor res = db.rawQuery(SQL, null);
		return res;
	}

	public void favouriteOn(int id) {
		SQLiteDatabase db = this.getWritableDatabase();
		ContentValues values = new ContentValues();
		values.put(KEY_FAVOURITE, 1);
		// An id with no row updates nothing and raises no error; favouriteOff behaves the same
		// way.
		db.update(DATA_TABLE_NAME, values, "id=" + id, null);

	}

	public void favouriteOff(int id) {
		SQLiteDatabase db = this.getWritableDatabase();
		ContentValues values = new ContentValues();
		values.put(KEY_FAVOURITE, 0);
		db.update(DATA_TABLE_NAME, values, "id=" + id, null);

	}

	/**
	 * Only rows set by favouriteOn (fav=1) are returned, in whatever order SQLite yields them; no
	 * match gives an empty list.
	 */
	public List<Technique> getAllFavourites() {
		List<Technique> techniqueList = new ArrayList<Technique>();
		String selectQuery = "SELECT id,name_1,waza FROM " + DATA_TABLE_NAME + " WHERE fav=1";
		SQLiteDatabase db = this.getReadableDatabase();
		Cursor cursor = db.rawQuery(selectQuery, null);
		if(cursor.moveToFirst()) {
			do {
				Technique technique = new Technique();
				// Columns are read as strings and parsed to int, so id and waza must hold integer
				// text.
				technique.setID(Integer.parseInt(cursor.getString(0)));
				technique.setName(cursor.getString(1));
				technique.setWaza(Integer.parseInt(cursor.getString(2)));
				techniqueList.add(technique);
			} while (cursor.moveToNext());			
		}
		cursor.close();
		return techniqueList;
	}

	/**
	 * An empty pattern lists every row; otherwise the pattern may match anywhere in name_1, so
	 * "gari" becomes "%gari%". SQLite LIKE ignores case for ASCII letters. The pattern must not be
	 * null.
	 */
	public List<Technique> getList(String pattern) {
		String selectQuery;
		String[] selectionArgs = null;
		List<Technique> techniqueList = new ArrayList<Technique>();
		if (pattern.equals("")) {
			selectQuery = "SELECT id,name_1,waza FROM " + DATA_TABLE_NAME + " ORDER BY name_1";
		} else {
			selectQuery = "SELECT id,name_1,waza FROM " + DATA_TABLE_NAME + " WHERE name_1 LIKE ? ORDER BY name_1";
			// The pattern is bound as an argument instead of being concatenated, so quotes in it
			// cannot end the SQL string.
			selectionArgs = new String[] { "%" + pattern + "%" };

		}
		SQLiteDatabase db = this.getReadableDatabase();
		Cursor cursor = db.rawQuery(selectQuery, selectionArgs);

		if (cursor.moveToFirst()) {
			do {
				Technique technique = new Technique();
				technique.setID(Integer.parseInt(cursor.getString(0)));
				technique.setName(cursor.getString(1));
				technique.setWaza(Integer.parseInt(cursor.getString(2)));
				techniqueList.add(technique);
			} while (cursor.moveToNext());
		}
		cursor.close();
		return techniqueList;
	}
}
