/*
 * Stores and reads strings in the private "myxml" preferences file through the application
 * context. BaseActivity uses the same file, so values written by either are seen by the other;
 * read returns "none" for a missing key, and clear empties the whole file.
 */
package com.jaldaria.common.share;

import android.app.Activity;
import android.content.SharedPreferences;

//自定义了一个Token类。完成了Token信息在SharePreference中的存储与读取
public class Token extends Activity{
		
	  public void write(String key, String value){
		  SharedPreferences sp = getApplicationContext().getSharedPreferences(
				  "myxml", MODE_PRIVATE);
		  SharedPreferences.Editor editor=sp.edit();	
		  editor.putString(key,value);
		  editor.commit();
	}	
	public String read(String key){
		SharedPreferences sp = getApplicationContext().getSharedPreferences(
				  "myxml", MODE_PRIVATE);
		return sp.getString(key,"none");
	}
	public void clear(){
		SharedPreferences sp = getApplicationContext().getSharedPreferences(
				  "myxml", MODE_PRIVATE);
		SharedPreferences.Editor editor=sp.edit();
		editor.clear();
		editor.commit();
	}
}
