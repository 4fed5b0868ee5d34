/*
 * Process-wide holder for the lookup lists and the in-progress registration, reached through a
 * static instance set in onCreate. Each list starts empty so screens read no null before loading
 * replaces it.
 */
package com.solvolix;

import android.app.Application;

import com.solvolix.model.Country;
import com.solvolix.model.District;
import com.solvolix.model.Purpose;
import com.solvolix.model.Region;
import com.solvolix.model.Registration;
import com.solvolix.model.Seek;
import com.solvolix.model.Status;
import com.solvolix.model.Suburb;

import java.util.ArrayList;

public class KeYuApplication extends Application {

	public ArrayList<Country> countries = null;
    public ArrayList<Purpose> purpose = null;
    public ArrayList<Seek> seek = null;
    public ArrayList<Status> status = null;
    public ArrayList<District> districts = null;
    public ArrayList<Region> region = null;
    public ArrayList<Suburb> suburb = null;
	/**
	 * Registration1 replaces this with a fresh object on creation and again on Next.
	 */
	public Registration registration;
	public boolean isErrorResponse;
	 
	/**
	 * Null until onCreate runs; getInstance returns whatever was stored last.
	 */
	private static KeYuApplication _instance; 
	
	@Override
	public void onCreate() {
		super.onCreate();
		_instance = this;
		countries = new ArrayList<Country>();
        purpose = new ArrayList<Purpose>();
        seek = new ArrayList<Seek>();
        status = new ArrayList<Status>();
        districts  = new ArrayList<District>();
        region = new ArrayList<Region>();
        suburb = new ArrayList<Suburb>();
	}
	
	public static KeYuApplication getInstance(){
		return _instance;
	}
}
