/*
 * Drives Main against SiteServer through its start, login, forgot-password, saved-session and
 * site-down paths, reading the answers from the alert, toast or started intent that follows each
 * action. Site replies arrive on Util's worker thread, so each wait pumps the main looper until
 * Main's wait dialog p closes. Prefs is a singleton that outlives a test, so tests that depend on
 * the stored session set or reload it from preferences explicitly.
 */
package com.solvolix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.EditText;

import com.solvolix.prefs.Prefs;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class MainTest extends SiteHarness {

	@Test
	public void startLoadsTheListsFromTheAssets() throws Exception {
		startMain();
		KeYuApplication app = KeYuApplication.getInstance();
		// Position 0 of each place list is the "Please Select" entry that Util's filters always
		// keep in front.
		assertEquals("Please Select", app.countries.get(0).name);
		assertEquals("New Zealand", app.countries.get(2).name);
		assertEquals(2, app.region.get(2).index);
		assertEquals(1, app.region.get(2).countryid);
		assertEquals(3, app.districts.get(4).regionid);
		assertEquals(3, app.suburb.get(3).districtid);
		assertEquals("Widowed", app.status.get(2).name);
		assertEquals("Woman", app.seek.get(1).name);
		assertEquals("Marriage", app.purpose.get(1).name);
	}

	@Test
	public void logInChecksTheFieldsThenOpensTheMemberPage() throws Exception {
		site.addMember("ann", "ann@example.com", "secret");
		Main main = startMain();
		click(main, R.string.login);
		// The username is checked before the password, so an empty form reports the username
		// first.
		assertEquals(string(R.string.pls_enter_username), alert());
		main.username.setText("ann");
		click(main, R.string.login);
		assertEquals(string(R.string.pls_enter_pass), alert());
		// The wait dialog never opened, so local checks stopped the login before any request.
		assertFalse("nothing is sent", main.p.isShowing());

		main.password.setText("wrong");
		click(main, R.string.login);
		// The wrong password reaches the site, and its error text comes back unchanged as the
		// alert message.
		idleUntil(() -> !main.p.isShowing());
		assertEquals("Invalid username or password", alert());

		main.password.setText("secret");
		click(main, R.string.login);
		idleUntil(main::isFinishing);
		// savedSession reads the stored preferences, so this shows what Main committed and not
		// just the in-memory field.
		String session = savedSession();
		assertFalse(session.isEmpty());
		Intent intent = shadowOf(main).getNextStartedActivity();
		assertTrue(intent.getBooleanExtra("fromlogin", false));
		// Robolectric records the next activity without starting it, so WebViewScreen is built by
		// hand from that intent.
		WebViewScreen screen = Robolectric.buildActivity(WebViewScreen.class, intent).setup().get();
		assertEquals(SITE + "home.cfm?session_id=" + session,
				shadowOf((WebView) screen.findViewById(R.id.wevView)).getLastLoadedUrl());
	}

	@Test
	public void forgotPasswordChecksTheEmailThenShowsTheSiteAnswer() throws Exception {
		site.addMember("ann", "ann@example.com", "secret");
		Main main = startMain();
		// An email without '@' fails Util.isValidEmail before any request is sent.
		assertEquals(string(R.string.please_enter_valid_email), askForPassword(main, "ann.example.com"));
		assertEquals("No member has this email", askForPassword(main, "bob@example.com"));
		assertEquals("Your password has been sent to ann@example.com",
				askForPassword(main, "ann@example.com"));
	}

	/** Sends the email from the forgot-password dialog; the toast or the alert that follows. */
	private static String askForPassword(Main main, String email) throws Exception {
		click(main, R.string.forgot_password);
		Dialog dialog = ShadowDialog.getLatestDialog();
		((EditText) dialog.findViewById(R.id.email)).setText(email);
		dialog.findViewById(R.id.ok).performClick();
		// A failed local check leaves the dialog open with a toast; a sent request closes it and
		// ends in an alert.
		if (dialog.isShowing()) {
			dialog.dismiss();
			return ShadowToast.getTextOfLatestToast();
		}
		idleUntil(() -> !main.p.isShowing());
		return alert();
	}

	@Test
	public void savedSessionOpensTheMemberPage() {
		Prefs.getInstance().sessionID = "s1";
		Prefs.getInstance().savePrefs(RuntimeEnvironment.getApplication());
		// Clearing the in-memory value makes Main find the session only by loading it from
		// storage.
		Prefs.getInstance().sessionID = "";
		Main main = Robolectric.buildActivity(Main.class).setup().get();
		// With a stored session, Main finishes during setup and opens the member page without
		// showing its login form.
		assertTrue(main.isFinishing());
		Intent intent = shadowOf(main).getNextStartedActivity();
		WebViewScreen screen = Robolectric.buildActivity(WebViewScreen.class, intent).setup().get();
		assertEquals(SITE + "home.cfm?session_id=s1",
				shadowOf((WebView) screen.findViewById(R.id.wevView)).getLastLoadedUrl());
	}

	@Test
	public void siteDownShowsTheServiceDownMessage() throws Exception {
		Main main = startMain();
		// Stopping the server before the click makes the connection fail, which gives
		// requestGetData's service-down text.
		site.stop();
		main.username.setText("ann");
		main.password.setText("secret");
		click(main, R.string.login);
		idleUntil(() -> !main.p.isShowing());
		assertEquals(string(R.string.service_is_down_pls_try_later), alert());
	}
}
