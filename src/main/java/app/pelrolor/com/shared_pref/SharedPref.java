/*
 * Wraps one private SharedPreferences file, opened in the constructor, with typed save and get
 * helpers that all share a single Editor. Each save flushes with apply, which returns at once,
 * while the two clear methods flush with commit, which blocks until written. The public final
 * strings are the key names callers pass in. prefArray marks the subset of keys that
 * clearSharedPrefExcept is allowed to wipe.
 */
package app.pelrolor.com.shared_pref;

import android.content.Context;
import android.content.SharedPreferences;

import app.pelrolor.com.logger.Logger;

import java.util.Arrays;

public class SharedPref {

	SharedPreferences prefs;
	/**
	 * One Editor is created per instance and reused by every write, so any edit still pending from
	 * one call is flushed by whichever apply or commit runs next.
	 */
	SharedPreferences.Editor editor;
	
	public final String choose_category = "choose_category";
	public final String category_id = "category_id";
	public final String u_id = "u_id";
	public final String full_name = "full_name";
	public final String email = "email";
	public final String mobile = "mobile";
	public final String profile_uri = "profile_uri";
	public final String last_login = "last_login";
	public final String notification_count = "notification_count";
	public final String token = "token";
	public final String created = "created";
	public final String user_agreement = "user_agreement";
	public final String transaction_id = "transaction_id";
	public final String url_check = "url_check";
	public final String from_gateway = "from_gateway";
	public final String wake_time = "wake_time";
	public final String number_of_time_show_update_dialog = "number_of_time_show_dialog";
	public final String cloudinary_cloud_name = "cloudinary_cloud_name";
	public final String cloudinary_api_key = "cloudinary_api_key";
	public final String cloudinary_api_secret = "cloudinary_api_secret";
	public final String number_of_time_show_welcome_dialog = "number_of_time_show_welcome_dialog";
	public final String version_code_welcome_dialog = "version_code_welcome_dialog";
	public final String user_type = "user_type";
	public final String contact_us = "contact_us";
	public final String auth_token = "auth_token";
	public final String is_auth_token_updated = "is_auth_token_updated";
	public final String youtube_channel = "youtube_channel";
	public final String android_id = "android_id";
	public final String referral_code = "referral_code";
	public final String whatsapp_contact = "whatsapp_contact";

	/**
	 * Only these 13 keys can be removed by clearSharedPrefExcept; keys such as wake_time or
	 * contact_us are never touched by it.
	 */
	private String[] prefArray = {choose_category,category_id,u_id,full_name,email,mobile,
									profile_uri,created,
									auth_token,is_auth_token_updated,android_id,referral_code,token};
	
	public SharedPref(Context context) {
		prefs = context.getSharedPreferences("Chandra Institute", Context.MODE_PRIVATE);
		editor = prefs.edit();
	}
	
	public void saveString(String keyvalue, String value) {
		editor.putString(keyvalue, value);
		// apply updates the in-memory map at once and writes to disk in the background, so a
		// getString right after sees the new value.
		editor.apply();
	}
	
	public void saveInt(String keyvalue, int value) {
		editor.putInt(keyvalue, value);
		editor.apply();
	}
	
	public String getString(String keyvalue) {
		// A missing key yields a placeholder instead of null, e.g. getString(email) returns "No
		// email defined", so callers must compare against that text to detect absence.
		return prefs.getString(keyvalue, ("No " + keyvalue + " defined"));
	}
	
	/**
	 * A missing key reads as 0, the same as a stored 0.
	 */
	public int getInt(String keyvalue) { return prefs.getInt(keyvalue, 0); }

	public void saveBoolean(String keyvalue, boolean value) {
		editor.putBoolean(keyvalue, value);
		editor.apply();
	}

	public void saveLong(String keyvalue, Long value) {
		// putLong takes a primitive, so a null Long is unboxed here and throws
		// NullPointerException.
		editor.putLong(keyvalue, value);
		editor.apply();
	}
	
	public Long getLong(String keyvalue) {
		return prefs.getLong(keyvalue, 0L);
	}
	
	public boolean getBooleanDefaultFalse(String keyvalue) {
		return prefs.getBoolean(keyvalue, false);
	}
	
	public boolean getBooleanDefaultTrue(String keyvalue) {
		return prefs.getBoolean(keyvalue, true);
	}
	
	public void clearSingleSharedPref (String keyvalue) {
		editor.remove(keyvalue);
		// commit writes synchronously, so the key is gone from disk when this returns.
		editor.commit();
	}
	
	/**
	 * Removes every prefArray key not named in eachKey, e.g. passing {token} clears the other 12
	 * and keeps token; an empty array clears all 13, and a null array throws when converted by
	 * Arrays.asList.
	 */
	public void clearSharedPrefExcept (String [] eachKey) {
		for(int i=0; i<prefArray.length; i++){
	        if(!Arrays.asList(eachKey).contains(prefArray[i])){
	            editor.remove(prefArray[i]);
	            
	            Logger.Logger_v("Removed from Pref: ", prefArray[i]);
	        }     
	    }
		editor.commit();
	}
	
}
