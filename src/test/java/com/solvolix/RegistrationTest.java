/*
 * Walks the two registration screens, opened from Main's join button. The checks cover step 1's
 * spinner lists in three locales and the values they store, and step 2's cascading place spinners
 * and date-of-birth dialog. They also cover the order of step 2's checks and a full registration
 * through the terms screen to the member page. Answers are read from KeYuApplication's shared
 * Registration, from alerts, and from the intents each screen fires.
 */
package com.solvolix;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.Spinner;

import com.solvolix.model.Registration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.Calendar;

public class RegistrationTest extends SiteHarness {

	/** Opens step 1 through Main's join-free button. */
	private static Registration1 openStep1() throws Exception {
		Main main = startMain();
		click(main, R.string.join_free);
		return Robolectric.buildActivity(Registration1.class,
				shadowOf(main).getNextStartedActivity()).setup().get();
	}

	/**
	 * Step 1's default choices pass, so Next goes straight on to step 2, built from the intent
	 * step 1 fired.
	 */
	private static Registration2 openStep2() throws Exception {
		Registration1 step1 = openStep1();
		click(step1, R.string.next_r1);
		return Robolectric.buildActivity(Registration2.class,
				shadowOf(step1).getNextStartedActivity()).setup().get();
	}

	private static String[] items(Spinner spinner) {
		String[] items = new String[spinner.getAdapter().getCount()];
		for (int i = 0; i < items.length; i++) {
			// Items are read through toString, which gives the names themselves for
			// SpinnerAdapter's strings.
			items[i] = spinner.getAdapter().getItem(i).toString();
		}
		return items;
	}

	private static void touch(View view) {
		// A lone ACTION_DOWN is enough for the screen's touch handling. placesNarrowEachOther
		// relies on it to fill the region and district spinners.
		view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
	}

