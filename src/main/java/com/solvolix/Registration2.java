/*
 * A sign-up screen that collects account details, gender, a country, region, district and suburb
 * chain and a date of birth, then sends them as one request. Each location spinner has a list
 * field behind it, and its listener rebuilds the next spinner down. The date picker writes the
 * birth date as MM-dd-yyyy, and getDate, getMonth and getYear parse that text back. performNext
 * checks the fields in a fixed order and copies them into the application's shared registration
 * object before the request goes out. onResponse either shows the error message or saves the
 * returned session ID and opens the web view.
 */
package com.solvolix;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.solvolix.adapter.SpinnerAdapter;
import com.solvolix.model.Country;
import com.solvolix.model.District;
import com.solvolix.model.Region;
import com.solvolix.model.Suburb;
import com.solvolix.net.Response;
import com.solvolix.net.ResponseListener;
import com.solvolix.prefs.Prefs;
import com.solvolix.util.Util;
import com.solvolix.util.XMLParser;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

/**
 * The server reply to the request that performNext sends with id 1 arrives in onResponse, because
 * the activity implements the response listener.
 */
public class Registration2 extends BaseActivity implements ResponseListener {

	/**
	 * The field is static so that setSelactedCheckBox can tick the box without an instance; it
	 * holds the checkbox of the instance created last.
	 */
	static CheckBox checkbox;

	/**
	 * onCreate finishes any earlier instance and close() finishes and clears this one, so at most
	 * one of these screens stays open through this field.
	 */
	static Registration2 _instance;
	EditText username;
	Handler handler = new Handler();

	/**
	 * The field is reused and overwritten each time a spinner gets new contents.
	 */
	SpinnerAdapter adapter;
	ArrayList<Country> countries;
	/**
	 * The lists behind the region, district and suburb spinners; a selected spinner position is
	 * used directly as an index into the matching list, so each list must be replaced together
	 * with its adapter.
	 */
	ArrayList<Region> regions;
	ArrayList<District> districts;
	ProgressDialog progressDialog = null;
	ArrayList<Suburb> suburb;

