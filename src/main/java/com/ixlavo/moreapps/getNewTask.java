/*
 * Checks a remote version file and refreshes the local list of promoted apps when it changes.
 * DownloadVersionCount stores the activity and starts a background task. That task reads a
 * "version-count" text, compares it with the "CountSave" preferences and the rows already in
 * DBService, and on any mismatch stores the new values. It then starts one background task per
 * item to fetch that item's icon and text line into DBService. The act field must be set before
 * any task runs, because every step uses its application context.
 */
package com.ixlavo.moreapps;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.util.List;
import java.util.Map;

/*
 * 本类主要用来验证新版本，和下载更多的程序相关信息
 * Path/VersionAndCount.txt 文件存放的是新版的版本号和总个数，格式为 版本-个数
 * item1/mypackageName.txt 为广告包名
 * item1/icon.png  为图片
 * 以item来表示当前是多少个具体数目
 */
public class getNewTask {
	/**
	 * Set only by DownloadVersionCount and read from background threads for the application
	 * context and preferences.
	 */
	private Activity act;
	/**
	 * Base for every request: "/VersionAndCount.txt" for the version check, and "/itemN/icon.png"
	 * and "/itemN/mypackageName.txt" for item N.
	 */
	private static String Path="http://apps.example/android/myarcade/CPicon";
	
	/**
	 * Entry point; the activity must be stored before the task starts, since the background code
	 * dereferences act.
	 */
	public void DownloadVersionCount(Activity conxt){
		this.act=conxt;
		DownloadPng();

	}
	
	
	/**
	 * IsDownFile false routes doInBackground to the version check rather than to an item download.
	 */
	private void DownloadPng(){
		GetCSDNLogoTask gt1 = new GetCSDNLogoTask();
		gt1.urls=Path +"/VersionAndCount.txt";
		gt1.IsDownFile=false;
		gt1.execute();
	}
	
