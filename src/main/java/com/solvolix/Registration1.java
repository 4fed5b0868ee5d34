/*
 * First registration step. It fills three spinners with names built from the status, seek and
 * purpose lists that Main loaded. On Next it stores each chosen item's index value as a string in
 * a fresh Registration and opens Registration2. A static instance keeps only one of these screens
 * alive.
 */
package com.solvolix;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Spinner;

import com.solvolix.adapter.SpinnerAdapter;
import com.solvolix.model.Registration;
import com.solvolix.util.Util;

public class Registration1 extends BaseActivity {

	static Registration1 _instance;
	Spinner status, seeking, purpose;
	SpinnerAdapter adapter; 

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.registration1);
		if (_instance != null) {
			_instance.finish();
		}
		_instance = this;
		status = (Spinner) findViewById(R.id.relationship);
		seeking = (Spinner) findViewById(R.id.seeking);
		purpose = (Spinner) findViewById(R.id.forCasulaty);
		
		// performNext maps each spinner position straight back to a list item, so these name lists
		// must keep the order and length of their source lists.
		adapter = Util.setInSpinnerAdapter(this, Util.getStatusName(KeYuApplication.getInstance().status));
	    status.setAdapter(adapter);
	    
         adapter = Util.setInSpinnerAdapter(this, Util.getSeeksName(KeYuApplication.getInstance().seek));
         seeking.setAdapter(adapter);
         
         adapter = Util.setInSpinnerAdapter(this, Util.getPurposesName(KeYuApplication.getInstance().purpose));
         purpose.setAdapter(adapter);
         KeYuApplication.getInstance().registration = new Registration();
}
	
	public void performNext(View view){
		// This replaces the Registration made in onCreate, so these three fields are the only
		// values this screen contributes. If a list is empty, the selected position is -1 and get
		// throws.
		KeYuApplication.getInstance().registration = new Registration();
		KeYuApplication.getInstance().registration.status = KeYuApplication.getInstance().status.get(status.getSelectedItemPosition()).index + "";
		KeYuApplication.getInstance().registration.seeking = KeYuApplication.getInstance().seek.get(seeking.getSelectedItemPosition()).index + "";
		KeYuApplication.getInstance().registration.purpose = KeYuApplication.getInstance().purpose.get(purpose.getSelectedItemPosition()).index + "";
	   Intent intent = new Intent(this,Registration2.class);
	   startActivity(intent);  
	}

	/**
	 * Lets later screens finish this step once registration moves on.
	 */
	public static void close() {
		if(_instance != null){
			_instance.finish();
			_instance = null;
		}
	}
}
