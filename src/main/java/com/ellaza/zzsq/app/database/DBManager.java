/*
 * One SQLite helper per process for app.db. It builds the cart table on first open and owns the
 * single CartHandler. getInstance creates it lazily, is synchronized so only one instance exists,
 * and keeps the application context rather than the caller's.
 */
package com.ellaza.zzsq.app.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The app's local database; the cart lives in it.
 */
public class DBManager extends SQLiteOpenHelper {

	private static final String DB_NAME = "app.db";
	private static final int DB_VERSION = 1;

	private static DBManager instance;
	private final CartHandler cartHandler;

	private DBManager(Context context) {
		super(context, DB_NAME, null, DB_VERSION);
		cartHandler = new CartHandler(this);
	}

	public static synchronized DBManager getInstance(Context context) {
		if (instance == null) {
			instance = new DBManager(context.getApplicationContext());
		}
		return instance;
	}

	public CartHandler getCartHandler() {
		return cartHandler;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL(CartHandler.CREATE_TABLE);
	}

	/**
	 * Empty, so raising DB_VERSION would call this and leave the existing cart table exactly as it
	 * is.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}
}
