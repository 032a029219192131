/*
 * Keeps the torch state as the string "on" or "off" in a private preferences file, read and
 * written by the service.
 */
package com.alvorix.wearlight;

import android.content.Context;
import android.content.SharedPreferences;

public class Constants {
	
	 private String color ="color" ;
	 private String selectedpos="pos" ;
	 private String torchstatus="status" ;
	 
	 SharedPreferences preferences ;
	 SharedPreferences.Editor editor ;
	 public Constants(Context context) {
		preferences = context.getSharedPreferences("myprefs",Context.MODE_PRIVATE);
		editor = preferences.edit();
	}

	public String getTorchStatus() {
		// Defaults to "off" when nothing was saved, so a first start takes the switch-on path.
		return preferences.getString(torchstatus,"off");
	}

	public void setTorchStatus(String torchstatus) {
		editor.putString(this.torchstatus, torchstatus);
		editor.commit();
	}
	 

}
