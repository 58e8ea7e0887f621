/*
 * Fetches a remote switch text in the background and records an "isOpen" flag in the
 * "isOpenSwitch" preferences. Only a body of exactly "1" writes true, and nothing here ever writes
 * false, so once set, the flag stays true. After the task ends, the listener, if one is set, gets
 * the stored flag on the UI thread. setOpenSwitch stores the activity and must run before the task
 * touches preferences.
 */
package com.ixlavo.moreapps;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.NetworkOnMainThreadException;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

/*
 * 本类主要用来验证开关文件
 */
public class getSwitch {
	/**
	 * Set by setOpenSwitch; used from the background thread and from onPostExecute to reach
	 * preferences.
	 */
	private Activity act;
	private static String Path="http://apps.example/android/myarcade/CPicon/mySwitch4.txt";
	
	/**
	 * The listener must be set before the task finishes, because onPostExecute reads this field
	 * only once.
	 */
	public void setOnViewVisiblieLitener(OnViewVisiblieLitener mOnViewVisiblieLitener) {
	        this.mOnViewVisiblieLitener = mOnViewVisiblieLitener;
	    }
	
	public interface OnViewVisiblieLitener{
	        
	        public void onShwo(boolean isOpen);
	    }

	/**
	 * Null means no callback is made when the task finishes.
	 */
	private OnViewVisiblieLitener mOnViewVisiblieLitener;
	
	
	public void setOpenSwitch(Activity cxt){
		this.act=cxt;
		OpenTask gt1 = new OpenTask();
		gt1.execute();
	}
	

	/**
	 * Lines are joined without terminators, so "1" followed by a newline still matches, but "1 "
	 * or "01" does not. A failed request or any other body leaves the stored flag unchanged.
	 */
	private void fileDownTxt() { 
        try { 
        		 URL url = new URL( Path); 
	            HttpURLConnection conn = (HttpURLConnection) url.openConnection(); 
	            conn.setConnectTimeout(60 * 1000); 
	            conn.setReadTimeout(60 * 1000); 
	            InputStream input = conn.getInputStream(); 
	            BufferedReader in = new BufferedReader(new InputStreamReader(input,"GBK")); 
	            StringBuffer sb = new StringBuffer(); 
	            String line; 
	            while ((line = in.readLine()) != null) { 
	               sb.append(line); 
	           } 
	            in.close(); 
	            conn.disconnect(); 
	            if(sb.toString().equals("1")){
	            	 SharedPreferences sp = act.getApplicationContext().getSharedPreferences("isOpenSwitch", Context.MODE_PRIVATE);
	            	 SharedPreferences.Editor editor = sp.edit();
	            	 editor.putBoolean("isOpen",true);
	            	 editor.commit();
	            }
       } catch (MalformedURLException e) { 
           e.printStackTrace(); 
       } catch (IOException e) { 
           e.printStackTrace(); 
       } catch (NetworkOnMainThreadException e) { 
           e.printStackTrace(); 
       }
   } 

	
	@SuppressLint("NewApi")
	class OpenTask extends AsyncTask<String, Integer, String> {
		 
		public String urls;
		public int btnidx; 
		 public Boolean IsDownFile=false;
		  
		 public String strFileNameurls;

		@Override
		protected void onPreExecute() {

		}
		// 后台运行的子线程
		@Override
		protected String doInBackground(String... params) {
			fileDownTxt();
			return "";
		}

		// 更新步骤
		protected void onProgressUpdate(String... progress) {

		}

		// 执行后台计算完成
		@Override
		protected void onPostExecute(String result) {
			
			  // The flag is read back from preferences rather than from this run's download, so a
			  // failed request still reports an earlier true.
			  if (mOnViewVisiblieLitener != null) {
		            SharedPreferences sp = act.getApplicationContext().getSharedPreferences("isOpenSwitch", Context.MODE_PRIVATE);
			    	boolean isOpen =sp.getBoolean("isOpen",false);
		            mOnViewVisiblieLitener.onShwo(isOpen);
		            }
		}

		// 取消
		@Override
		protected void onCancelled() {

		}
	}
	
	
}