	private static void select(Spinner spinner, int position) {
		spinner.setSelection(position);
		// setSelection delivers onItemSelected through the main looper, so idling runs the
		// screen's listeners before the test reads the result.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Opens step 1 and checks that its spinners show these status, seeking and purpose lists. */
	private static Registration1 openStep1Showing(String[] status, String[] seeking,
			String[] purpose) throws Exception {
		Registration1 step1 = openStep1();
		assertArrayEquals(status, items(step1.status));
		assertArrayEquals(seeking, items(step1.seeking));
		assertArrayEquals(purpose, items(step1.purpose));
		return step1;
	}

	@Test
	public void step1ShowsTheListsAndKeepsTheChoices() throws Exception {
		Registration1 step1 = openStep1Showing(new String[] { "Single", "Divorced", "Widowed" },
				new String[] { "Man", "Woman" }, new String[] { "Friendship", "Marriage" });
		// Worked example: status position 2 stores "3", seeking position 1 stores "2", and the
		// untouched purpose stores "1". Each value is the position plus one.
		select(step1.status, 2);
		select(step1.seeking, 1);
		click(step1, R.string.next_r1);
		Registration registration = KeYuApplication.getInstance().registration;
		assertEquals("3", registration.status);
		assertEquals("2", registration.seeking);
		assertEquals("1", registration.purpose);
		assertEquals(Registration2.class.getName(),
				shadowOf(step1).getNextStartedActivity().getComponent().getClassName());
	}

	/**
	 * The qualifier sets the locale that getLocaleLanguage turns into "ch"; zh-rTW below gives
	 * "ch_tr".
	 */
	@Test
	@Config(qualifiers = "zh-rCN")
	public void simplifiedChineseLists() throws Exception {
		openStep1Showing(new String[] { "单身", "离异", "丧偶" }, new String[] { "男士", "女士" },
				new String[] { "交友", "婚姻" });
	}

	@Test
	@Config(qualifiers = "zh-rTW")
	public void traditionalChineseLists() throws Exception {
		openStep1Showing(new String[] { "單身", "離異", "喪偶" }, new String[] { "男士", "女士" },
				new String[] { "交友", "婚姻" });
	}

	@Test
	public void placesNarrowEachOther() throws Exception {
		Registration2 step2 = openStep2();
		select(step2.country, 1);
		// The region list fills only after a touch, following the country chosen before it.
		touch(step2.region);
		assertArrayEquals(new String[] { "Please Select", "New South Wales", "Victoria" },
				items(step2.region));
		select(step2.region, 1);
		touch(step2.district);
		assertArrayEquals(new String[] { "Please Select", "Sydney", "Newcastle" },
				items(step2.district));
		select(step2.district, 1);
		// Sydney has suburbs, so the suburb spinner appears; Newcastle hides it again.
		assertEquals(View.VISIBLE, step2.suburbs.getVisibility());
		assertArrayEquals(new String[] { "Please Select", "Bondi", "Manly" }, items(step2.suburbs));
		select(step2.district, 2);
		assertEquals(View.GONE, step2.suburbs.getVisibility());
		// Another country drops the old country's region and district, untouched.
		select(step2.country, 2);
		assertArrayEquals(new String[] { "Please Select", "Auckland" }, items(step2.region));
		assertArrayEquals(new String[] { "Please Select" }, items(step2.district));
	}

	@Test
	public void dateOfBirthComesFromTheDialogAndMustBe18() throws Exception {
		Registration2 step2 = openStep2();
		// A date ten years back fails the 18-year rule, and the field stays empty.
		pickDate(step2, Calendar.getInstance().get(Calendar.YEAR) - 10, 0, 1);
		assertEquals(string(R.string.must_be_18_years_old), alert());
		assertEquals("", step2.dob.getText().toString());
		pickDate(step2, 1995, 2, 5);
		// Month 2 is zero-based March, so the field reads month-day-year: 03-05-1995.
		assertEquals("03-05-1995", step2.dob.getText().toString());
	}

	private static void pickDate(Registration2 step2, int year, int month, int day) {
		touch(step2.dob);
		DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
		// updateDate plus the positive button fires the screen's date listener, as a user's pick
		// would.
		dialog.updateDate(year, month, day);
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Each step fills in what the check before it missed; the message each check shows. */
	private static final int[] CHECKS = { R.string.pls_enter_email_id,
			R.string.pass_c_pass_must_be_same, R.string.pls_select_ur_gender,
			R.string.pls_select_ur_contry, R.string.pls_select_ur_region,
			R.string.pls_select_ur_district, R.string.pls_enter_dob,
			R.string.pls_accept_terms_and_con };

	/**
	 * The steps build on each other, and step i fills just what check i failed on. Step 0 fills
	 * nothing, so the email check fires. Step 1 gives mismatched passwords, and each later step
	 * clears the next check, until only the terms remain unaccepted. The date is typed in
	 * directly, bypassing the dialog.
	 */
	private static Runnable[] fillSteps(Registration2 step2) {
		return new Runnable[] { () -> {
		}, () -> {
			step2.email.setText("ann@example.com");
			step2.username.setText("ann");
			step2.password.setText("secret");
			step2.cpassword.setText("other");
		}, () -> step2.cpassword.setText("secret"), () -> select(step2.gender, 1), () -> {
			select(step2.country, 1);
			touch(step2.region);
		}, () -> {
			select(step2.region, 1);
			touch(step2.district);
		}, () -> select(step2.district, 1), () -> step2.dob.setText("03-05-1990") };
	}

	@Test
	public void step2ChecksRunInOrder() throws Exception {
		Registration2 step2 = openStep2();
		Runnable[] steps = fillSteps(step2);
		for (int i = 0; i < steps.length; i++) {
			steps[i].run();
			click(step2, R.string.done_r1);
			// steps and CHECKS have the same length, and message i is the alert after step i.
			assertEquals(string(CHECKS[i]), alert());
		}
	}

	@Test
	public void acceptedTermsLetACompleteFormRegister() throws Exception {
		// A member named ann with another email makes the username check, run before the email
		// check, reject the form.
		site.addMember("ann", "other@example.com", "pw");
		Registration2 step2 = openStep2();
		for (Runnable step : fillSteps(step2)) {
			step.run();
		}
		// Clicking the terms link starts TermsAndCondition, which is built from the intent step 2
		// fired.
		step2.termAndCondition.performClick();
		TermsAndCondition terms = Robolectric.buildActivity(TermsAndCondition.class,
				shadowOf(step2).getNextStartedActivity()).setup().get();
		assertEquals(SITE + "terms.cfm",
				shadowOf((WebView) terms.findViewById(R.id.webview)).getLastLoadedUrl());
		click(terms, R.string.accept);
		assertTrue(terms.isFinishing());
		// Accept ticked step 2's checkbox through the static call, although the terms screen holds
		// no reference to step 2.
		assertTrue(step2.checkbox.isChecked());

		click(step2, R.string.done_r1);
		idleUntil(() -> !step2.p.isShowing());
		// The site's rejection comes back unchanged as the alert text.
		assertEquals("The username ann is taken", alert());

		step2.username.setText("ann2");
		click(step2, R.string.done_r1);
		idleUntil(step2::isFinishing);
		Registration registration = KeYuApplication.getInstance().registration;
		// Gender position 1 is stored as "Female", and the day of "03-05-1990" is stored without
		// its zero as "5".
		assertEquals("Female", registration.gender);
		assertEquals("5", registration.day);
		// Sydney was chosen, but no suburb was, so the suburb value is "0".
		assertEquals("0", registration.subrub);
		assertFalse(savedSession().isEmpty());
		Intent next = shadowOf(step2).getNextStartedActivity();
		assertEquals(WebViewScreen.class.getName(), next.getComponent().getClassName());
		// Success is expected to clear the earlier screens' static _instance fields.
		assertTrue(Main._instance == null && Registration1._instance == null);
	}
}