	EditText email;
	EditText password;
	EditText cpassword;
	EditText dob;
	Button next, termAndCondition;
	Spinner gender;
	Spinner country;
	Spinner region;
	Spinner district;
	Spinner suburbs;
	TextView subrubTextView;
	int countryPosition;
	String genderstring;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.registration2);

		// Finishing the earlier instance first keeps the static fields pointing at views of a
		// single live screen.
		if (_instance != null) {
			_instance.finish();
		}
		_instance = this;

		next = (Button) this.findViewById(R.id.next);
		termAndCondition = (Button) this.findViewById(R.id.termAndCondi);

		gender = (Spinner) this.findViewById(R.id.gender);
		country = (Spinner) this.findViewById(R.id.country);
		region = (Spinner) this.findViewById(R.id.region);
		district = (Spinner) this.findViewById(R.id.district);
		suburbs = (Spinner) this.findViewById(R.id.suburbs);
		subrubTextView = (TextView) this.findViewById(R.id.subrubTextView);

		email = (EditText) this.findViewById(R.id.email);
		// With TYPE_NULL no keyboard opens until the field is touched; the touch handler then sets
		// an email input type, passes the event on to the field and consumes it.
		email.setInputType(InputType.TYPE_NULL);
		email.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				email.setInputType(InputType.TYPE_CLASS_TEXT
						| InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
				email.onTouchEvent(event);

				return true;
			}
		});
		username = (EditText) this.findViewById(R.id.username);
		password = (EditText) this.findViewById(R.id.password);
		cpassword = (EditText) this.findViewById(R.id.cpassword);
		checkbox = (CheckBox) this.findViewById(R.id.checkBox1);
		dob = (EditText) this.findViewById(R.id.dob);

		// Gender position 0 counts as no choice in performNext, and positions 1 and 2 are sent as
		// "Female" and "Male".
		adapter = Util.setInSpinnerAdapter(Registration2.this,
				getResources().getStringArray(R.array.gender));
		gender.setAdapter(adapter);

		adapter = Util.setInSpinnerAdapter(Registration2.this,
				Util.getCountriesName(KeYuApplication.getInstance().countries));
		country.setAdapter(adapter);
		country.setSelection(0);
		// A new country reloads its regions; the new region adapter then resets the district
		// through the region listener, so no place of the old country stays chosen.
		country.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View v,
					int pos, long id) {
				setRegion(pos);
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
		region.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View v,
					int pos, long id) {
				setDistrict(pos);
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});

		// Touching the region spinner rebuilds its list from the current country before the
		// dropdown opens; returning false lets the spinner still handle the touch.
		region.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				setRegion(country.getSelectedItemPosition());
				return false;
			}
		});
		district.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View v,
					int pos, long id) {
				// Suburbs are shown only when the district has more than one entry; with one or
				// none the spinner is hidden, and performNext then sends "0".
				suburb = Util.getSelecetDistrictSubrub(districts.get(pos));
				if (suburb.size() > 1) {
					adapter = Util.setInSpinnerAdapter(Registration2.this,
							Util.getSubrubsName(suburb));
					suburbs.setAdapter(adapter);
					subrubTextView.setVisibility(View.VISIBLE);
					suburbs.setVisibility(View.VISIBLE);
				} else {
					subrubTextView.setVisibility(View.GONE);
					suburbs.setVisibility(View.GONE);
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
		// This rebuilds the district list from the selected region on each touch, the same way the
		// region spinner does.
		district.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				setDistrict(region.getSelectedItemPosition());
				return false;
			}
		});
		suburbs.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				setSubrub(district.getSelectedItemPosition());
				return false;
			}
		});
		// Any touch opens the date picker, and the field still gets the event.
		dob.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				showDialog(DATE_DIALOG_ID);
				dob.onTouchEvent(event);
				return true;
			}
		});
		// Each date written into the field is checked against the 18-year minimum.
		dob.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// Clearing the field fires this watcher again; parsing "" then throws, and the
				// catch ignores it, so an empty field never shows the message.
				try {
					String dobstring = s.toString();
					// The date of birth must be MM-dd-yyyy, the format onDateSet writes. With dob
					// 12-31-2000 and today 06-15-2018, June 15 comes before December 31 and gives
					// factor -1, so the age is 18 - 1 = 17 and the field is cleared.
					SimpleDateFormat sdf = new SimpleDateFormat("MM-dd-yyyy");
					String currentDate = sdf.format(new Date());
					Calendar cal1 = new GregorianCalendar();
					Calendar cal2 = new GregorianCalendar();
					int factor = 0;
					Date date1 = new SimpleDateFormat("MM-dd-yyyy")
							.parse(dobstring);
					Date date2 = new SimpleDateFormat("MM-dd-yyyy")
							.parse(currentDate);
					cal1.setTime(date1);
					cal2.setTime(date2);
					if (cal2.get(Calendar.MONTH) < cal1.get(Calendar.MONTH)
							|| (cal2.get(Calendar.MONTH) == cal1.get(Calendar.MONTH) && cal2
									.get(Calendar.DAY_OF_MONTH) < cal1.get(Calendar.DAY_OF_MONTH))) {
						factor = -1;
					}

					// Under 18 shows the message and clears the date, so performNext later stops
					// at the empty date check.
					if ((cal2.get(Calendar.YEAR) - cal1.get(Calendar.YEAR) + factor) < 18) {
						Util.showToast(
								Registration2.this,
								getResources().getString(
										R.string.must_be_18_years_old),
								getResources().getString(R.string.message),
								false);
						dob.setText("");
					}
				} catch (Exception e) {
				}
			}
		});

		// The first entry of each level is loaded up front in this order. setDistrict(0) needs the
		// regions from setRegion(0), and setSubrub(0) needs the districts, and each level must
		// have at least one entry.
		setRegion(0);
		setDistrict(0);
		setSubrub(0);
	}

	public void performTermsAndConditions(View view) {
		Intent i = new Intent(Registration2.this, TermsAndCondition.class);
		startActivity(i);
	}

	/**
	 * Each check shows a message and stops on the first failure. Only when all checks pass are the
	 * values stored and the request sent.
	 */
	public void performNext(View view) {
		String mail = email.getEditableText().toString();
		String pwd = password.getEditableText().toString();
		String cpwd = cpassword.getEditableText().toString();
		String userName = username.getEditableText().toString();

		String dateOfBirth = dob.getEditableText().toString();
		if (mail.equals("")) {
			Util.showToast(Registration2.this, getResources()
					.getString(R.string.pls_enter_email_id), getResources()
					.getString(R.string.message), false);
		} else if (!Util.isValidEmail(mail)) {
			Util.showToast(Registration2.this, getResources().getString(
					R.string.please_enter_valid_email), getResources()
					.getString(R.string.message), false);
		} else if (userName.equals("")) {
			Util.showToast(Registration2.this, getResources()
					.getString(R.string.pls_enter_username), getResources()
					.getString(R.string.message), false);
		} else if (pwd.equals("")) {
			Util.showToast(Registration2.this, getResources().getString(
					R.string.pls_enter_pass), getResources().getString(
					R.string.message), false);
		} else if (cpwd.equals("")) {
			Util.showToast(Registration2.this, getResources().getString(
					R.string.pls_enter_c_pass), getResources().getString(
					R.string.message), false);
		} else if (!pwd.equals(cpwd)) {
			Util.showToast(
					Registration2.this,
					getResources().getString(R.string.pass_c_pass_must_be_same),
					getResources().getString(R.string.message), false);
		} else if (gender.getSelectedItemPosition() == 0) {
			Util.showToast(Registration2.this, getResources().getString(
					R.string.pls_select_ur_gender), getResources().getString(
					R.string.message), false);
		} else if (country.getSelectedItem().toString()
				.equals(getResources().getString(R.string.please_select))) {
			Util.showToast(Registration2.this, getResources().getString(
					R.string.pls_select_ur_contry), getResources().getString(
					R.string.message), false);
		} else if (region.getSelectedItem().toString()
				.equals(getResources().getString(R.string.please_select))) {
			Util.showToast(Registration2.this, getResources().getString(
					R.string.pls_select_ur_region), getResources().getString(
					R.string.message), false);
		} else if (district.getSelectedItem().toString()
				.equals(getResources().getString(R.string.please_select))) {
			Util.showToast(Registration2.this, getResources().getString(
					R.string.pls_select_ur_district), getResources()
					.getString(R.string.message), false);
		} else if (dateOfBirth.equals("")) {
			Util.showToast(Registration2.this, getResources().getString(
					R.string.pls_enter_dob), getResources().getString(
					R.string.message), false);
		} else if (!checkbox.isChecked()) {
			Util.showToast(Registration2.this, getResources().getString(
					R.string.pls_accept_terms_and_con), getResources()
					.getString(R.string.message), false);
		} else {
			// Spinner positions index the lists directly; the country list comes from the
			// application object, and the region and district lists come from the last setRegion
			// and setDistrict calls.
			Country countryObject = KeYuApplication.getInstance().countries
					.get(country.getSelectedItemPosition());
			Region regionObj = regions.get(region.getSelectedItemPosition());
			District districtObj = districts
					.get(district.getSelectedItemPosition());

			KeYuApplication.getInstance().registration.email = mail;
			KeYuApplication.getInstance().registration.username = userName;
			KeYuApplication.getInstance().registration.password = pwd;
			KeYuApplication.getInstance().registration.confirmPassword = cpwd;
			// The stored value is a fixed English word, whatever the shown label says.
			if (gender.getSelectedItemPosition() == 1) {
				genderstring = gender.getSelectedItem().toString();
				genderstring = "Female";
			}
			if (gender.getSelectedItemPosition() == 2) {
				genderstring = gender.getSelectedItem().toString();
				genderstring = "Male";
			}
			KeYuApplication.getInstance().registration.gender = genderstring;
			// The date fields come from the dob text. getMonth is zero-based, so 1 is added back;
			// "03-07-1990" gives day "7", month "3" and year "1990", because parseInt drops the
			// leading zeros.
			KeYuApplication.getInstance().registration.day = ""
					+ getDate();
			KeYuApplication.getInstance().registration.month = ""
					+ (getMonth() + 1);
			KeYuApplication.getInstance().registration.year = ""
					+ getYear();
			KeYuApplication.getInstance().registration.country = ""
					+ countryObject.index;
			KeYuApplication.getInstance().registration.region = ""
					+ regionObj.index;
			KeYuApplication.getInstance().registration.district = ""
					+ districtObj.index;

			Suburb sobj = null;
			// A suburb is read only when its spinner was filled and shown (more than one entry);
			// no suburb, or one whose index is -1, is sent as "0".
			if (suburb != null && suburb.size() > 1) {
				sobj = suburb.get(suburbs.getSelectedItemPosition());
			}
			if (sobj != null && sobj.index != -1) {
				KeYuApplication.getInstance().registration.subrub = ""
						+ sobj.index;
			} else {
				KeYuApplication.getInstance().registration.subrub = "0";
			}

			// Dialog id 0 is built by the superclass's onCreateDialog, and onResponse closes it
			// through closeDialog(0).
			showDialog(0);
			Util.requestGetData(Util.getRegistrationRequestUrl(
					KeYuApplication.getInstance().registration, this), this,
					1, this);
		}
	}

	/**
	 * Replacing the adapter makes the region listener fire, which reloads districts through
	 * setDistrict.
	 */
	public void setRegion(int countryPosition) {
		regions = Util.getSelecetCountryRegion(countryPosition);
		adapter = Util.setInSpinnerAdapter(Registration2.this,
				Util.getRegionNames(regions));
		region.setAdapter(adapter);
	}

	/**
	 * regions must already be set and regionPosition must lie inside it, or get throws.
	 */
	public void setDistrict(int regionPosition) {
		districts = Util.getSelecetRegionDistrict(regions.get(regionPosition));
		adapter = Util.setInSpinnerAdapter(Registration2.this,
				Util.getDisctrictsName(districts));
		district.setAdapter(adapter);
	}

	/**
	 * Uses the same rule as the district listener: the suburb row is visible only for more than
	 * one entry.
	 */
	public void setSubrub(int distPosition) {
		suburb = Util.getSelecetDistrictSubrub(districts.get(distPosition));

		if (suburb.size() > 1) {
			adapter = Util.setInSpinnerAdapter(Registration2.this,
					Util.getSubrubsName(suburb));
			suburbs.setAdapter(adapter);
			subrubTextView.setVisibility(View.VISIBLE);
			suburbs.setVisibility(View.VISIBLE);
		} else {
			subrubTextView.setVisibility(View.GONE);
			suburbs.setVisibility(View.GONE);
		}
	}

	/**
	 * The picker gives a zero-based month, so 1 is added, and month and day are zero-padded; year
	 * 1990, month 2, day 7 becomes "03-07-1990". Setting the text also fires the age check.
	 */
	private DatePickerDialog.OnDateSetListener mDateSetListener = new DatePickerDialog.OnDateSetListener() {
		@Override
		public void onDateSet(DatePicker view, int year, int monthOfYear,
				int dayOfMonth) {
			monthOfYear = monthOfYear + 1;
			String mnth;
			if (monthOfYear < 10) {
				mnth = "0" + monthOfYear;
			} else {
				mnth = monthOfYear + "";
			}
			String dt;
			if (dayOfMonth < 10) {
				dt = "0" + dayOfMonth;
			} else {
				dt = dayOfMonth + "";
			}
			dob.setText(mnth + "-" + dt + "-" + year);
		}
	};

	/**
	 * Used as the id for showDialog and the dialog callbacks below, so it must not clash with id
	 * 0, the progress dialog.
	 */
	public static final int DATE_DIALOG_ID = 5000;

	@SuppressWarnings("deprecation")
	@Override
	protected Dialog onCreateDialog(int id) {

		// Date.getYear counts years from 1900, so an empty field opens the picker 18 years before
		// today; otherwise it opens on the entered date.
		Dialog dialog = null;
		if (id == DATE_DIALOG_ID) {
			Date d = new Date();
			if (dob.getEditableText().toString().equals("")) {

				dialog = new DatePickerDialog(this, mDateSetListener,
						(d.getYear() + 1900 - 18), d.getMonth(), d.getDate());
			} else {
				dialog = new DatePickerDialog(this, mDateSetListener,
						getYear(), getMonth(), getDate());
			}
		} else {
			dialog = super.onCreateDialog(id);
		}
		return dialog;
	}

	@Override
	public void closeDialog(int id) {
		dismissDialog(id);
	}

	/**
	 * Reads the text between the first and the last dash; "03-07-1990" gives "07", which is 7.
	 * Text without two dashes makes this throw.
	 */
	private int getDate() {

		String date = dob.getEditableText().toString();
		return Integer.parseInt(date.substring(date.indexOf('-') + 1,
				date.lastIndexOf('-')));
	}

	/**
	 * The result is zero-based, as DatePickerDialog and Calendar expect; "03-07-1990" gives 2.
	 */
	private int getMonth() {
		String date = dob.getEditableText().toString();
		int month = Integer.parseInt(date.substring(0, date.indexOf('-')));
		return (month - 1);
	}

	/**
	 * Reads everything after the last dash; "03-07-1990" gives 1990.
	 */
	private int getYear() {
		String date = dob.getEditableText().toString();
		return Integer.parseInt(date.substring(date.lastIndexOf('-') + 1));
	}

	/**
	 * onCreateDialog builds the picker once per id. This runs before every showing and moves the
	 * picker to the current field value, or to 18 years ago when the field is empty.
	 */
	@Override
	protected void onPrepareDialog(int id, Dialog dialog) {
		if (id == DATE_DIALOG_ID) {
			Date d = new Date();
			DatePickerDialog dpd = (DatePickerDialog) dialog;
			if (dob.getEditableText().toString().equals("")) {
				dpd.updateDate((d.getYear() + 1900 - 18), d.getMonth(),
						d.getDate());
			} else {
				dpd.updateDate(getYear(), getMonth(), getDate());
			}
		}
		super.onPrepareDialog(id, dialog);
	}

	/**
	 * Uses the checkbox of the latest instance held in the static field.
	 */
	public static void setSelactedCheckBox() {
		checkbox.setChecked(true);
	}

	/**
	 * Clearing _instance after finish stops a later onCreate from finishing this activity again.
	 */
	public static void close() {
		if (_instance != null) {
			_instance.finish();
			_instance = null;
		}
	}

	/**
	 * The reply is handled through the handler created with the activity, so the dialog, messages
	 * and activity changes run on that thread. On success the session ID is parsed from the reply,
	 * saved to prefs, and the web view opens before all activities are finished.
	 */
	@Override
	public void onResponse(final Response r, int requestId) {
		this.handler.post(new Runnable() {
			@Override
			public void run() {
				closeDialog(0);
				if (r.isError()) {
					Util.showToast(Registration2.this, r.getErrorMsg(),
							getResources().getString(R.string.message), false);
				} else {
					Prefs.getInstance().sessionID = XMLParser
							.parseRegistrationResponse(r.getData());
					Prefs.getInstance().savePrefs(getApplicationContext());
					startActivity(new Intent(Registration2.this,
							WebViewScreen.class));
					Util.finishAllActivity();

				}

			}
		});
	}
}
