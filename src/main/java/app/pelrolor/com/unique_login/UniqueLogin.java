/*
 * Reports a login check to a caller-supplied LoginCheck callback. checkUniqueLogin answers
 * synchronously with isAllowed set to true. exitUserFromApp is a separate step that clears
 * Volley's cache, shows a toast and restarts at the login screen.
 */
package app.pelrolor.com.unique_login;

import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import app.pelrolor.com.activity_login.LoginActivity;
import app.pelrolor.com.networking.AppController;
import app.pelrolor.com.networking.ProgressDialog;
import app.pelrolor.com.shared_pref.SharedPref;

import java.util.Random;

public class UniqueLogin {
	
	private final String TAG = UniqueLogin.class.getSimpleName();
	private Context context;
	private boolean exitUser;
	private boolean showProgress;
	private SharedPref sharedPref;
	private ProgressDialog progressDialog;
	private LoginCheck loginCheck;
	private String androidId;

	/**
	 * The SharedPref comes from AppController's shared instance rather than being built from the
	 * given context.
	 */
	public UniqueLogin(final Context context, boolean showProgress, boolean exitUser, LoginCheck loginCheck) {
		this.context = context;
		this.exitUser = exitUser;
		this.sharedPref = AppController.getSharedPrefInstance();
		this.loginCheck = loginCheck;
		this.showProgress = showProgress;
		this.progressDialog = new ProgressDialog(context);
	}
	
	/**
	 * Builds an 18-character string from 36 letters and digits; nextFloat lies in [0,1), so the
	 * index stays within 0..35, e.g. 0.5f * 36 = 18 picks 'S'.
	 */
	protected String getSaltString() {
		String SALTCHARS = "ABCDEFGHIJKLMNOPQRSTUVWXYZ1234567890";
		StringBuilder salt = new StringBuilder();
		Random rnd = new Random();
		while (salt.length() < 18) { // length of the random string.
			int index = (int) (rnd.nextFloat() * SALTCHARS.length());
			salt.append(SALTCHARS.charAt(index));
		}
		return salt.toString();
	}
	
	public void checkUniqueLogin() {
		loginCheck.uniqueLogin(true);
	}

	public void exitUserFromApp() {
		// clear cache data
		AppController.getInstance().clearAllVolleyCache();

		//user not allowed to login
		Toast.makeText(context,
				"Chandra Institute allow one login for one mobile.",
				Toast.LENGTH_LONG).show();

		// go to login page
		Intent intent = new Intent(context, LoginActivity.class);
		// NEW_TASK lets a non-Activity context start the activity, and CLEAR_TASK together with it
		// empties the existing task so Back cannot return to the previous screens.
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
				| Intent.FLAG_ACTIVITY_NEW_TASK
				| Intent.FLAG_ACTIVITY_CLEAR_TASK);
		context.startActivity(intent);
	}

	/**
	 * Receives the outcome of checkUniqueLogin on the calling thread.
	 */
	public interface LoginCheck {
		void uniqueLogin(boolean isAllowed);
	}

}
