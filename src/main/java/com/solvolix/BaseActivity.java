/*
 * Base activity whose dialog id 0 is a non-cancelable progress dialog titled with the wait text;
 * closeDialog dismisses it only while showing, and log writes debug messages under one tag.
 */
package com.solvolix;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.util.Log;

public class BaseActivity extends Activity {
	
	ProgressDialog p = null;
	
    @Override
    protected Dialog onCreateDialog(int id) {
    	if(id == 0){
    		p = new ProgressDialog(this);
    		this.p.setTitle(this.getResources().getString(R.string.please_wait));
    		this.p.setCancelable(false);
    		return this.p;
    	}
        return super.onCreateDialog(id);
    }
    
    public void closeDialog(int id){
    	// Guarding on isShowing avoids dismissing a dialog that was never shown.
    	if(p != null && p.isShowing()){
    		dismissDialog(id);
    	}
    }
    public void log(String msg){
    	Log.d("MSG", msg);
    }
}