	/**
	 * Streams the icon straight into DBService.savePhoto under slot btnidx. DBService is opened
	 * with the stored VERSIONCount (default "8"), the same key and default used everywhere else,
	 * so all writers open it the same way. Any failure is printed and ignored.
	 */
	private void fileDownPng(int btnidx,String urls){
		 	try {  
		 		 URL url = new URL(urls);  
		 		 URLConnection con = url.openConnection();  
		 		 InputStream is = con.getInputStream();  
		 		SharedPreferences sp = act.getApplicationContext().getSharedPreferences("CountSave", Context.MODE_PRIVATE);
		 		 String VERSIONCount=sp.getString("VERSIONCount", "8");
		 		DBService db=new DBService(act.getApplicationContext(),Integer.valueOf(VERSIONCount));
		 		 db.savePhoto(is,act.getApplicationContext(),btnidx);
		 		 is.close();
				 db.close();
		 		  } catch (Exception e) {  
		 		  e.printStackTrace();  
		 		  }  
		 	}
	
	
	/**
	 * Reads the whole body, splits it on "-", and passes the first three parts to saveAppnameTxt
	 * for slot btnidx. For example, "a-b-c" gives a, b and c. A body with fewer than three parts
	 * throws ArrayIndexOutOfBoundsException, which is caught, and the method then returns "".
	 */
	private String fileDownTxt(int btnidx,String urls) { 
        try { 
	            URL url = new URL(urls); 
	            HttpURLConnection conn = (HttpURLConnection) url.openConnection(); 
	            conn.setConnectTimeout(60 * 1000); 
	            conn.setReadTimeout(60 * 1000); 
	            InputStream input = conn.getInputStream(); 
	            BufferedReader in = new BufferedReader(new InputStreamReader(input,"GBK")); 
	            StringBuffer sb = new StringBuffer(); 
	            String line; 
	            // readLine drops line terminators, so a multi-line body is joined without
	            // separators before splitting.
	            while ((line = in.readLine()) != null) { 
	               sb.append(line); 
	           } 
	            in.close(); 
	            conn.disconnect(); 
	            // An empty body skips the database write, but its empty text is still returned.
	            if(!sb.toString().equals("")){
	            	String []s   = sb.toString().split("-");  
	            	 SharedPreferences sp = act.getApplicationContext().getSharedPreferences("CountSave", Context.MODE_PRIVATE);
		        		 String VERSIONCount=sp.getString("VERSIONCount", "8");
		        		DBService db=new DBService(act.getApplicationContext(),Integer.valueOf(VERSIONCount));
		        		db.saveAppnameTxt(s[0], s[1], s[2],act.getApplicationContext(),btnidx);
						 db.close();
	            }
            
            
            return sb.toString(); 
       } catch (MalformedURLException e) { 
           e.printStackTrace(); 
       } catch (IOException e) { 
           e.printStackTrace(); 
       } catch (ArrayIndexOutOfBoundsException e) { 
           e.printStackTrace(); 
       } 
       return ""; 
   } 
	
	
	
	
	/**
	 * Expects a body such as "9-12": version "9", item count "12". It returns early when the
	 * stored VERSIONCount equals the server version and the stored imgCount equals the number of
	 * local rows. Otherwise it saves both server values and starts one download task for each item
	 * from 1 to the count.
	 */
	private void filegetVersionAndCount(String urls) { 
        try { 
	            URL url = new URL(urls); 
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
	            if(!sb.toString().equals("")){
	            	// A body without "-" makes any later s[1] access throw
	            	// ArrayIndexOutOfBoundsException; doInBackground catches it.
	            	String []s   = sb.toString().split("-");  
	            	 SharedPreferences sp = act.getApplicationContext().getSharedPreferences("CountSave", Context.MODE_PRIVATE);
	            		String strVersionCount =sp.getString("VERSIONCount", "8");
	            		String strimgCount =sp.getString("imgCount", "0");
	            		// Both lists start null, so if DBService fails, both stay null and the
	            		// code falls through to the branch that always refreshes.
	            		List<Map<String, Object>> mData =null;
	            		List<Map<String, Object>> mData1 =null;
	            		try{
	            			DBService db=new DBService(act.getApplicationContext(),Integer.valueOf(strVersionCount));
	            			mData= db.getRes(act.getApplicationContext(),false);
	            			mData1= db.getRes(act.getApplicationContext(),true);
	            		}catch(Exception e){
	            			// 读取失败时保留已读到的数据
	            		}
	            		
	            		// Row counts come from getRes(..., true) whenever that list is non-null;
	            		// getRes(..., false) is used only when it is null; with neither, the
	            		// refresh always runs.
	            		if(mData!=null){
	            			if(mData1!=null){
	            				// The early return compares the stored imgCount with the local row
	            				// count, not with s[1]. For example, stored "9" and "12" with 12
	            				// rows returns for any server text starting "9-".
	            				if(strVersionCount.equals(s[0])&&strimgCount.equals(String.valueOf(mData1.size()))){
	            					return;
	            				}else{
		            				 // The preferences are committed before the downloads start,
		            				 // so the new version is recorded even if some item downloads
		            				 // later fail.
		            				 SharedPreferences.Editor editor = sp.edit();
		            		      	editor.putString("imgCount",  s[1]);
		            		      	editor.putString("VERSIONCount",s[0]);
		            		      	editor.commit();
		            		      	// Items are numbered from 1, so "12" gives item1 to item12,
		            		      	// each saved under btnidx 1 to 12.
		            		      	for( int i=1;i<=Integer.valueOf(s[1]);i++){
		            		    		
		            		    		// One task per item keeps the icon and text for item i
		            		    		// together, so both are saved under the same btnidx.
		            		    		GetCSDNLogoTask gt = new GetCSDNLogoTask();
		            		    		gt.urls=Path +"/item"+String.valueOf(i)+"/icon.png";
		            		    	
		            		    		gt.IsDownFile=true;
		            		    		gt.btnidx=i;
		            		    		gt.strFileNameurls=Path +"/item"+String.valueOf(i)+"/mypackageName.txt";
		            		    		gt.execute();
		            		    	}
	            				}
	            			}else{
	            				// Same comparison and refresh as above, but using the row count of
	            				// the list from getRes(..., false).
	            				if(strVersionCount.equals(s[0])&&strimgCount.equals(String.valueOf(mData.size()))){
	            					return;
	            				}else{
		            				 SharedPreferences.Editor editor = sp.edit();
		            		      	editor.putString("imgCount",  s[1]);
		            		      	editor.putString("VERSIONCount",s[0]);
		            		      	editor.commit();
		            		      	for( int i=1;i<=Integer.valueOf(s[1]);i++){
		            		    		
		            		    		GetCSDNLogoTask gt = new GetCSDNLogoTask();
		            		    		gt.urls=Path +"/item"+String.valueOf(i)+"/icon.png";
		            		    	
		            		    		gt.IsDownFile=true;
		            		    		gt.btnidx=i;
		            		    		gt.strFileNameurls=Path +"/item"+String.valueOf(i)+"/mypackageName.txt";
		            		    		gt.execute();
		            		    	}
	            				}
	            			}
	            			
	            		}else{
	            			// Same comparison and refresh, reached when the first list failed to
	            			// load but the second did.
	            			if(mData1!=null){
	            				if(strVersionCount.equals(s[0])&&strimgCount.equals(String.valueOf(mData1.size()))){
	            					return;
	            				}else{
		            				 SharedPreferences.Editor editor = sp.edit();
		            		      	editor.putString("imgCount",  s[1]);
		            		      	editor.putString("VERSIONCount",s[0]);
		            		      	editor.commit();
		            		      	for( int i=1;i<=Integer.valueOf(s[1]);i++){
		            		    		
		            		    		GetCSDNLogoTask gt = new GetCSDNLogoTask();
		            		    		gt.urls=Path +"/item"+String.valueOf(i)+"/icon.png";
		            		    	
		            		    		gt.IsDownFile=true;
		            		    		gt.btnidx=i;
		            		    		gt.strFileNameurls=Path +"/item"+String.valueOf(i)+"/mypackageName.txt";
		            		    		gt.execute();
		            		    	}
	            				}
	            			}else{
	            				 // Neither list is available, so nothing can be compared and the
	            				 // refresh always runs.
	            				 SharedPreferences.Editor editor = sp.edit();
	            		      	editor.putString("imgCount",  s[1]);
	            		      	editor.putString("VERSIONCount",s[0]);
	            		      	editor.commit();
	            		      	for( int i=1;i<=Integer.valueOf(s[1]);i++){
	            		    		
	            		    		GetCSDNLogoTask gt = new GetCSDNLogoTask();
	            		    		gt.urls=Path +"/item"+String.valueOf(i)+"/icon.png";
	            		    	
	            		    		gt.IsDownFile=true;
	            		    		gt.btnidx=i;
	            		    		gt.strFileNameurls=Path +"/item"+String.valueOf(i)+"/mypackageName.txt";
	            		    		gt.execute();
	            		    	}
	            			}
	            			
	            			
	            		}
            
	            }
        } catch (MalformedURLException e) { 
           e.printStackTrace(); 
       } catch (IOException e) { 
           e.printStackTrace(); 
       } 
  } 
	
