/*
 * Base for the Robolectric tests. Each test gets a new SiteServer on a free loopback port, and the
 * JVM-wide http.proxyHost and http.proxyPort send every plain-HTTP request to it. The app's own
 * site URLs therefore reach it unchanged. Util answers on a worker thread while the screens react
 * on the main looper, so the helpers idle that looper until the expected result shows. Texts are
 * looked up through string resources, so the helpers work under any locale qualifier.
 */
package com.solvolix;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;

import com.solvolix.prefs.Prefs;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.IOException;
import java.util.ArrayList;
import java.util.function.BooleanSupplier;

import site.SiteServer;

/** Starts the site stand-in, points the JVM's HTTP at it, and drives the app's screens. */
@RunWith(RobolectricTestRunner.class)
public abstract class SiteHarness {

	/** The site and path of the app's own site URLs. */
	static final String SITE = "http://www.matchsite.example/api/android/";

	/**
	 * A new server per test, so members and sessions never carry over between tests.
	 */
	protected SiteServer site;

	@Before
	public void startSite() throws IOException {
		site = new SiteServer();
		// The proxy is set only after the server starts, since its port is known only then.
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(site.getPort()));
	}

	@After
	public void stopSite() {
		site.stop();
		// Clearing the properties restores direct connections for whatever else runs in this JVM.
		System.clearProperty("http.proxyHost");
		System.clearProperty("http.proxyPort");
	}

	/** Runs the main looper until done holds, for ten seconds at most. */
	static void idleUntil(BooleanSupplier done) throws InterruptedException {
		// The condition is checked before each idle, so one already true returns at once. One
		// never true fails with "timed out" after about ten seconds, polled every 10 ms.
		long end = System.currentTimeMillis() + 10000;
		while (!done.getAsBoolean()) {
			assertTrue("timed out", System.currentTimeMillis() < end);
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(10);
		}
	}

	/** Starts Main and waits until its wait dialog has closed. */
	static Main startMain() throws InterruptedException {
		Main main = Robolectric.buildActivity(Main.class).setup().get();
		// Main loads its lists behind the wait dialog p, so tests start only after p closes.
		idleUntil(() -> !main.p.isShowing());
		return main;
	}

	/** Clicks the view of the activity that shows the string. */
	static void click(Activity activity, int textId) {
		ArrayList<View> views = new ArrayList<View>();
		// Matching is by visible text in the current locale, and the first match is clicked. No
		// match throws on get(0).
		activity.getWindow().getDecorView().findViewsWithText(views, string(textId),
				View.FIND_VIEWS_WITH_TEXT);
		views.get(0).performClick();
		// Idling runs whatever the click posted, such as dialogs and selection callbacks.
		shadowOf(Looper.getMainLooper()).idle();
	}

	static String string(int id) {
		return RuntimeEnvironment.getApplication().getString(id);
	}

	/** The session id that the app has saved in its preferences. */
	static String savedSession() {
		// This also replaces the Prefs singleton's in-memory sessionID with the stored one.
		Prefs.getInstance().sessionID = "";
		Prefs.getInstance().loadPrefs(RuntimeEnvironment.getApplication());
		return Prefs.getInstance().sessionID;
	}

	/** The message of the newest alert. */
	static String alert() {
		// This throws when no alert has been shown yet.
		return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
	}
}
