/*
 * Login screen. With no GCM id stored it asks GCM to register. With a saved session it jumps
 * straight to the web view; otherwise it shows a wait dialog and parses lookup lists from assets
 * into KeYuApplication on a worker thread. Login and forgot-password requests go through
 * Util.requestGetData with request ids 0 and 2. onResponse posts to handler, closes the dialog and
 * branches on that id. A static instance keeps only one Main alive.
 */
package com.solvolix;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gcm.GCMRegistrar;
import com.solvolix.net.Response;
import com.solvolix.net.ResponseListener;
import com.solvolix.prefs.Prefs;
import com.solvolix.util.Util;
import com.solvolix.util.XMLParser;

public class Main extends BaseActivity implements ResponseListener {

	/**
	 * Most recent Main; onCreate finishes any earlier one, and close() lets other screens finish
	 * it.
	 */
	static Main _instance;
	EditText username, password;
	TextView forgotPassword;
	Button joinFree;
	Handler handler = new Handler();
	/**
	 * Starts empty and is filled from GCM or the stored pref id; it is sent with the login
	 * request.
	 */
	String registrationId = "";
	String language;

	public static final String FORGOT_PASSWORD_URL = "http://www.matchsite.example/api/android/password_retrieve.cfm?email=";
	
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);
		Prefs.getInstance().loadPrefs(getApplicationContext());
		
		Util.getLocaleLanguage(this);
		
		GCMRegistrar.checkDevice(this);
		GCMRegistrar.checkManifest(this);
		registrationId = GCMRegistrar.getRegistrationId(this);
		
		// no id yet, use common pref id
		if (registrationId.equals(""))
			registrationId = Prefs.getInstance().rid;
		
		// Empty from both sources: ask GCM to register. registrationId is not reassigned here, so
		// a login from this screen still sends an empty id.
		if (registrationId.equals("")) {
			GCMRegistrar.register(this, Util.SENDER_ID);
			
		} else {
			Log.v("GCM", "Already registered");
		}
		if (_instance != null) {
			_instance.finish();
		}
		_instance = this;
		username = (EditText) findViewById(R.id.username);
		password = (EditText) findViewById(R.id.password);
		forgotPassword = (TextView) findViewById(R.id.forgotpassword);
		joinFree = (Button) findViewById(R.id.joinFree);
		// A saved session id means the user is already logged in, so open the web view and finish.
		// Otherwise show the wait dialog, which loadData closes once parsing ends.
		if(!Prefs.getInstance().sessionID.equals("")){
			Intent i = new Intent(Main.this, WebViewScreen.class);
			i.putExtra("fromlogin", true);
			startActivity(i);
			Main.this.finish();
		}else{
			showDialog(0);
			loadData();
		}
	}
	
	public void showForgotPassword(View v){
		showForgotPassword();
	}
	
	public void showForgotPassword(){
		final Dialog d = new Dialog(this);
		d.setContentView(R.layout.forgot_password);
		Button b = (Button) d.findViewById(R.id.ok);
		d.setTitle(this.getResources().getString(R.string.enter_ur_email));
		final EditText email = (EditText) d.findViewById(R.id.email);
		b.setOnClickListener(new View.OnClickListener() {
		
			@Override
			public void onClick(View v) {
				final String emailTxt = email.getEditableText().toString();
				
				 // On an invalid address only a toast appears, and the dialog stays open for
				 // another try.
				 if(!Util.isValidEmail(emailTxt)){
					Toast.makeText(Main.this.getApplicationContext(), Main.this.getResources().getString(R.string.please_enter_valid_email), Toast.LENGTH_LONG).show();
				}else {
	                d.dismiss();
					showDialog(0);
					// Request id 2 tells onResponse to treat the reply as a forgot-password
					// result.
					Util.requestGetData(Util.getForgetPassword(Util.getLocaleLanguage(Main.this), emailTxt), Main.this, 2, Main.this);
				}
			}
		});
		d.show();
	}
	
	public void loadData(){
		// Parsing runs off the main thread, and closing the dialog is posted back through handler
		// because UI calls must run on the main thread.
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				try{
					KeYuApplication.getInstance().countries = XMLParser.getCountries(getAssets().open("countries.xml"));
					KeYuApplication.getInstance().countries.size();
					// Only the three listed language codes load purpose, seek and status. Any
					// other code leaves those lists as they were, which is empty after application
					// start.
					if(Util.getLocaleLanguage(Main.this).equalsIgnoreCase("eng")){
						KeYuApplication.getInstance().purpose = XMLParser.getPurpose(getAssets().open("purpose.xml"));
						KeYuApplication.getInstance().seek = XMLParser.getSeek(getAssets().open("seek.xml"));
						KeYuApplication.getInstance().status = XMLParser.getStatus(getAssets().open("status.xml"));
					}
					if(Util.getLocaleLanguage(Main.this).equalsIgnoreCase("ch")){
						KeYuApplication.getInstance().purpose = XMLParser.getPurpose(getAssets().open("purpose_simplifiedChinese.xml"));
						KeYuApplication.getInstance().seek = XMLParser.getSeek(getAssets().open("seek_simplifiedChinese.xml"));
						KeYuApplication.getInstance().status = XMLParser.getStatus(getAssets().open("status_simplifiedChinese.xml"));
					}
					if(Util.getLocaleLanguage(Main.this).equalsIgnoreCase("ch_tr")){
						KeYuApplication.getInstance().purpose = XMLParser.getPurpose(getAssets().open("purpose_traditionalChinese.xml"));
						KeYuApplication.getInstance().seek = XMLParser.getSeek(getAssets().open("seek_traditionalChinese.xml"));
						KeYuApplication.getInstance().status = XMLParser.getStatus(getAssets().open("status_traditionalChinese.xml"));
					}
					KeYuApplication.getInstance().districts =XMLParser.getDistricts(getAssets().open("districts.xml"));
					KeYuApplication.getInstance().region = XMLParser.getRegions(getAssets().open("regions.xml"));
					KeYuApplication.getInstance().suburb = XMLParser.getSuburb(getAssets().open("suburbs.xml"));
				}catch(Exception e){
					e.printStackTrace();
				}
				handler.post(new Runnable() {
					@Override
					public void run() {
						closeDialog(0);
					}
				});
			}
		}).start();
	}

	public void performJoinFree(View v) {
			startActivity(new Intent(this, Registration1.class));
	}

	public void performLogin(View view) {
		String uname = username.getEditableText().toString();
		String pwd = password.getEditableText().toString();
		
		if (uname.equals("")) {
			Util.showToast(this, this.getResources().getString(R.string.pls_enter_username),
							this.getResources().getString(R.string.message), false);
			
		} else if (pwd.equals("")) {
			Util.showToast(this, this.getResources().getString(R.string.pls_enter_pass),
							this.getResources().getString(R.string.message), false);
		} else {
			showDialog(0);
			// Request id 0 marks a login for onResponse.
			Util.requestGetData(Util.getLoginRequestUrl(Util.getLocaleLanguage(this),uname, pwd, registrationId), this, 0, this);
		}

	}

	public static void close() {
		if (_instance != null) {
			_instance.finish();
			_instance = null;
		}
	}

	@Override
	public void onResponse(final Response r, final int requestId) {
		// Posting to handler runs the toasts and activity starts on the thread that created it,
		// the main thread.
		handler.post(new Runnable() {
			@Override
			public void run() {
				closeDialog(0);
				// An error reply only shows its message; the session and prefs are left unchanged.
				if (r.isError()) {
					Util.showToast(Main.this, r.getErrorMsg(), Main.this.getResources().getString(R.string.message), false);
					return;
				}
				if (requestId == 0) {
					// The parsed reply becomes the session id and is saved, so the next onCreate
					// skips straight to the web view.
					Prefs.getInstance().sessionID = XMLParser.parseRegistrationResponse(r.getData());
					
					Prefs.getInstance().savePrefs(getApplicationContext());
					Intent i = new Intent(Main.this, WebViewScreen.class);
					i.putExtra("fromlogin", true);
					startActivity(i);
					Main.this.finish();
				}else if(requestId == 2){
					// The parsed text is shown as is, and the screen stays open.
					String result = XMLParser.parseForgotPasswordResponse(r.getData());
					Util.showToast(Main.this, result, Main.this.getResources().getString(R.string.message), false);
				}
			}

		});
	}

}