	/**
	 * Background runner; callers set the public fields before execute(), and execute() is called
	 * without arguments, so doInBackground ignores its params.
	 */
	@SuppressLint("NewApi")
	class GetCSDNLogoTask extends AsyncTask<String, Integer, String> {
		 
		/**
		 * URL of the version file, or of the icon when IsDownFile is true.
		 */
		public String urls;
		/**
		 * Slot number under which both the icon and the text line of one item are saved.
		 */
		public int btnidx; 
		 public Boolean IsDownFile=false;
		  
		 /**
		  * Text URL used only when IsDownFile is true.
		  */
		 public String strFileNameurls;

		@Override
		protected void onPreExecute() {

		}
		// 后台运行的子线程
		@Override
		protected String doInBackground(String... params) {
			// The icon is fetched before the text line, and each download fails on its own without
			// stopping the other.
			if(IsDownFile){
				fileDownPng(btnidx,urls);
				fileDownTxt(btnidx,strFileNameurls);
				
			}else{
				// A version body without "-" ends here silently and leaves the stored values
				// untouched.
				try{
					filegetVersionAndCount(urls);
				}catch(ArrayIndexOutOfBoundsException e){
					
				}
			 
			}
			// The result is always empty, and onPostExecute does nothing with it.
			return "";
		}

		// 更新步骤
		protected void onProgressUpdate(String... progress) {

		}

		// 执行后台计算完成
		@Override
		protected void onPostExecute(String result) {

		}

		// 取消
		@Override
		protected void onCancelled() {

		}
	}
}
