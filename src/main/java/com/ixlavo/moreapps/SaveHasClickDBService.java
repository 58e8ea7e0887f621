/*
 * Records which package names the user has tapped, in the one-column table myCachetable of a
 * database fixed at version 8. Each method opens a fresh helper on the same file and closes it
 * before returning. onUpgrade does nothing, so the rows survive a version change.
 */
package com.ixlavo.moreapps;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class SaveHasClickDBService extends SQLiteOpenHelper {

	private static final String DATABASE_NAME = "SaveHasClick.db";
	private SaveHasClickDBService mDBService;
	
	public SaveHasClickDBService(Context context) {
		this(context, DATABASE_NAME, null, 8);
	}

	public SaveHasClickDBService(Context context, String name, SQLiteDatabase.CursorFactory factory,int version) {
		super(context, name, factory, version);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		String sql = "CREATE TABLE [myCachetable]("
				+ "[id] INTEGER PRIMARY KEY AUTOINCREMENT,"
				+ "[PackageName] TEXT)";
		db.execSQL(sql);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		
	}

	
	public void saveAppnameTxt(String strpackagename,Context mContext) {
		String SELECT_SQL1 = "SELECT * FROM myCachetable where PackageName=?";
		mDBService =new SaveHasClickDBService(mContext);
		Cursor mCursor = mDBService.getReadableDatabase().rawQuery(SELECT_SQL1,new String[] { String.valueOf(strpackagename) });
		
		// Inserts only when no row matches, so rows stay one per package as long as every insert
		// goes through this method.
		if (mCursor == null || !mCursor.moveToFirst()) {
			String SQL = "INSERT INTO myCachetable(id,PackageName) values(null,?)";
			SQLiteDatabase db = mDBService.getWritableDatabase();
			Object[] args = {strpackagename};
			db.execSQL(SQL, args);
			db.close();
		}
		mCursor.close();
		mDBService.close();
	}


	public boolean hasExist(String strpackagename,Context mContext) {
		String SELECT_SQL1 = "SELECT * FROM myCachetable where PackageName=?";
		mDBService =new SaveHasClickDBService(mContext);
		Cursor mCursor = mDBService.getReadableDatabase().rawQuery(SELECT_SQL1,new String[] { String.valueOf(strpackagename) });
		
		try {
			if (mCursor != null && mCursor.moveToFirst()) {
				return true;
			}
			return false;
		} finally {
			// Runs after the return value is chosen, so the cursor and helper close on both the
			// true and the false path.
			mCursor.close();
			mDBService.close();
		}
	}
	
	
	
	public int getDBCounts(Context mContext)
	{
		String SELECT_SQL1 = "SELECT * FROM myCachetable";
		mDBService =new SaveHasClickDBService(mContext);
		Cursor mCursor = mDBService.getReadableDatabase().rawQuery(SELECT_SQL1,null);
		int intCount=0;
		if (mCursor != null && mCursor.moveToFirst()) {
			// getCount is the total row count; an empty table skips this line and gives 0.
			intCount=mCursor.getCount();
		}
		mCursor.close();
		mDBService.close();
		return intCount;
	}
	

}
