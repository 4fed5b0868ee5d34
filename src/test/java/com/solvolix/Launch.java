/*
 * Resolves the app's launcher activity the way the system would and builds it through its full
 * lifecycle. It then waits until any wait dialog has closed and prints the text and hint of every
 * TextView on screen, in tree order. Nothing is asserted beyond the wait's timeout, so its output
 * is read by eye.
 */
package com.solvolix;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** Starts the app as Android's launcher would, against the site stand-in: mvn test -Dtest=Launch */
public class Launch extends SiteHarness {

	@Test
	public void launch() throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		// Read from the manifest's launcher entry, so a change of launcher activity needs no
		// change here.
		Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		Class<? extends Activity> launcher = Class.forName(intent.getComponent().getClassName())
				.asSubclass(Activity.class);
		// The cast assumes the launcher extends BaseActivity, because the wait below reads its
		// field p.
		BaseActivity front = (BaseActivity) Robolectric.buildActivity(launcher, intent).setup().get();
		// p is null when the activity never created a wait dialog, and either case ends the wait.
		idleUntil(() -> front.p == null || !front.p.isShowing());
		System.out.println("Front activity: " + front.getClass().getName());
		print(front.findViewById(android.R.id.content));
	}

	/**
	 * Depth-first walk. EditTexts are TextViews too, so their hints print, and a null hint prints
	 * as empty.
	 */
	private static void print(View view) {
		if (view instanceof TextView) {
			TextView t = (TextView) view;
			System.out.println("  " + view.getClass().getSimpleName() + " text=\"" + t.getText()
					+ "\" hint=\"" + (t.getHint() == null ? "" : t.getHint()) + "\"");
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				print(((ViewGroup) view).getChildAt(i));
			}
		}
	}
}
