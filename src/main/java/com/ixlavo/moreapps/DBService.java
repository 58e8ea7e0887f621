/*
 * Stores one row per app slot in the SQLite table myAppstable, keyed by idex: an icon blob, a
 * name, an English name and a package name. Each public method reads the database version from the
 * CountSave preferences (VERSIONCount, default "8") and opens a fresh helper with it. Storing a
 * higher number therefore makes the next call drop and recreate the table through onUpgrade.
 * savePhoto and saveAppnameTxt each fill their own columns of a slot's row, and getRes turns all
 * rows into maps.
 */
package com.ixlavo.moreapps;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.graphics.drawable.Drawable;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DBService extends SQLiteOpenHelper {

	private static final String DATABASE_NAME = "uniteqlauncher.db";
	DBService mDBService;
	public DBService(Context context, int VERSION) {
		this(context, DATABASE_NAME, null, VERSION);
	}

	public DBService(Context context, String name, SQLiteDatabase.CursorFactory factory,
			int version) {
		super(context, name, factory, version);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// idex has no UNIQUE constraint; the save methods keep one row per slot by updating
		// whenever a row with that idex already exists.
		String sql = "CREATE TABLE [myAppstable]("
				+ "[id] INTEGER PRIMARY KEY AUTOINCREMENT,"
				+ "[photo] BINARY,"
				+ "[Name] TEXT,"
				+ "[enName] TEXT,"
				+ "[PackageName] TEXT,"
				+ "[idex] INTEGER)";
		db.execSQL(sql);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion,
			int newVersion) {
		// 更新数据库
		if (newVersion > oldVersion) {
			// Every stored row is lost on a version increase, so icons and names must be saved
			// again afterwards.
			db.execSQL("DROP TABLE IF EXISTS[myAppstable]");
			onCreate(db);
		}
	}

	
	
	public void savePhoto(InputStream is ,Context  mContext,int index) {
		String SQL = "";
		// 使用内部流来装图片,直接读取图片文件的流
		SharedPreferences settings  = mContext.getSharedPreferences("CountSave", Context.MODE_PRIVATE);
		 // These lines sit outside the try, so a non-numeric VERSIONCount makes Integer.valueOf
		 // throw to the caller.
		 String VERSIONCount =  settings.getString("VERSIONCount", "8");
		 mDBService =new DBService(mContext,Integer.valueOf(VERSIONCount));
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
		byte[] buffer = new byte[1024];
		int len = 0;
		try {
			while ((len = is.read(buffer)) > -1) {
				baos.write(buffer, 0, len);
			}
			String SELECT_SQL1 = "SELECT * FROM myAppstable where idex=" + index;
			Cursor mCursor = mDBService.getReadableDatabase().rawQuery(SELECT_SQL1,null);
            if (mCursor != null && mCursor.moveToFirst()) {
				// Upsert by slot: an existing row gets only its photo replaced. A new row gets
				// photo and idex, and its name columns stay null until saveAppnameTxt fills them.
				SQL = "UPDATE myAppstable SET photo=? where idex=?";
			}else
			{
				SQL ="INSERT INTO myAppstable(id,photo,idex) values(null,?,?)";
			}
			mCursor.close();
            SQLiteDatabase db = mDBService.getWritableDatabase();
			Object[] args = { baos.toByteArray(),index};
			db.execSQL(SQL, args);
			    // 释放资源
				baos.close();
				db.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}


	/**
	 * Same upsert as savePhoto, but for the text columns and with no try, so SQL errors reach the
	 * caller.
	 */
	public void saveAppnameTxt(String appname,String Enappname, String strpackagename,Context mContext,int index) {
		String SELECT_SQL1 = "SELECT * FROM myAppstable where idex=" + index;
		
		String SQL = "";
		SharedPreferences settings  = mContext.getSharedPreferences("CountSave", Context.MODE_PRIVATE);
		 String VERSIONCount =  settings.getString("VERSIONCount", "8");
		 mDBService =new DBService(mContext,Integer.valueOf(VERSIONCount));
			
		Cursor mCursor = mDBService.getReadableDatabase().rawQuery(SELECT_SQL1,null);
		if (mCursor != null && mCursor.moveToFirst()) {
			SQL = "UPDATE myAppstable SET Name=?,enName=?,PackageName=? where idex=?";
		} else {
			SQL = "INSERT INTO myAppstable(id,Name,enName,PackageName,idex) values(null,?,?,?,?)";
		}
		mCursor.close();
		SQLiteDatabase db = mDBService.getWritableDatabase();
		Object[] args = {appname,Enappname, strpackagename,index};
		db.execSQL(SQL, args);
		db.close();
	}

	@SuppressWarnings("resource")
	public List<Map<String, Object>>   getRes(Context mContext,Boolean IsIncluSelf) {
		String SELECT_SQL = "SELECT * FROM myAppstable";
		SharedPreferences settings  = mContext.getSharedPreferences("CountSave", Context.MODE_PRIVATE);
		 String VERSIONCount =  settings.getString("VERSIONCount", "8");
		 mDBService =new DBService(mContext,Integer.valueOf(VERSIONCount));
		 SQLiteDatabase db = mDBService.getReadableDatabase();
		 Cursor   mCursor = db.rawQuery(SELECT_SQL,null);
		List<Map<String, Object>>  mData = new ArrayList<Map<String, Object>>();
		Map<String, Object> map = new HashMap<String, Object>();
		if (mCursor != null){
			while (mCursor.moveToNext()) {
				if (IsIncluSelf)// 是否包含本应用自身
				{
					try {
						// A null blob, or one that fails to decode, raises an exception here or at
						// setBounds, and the empty catch drops that row.
						byte[] photo = mCursor.getBlob(mCursor.getColumnIndex("photo"));
						ByteArrayInputStream bais = new ByteArrayInputStream(photo);
						Drawable dr = Drawable.createFromResourceStream(mContext.getResources(), null, bais, "photo", null);
						dr.setBounds(0, 0, 0, 0);
						map = new HashMap<String, Object>();
						map.put("img", dr);
						map.put("imgdes",mCursor.getString(mCursor.getColumnIndex("Name")));
						map.put("imgdesEN", mCursor.getString(mCursor.getColumnIndex("enName")));
						map.put("PackageName", mCursor.getString(mCursor.getColumnIndex("PackageName")));
						mData.add(map);
					} catch (Exception e) {
					}
				}else
				{
					// A null PackageName never equals the app's package, so such rows are kept.
					if (!mContext.getApplicationContext().getPackageName().equals(mCursor.getString(mCursor.getColumnIndex("PackageName"))))
					{
						try {
							byte[] photo = mCursor.getBlob(mCursor.getColumnIndex("photo"));
							Drawable dr = Drawable.createFromStream(new ByteArrayInputStream(photo), "photo");
							dr.setBounds(0, 0, 0, 0);
							map = new HashMap<String, Object>();
							map.put("img", dr);
							map.put("imgdes",mCursor.getString(mCursor.getColumnIndex("Name")));
							map.put("imgdesEN", mCursor.getString(mCursor.getColumnIndex("enName")));
							map.put("PackageName", mCursor.getString(mCursor.getColumnIndex("PackageName")));
							mData.add(map);
						} catch (Exception e) {
						}
					}
				}
			}
		}
		if (mCursor != null) {
			mCursor.close();
			mCursor=null;
		}
		db.close();
		// An empty result becomes null, so callers must check for null rather than for size zero.
		if (mData.size() <= 0) {
			mData = null;
		}
		return mData;
	}
	
	

	
	
}
