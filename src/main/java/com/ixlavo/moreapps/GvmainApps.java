package com.ixlavo.moreapps;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;
import java.util.Locale;
import java.util.Map;

@SuppressLint("InflateParams")
public class GvmainApps extends Activity {
	GridView gridview=null;
	LinearLayout  lyinfoLayout;
    Activity act;
    /**
     * Set only by CanDown and stays null when the table yields no rows. The adapter is attached
     * only when this is non-null, so getCount never sees null.
     */
    private List<Map<String, Object>> mData;
    SQLiteDatabase db;
	/**
	 * 从本地数据库读取应用列表并显示到网格中
	 */
	private void CanDown()
    {
		// Reads the same preference key and default as DBService, so both open the database at the
		// same version.
		SharedPreferences settings  = act.getApplicationContext().getSharedPreferences("CountSave", Context.MODE_PRIVATE);
		String strVersionCount =  settings.getString("VERSIONCount", "8");
		// Any exception, such as a non-numeric stored version, is swallowed and leaves the grid
		// without an adapter.
		try {
			DBService mDBService =new DBService(act.getApplicationContext(),Integer.valueOf(strVersionCount));
			mData = mDBService.getRes(act.getApplicationContext(),false);
			if (mData!=null) {
				MainListViewAdapter adapter = new MainListViewAdapter();
		        gridview.setAdapter(adapter); 
			}
		} catch (Exception e) {
		}
	  
	}
    
    
    @Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        act = this;
		setContentView(R.layout.gvmainmoreapps);
		
		lyinfoLayout=(LinearLayout)findViewById(R.id.indetail);
		lyinfoLayout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Uri uri = Uri.parse("market://details?id=audio.media.mp3.music");
		        Intent it = new Intent(Intent.ACTION_VIEW, uri);
		        startActivity(it);
			}
		});
		
		gridview=(GridView)findViewById(R.id.gridview);
		findViewById(R.id.btnClose).setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		
		CanDown();
    }
    
    
    class ItemClickListener implements OnItemClickListener
    {
		@Override
		public void onItemClick(AdapterView<?> adapterView, View view, int position , long rowid) {
		     //获取数据
			Uri uri = Uri.parse("market://details?id="+ mData.get(position).get("PackageName"));
	        Intent it = new Intent(Intent.ACTION_VIEW, uri);
	        startActivity(it);
		}
    }


   class MainListViewAdapter extends BaseAdapter {
    	@Override
		public int getCount() {
			return mData.size();
		}
		@Override
		public Object getItem(int position) {
			return mData.get(position);	
		}
		@Override
		public long getItemId(int position) {
			// Ids are positions, matching the index into mData.
			return position;
		}
		
		 @Override
		 public View getView(final int position, View convertView, ViewGroup parentGroup) {
			 
			 final GridItemView tag;
			 // The holder is stored as the tag and read back when convertView is reused; the item at
			 // position is bound on every call, so a reused view never shows the item it held before.
			 if (convertView == null) {
				 convertView = LayoutInflater.from(GvmainApps.this).inflate(R.layout.gridmapps, null);
				 tag = new GridItemView();
			     tag.imageView = (ImageView)convertView.findViewById(R.id.itemImagegv);
			     tag.TextV = (TextView)convertView.findViewById(R.id.gvitemText);
			     tag.TextV_new = (TextView)convertView.findViewById(R.id.git_new_icon);
			 convertView.setTag(tag);

			 } else {
			     tag = (GridItemView)convertView.getTag();
			 }
			     @SuppressWarnings("deprecation")
				Drawable mImgdes =(Drawable)mData.get(position).get("img");
			     tag.imageView.setBackgroundDrawable(mImgdes); 
			     
			     // 已点击过的应用不再显示"新"标记
			     SaveHasClickDBService sdb=new SaveHasClickDBService(act.getApplicationContext());
			     // hasExist opens and closes its own helper on each call, so every bound cell
			     // costs one query.
			     if (sdb.hasExist((String)mData.get(position).get("PackageName"), act.getApplicationContext()))
			        {
			        	tag.TextV_new.setVisibility(View.GONE);
			        }
			     else
			        {
			        	tag.TextV_new.setVisibility(View.VISIBLE);
			        }
				 
				  

				  Locale l = Locale.getDefault();  
			      String language = l.getLanguage();  
			      // Only the language code is compared, so any zh locale, such as zh_TW, gets
			      // imgdes, and every other locale gets imgdesEN.
			      if ("zh".equals(language)) {  
			    	  tag.TextV.setText((String) mData.get(position).get("imgdes"));
			      }else {
			    	  tag.TextV.setText((String) mData.get(position).get("imgdesEN"));
			   	}
				 
			     DisplayMetrics dm = new DisplayMetrics();
					getWindowManager().getDefaultDisplay().getMetrics(dm);
					int screenWidth = dm.widthPixels;
					// Sets a minimum of one fifth of the screen width on both sides; for example,
					// a 1080 px wide screen gives at least 216 by 216 px.
					tag.imageView.setMinimumHeight(screenWidth/5);
					tag.imageView.setMinimumWidth(screenWidth/5);
						
						// Set on each bind so the listener captures the current position and
						// holder, and a recycled view opens the package it now shows.
						convertView.setOnClickListener(new OnClickListener() {
							
							@Override
							public void onClick(View v) {
								// Hidden at once in this view; the saved record keeps it hidden on
								// later binds.
								tag.TextV_new.setVisibility(View.GONE);
								//获取数据
								Uri uri = Uri.parse("market://details?id="+ mData.get(position).get("PackageName"));
						        Intent it = new Intent(Intent.ACTION_VIEW, uri);
						        startActivity(it);
						        
						        
						        SaveHasClickDBService sdb=new SaveHasClickDBService(act.getApplicationContext());
						        // saveAppnameTxt inserts only when the package is absent, so
						        // repeated taps add no duplicates.
						        sdb.saveAppnameTxt((String)mData.get(position).get("PackageName"), act.getApplicationContext());
						        sdb.close();
						        
								
								
								
							}
						});
			 return convertView;
		 }
    }

    /**
     * View holder kept in each cell's tag so getView skips the findViewById lookups on reuse.
     */
    class GridItemView {
		       ImageView imageView;
		       TextView TextV;
		       TextView TextV_new;
	}
}
