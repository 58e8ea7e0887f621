/*
 * Returns and shows how many listed apps have not been clicked yet. It first starts a getNewTask
 * refresh in the background and then at once counts the DBService rows whose PackageName has no
 * record in SaveHasClickDBService. The refresh runs in the background while this count is taken,
 * so its results only appear on a later call.
 */
package com.ixlavo.moreapps;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.TextView;

import java.util.List;
import java.util.Map;

/**
 * 获取分享的数量，就是新游戏的个数  
 * */
public class setshareCount {
	
	/**
	 * Static, so the last list read is shared by every call.
	 */
	private static List<Map<String, Object>> mData;


	public static int getsharecount(Activity cxt,TextView tx){
	
		getNewTask gt=new getNewTask();
		gt.DownloadVersionCount(cxt);
		SharedPreferences cs = cxt.getApplicationContext().getSharedPreferences("CountSave", Context.MODE_PRIVATE);
		String strVERSIONCount=cs.getString("VERSIONCount", "8");
	
		
		// The badge is hidden first, so an empty list or any exception leaves it hidden.
		tx.setVisibility(View.GONE);
		
		int scount=0;
		SaveHasClickDBService db=new SaveHasClickDBService(cxt.getApplicationContext());
		try{
			DBService mdb=new DBService(cxt.getApplicationContext(),Integer.valueOf(strVERSIONCount));
			mData= mdb.getRes(cxt.getApplicationContext(),false);
			if(mData!=null){
				scount=mData.size();
				int count=0;
				for(int i=0;i<mData.size();i++){
					if(db.hasExist((String)mData.get(i).get("PackageName"),cxt.getApplicationContext()))
						count++;
					
				}
				// For example, 10 rows with 3 already clicked gives 7, shown as "7"; zero or less
				// hides the badge.
				scount=scount-count;
				db.close();
				if(scount<=0){
					tx.setVisibility(View.GONE);
				}else{
					tx.setVisibility(View.VISIBLE);
					tx.setText(String.valueOf(scount));
				}
			}
		}catch(Exception e){
		}
		
		return scount;
	}
}
