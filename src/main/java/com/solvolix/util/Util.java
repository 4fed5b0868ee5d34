/*
 * Helpers shared by the screens. Every site URL is built from one base: everything up to and
 * including the last '/' of Main.FORGOT_PASSWORD_URL. requestGetData fetches a URL on a new thread
 * and reports one Response, tagged with the caller's request id, to a listener. The place filters
 * chain: a country's index picks its regions, a region's index its districts, and a district's
 * index its suburbs. Each filtered list keeps the loaded list's first entry in front. The name
 * helpers turn those lists into the string arrays that SpinnerAdapter shows.
 */
package com.solvolix.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.Uri;
import android.util.Patterns;

import com.solvolix.KeYuApplication;
import com.solvolix.Main;
import com.solvolix.R;
import com.solvolix.Registration1;
import com.solvolix.Registration2;
import com.solvolix.adapter.SpinnerAdapter;
import com.solvolix.model.Country;
import com.solvolix.model.District;
import com.solvolix.model.Purpose;
import com.solvolix.model.Region;
import com.solvolix.model.Registration;
import com.solvolix.model.Seek;
import com.solvolix.model.Status;
import com.solvolix.model.Suburb;
import com.solvolix.net.Response;
import com.solvolix.net.ResponseListener;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.function.Function;
import java.util.function.Predicate;

public class Util {

	/** The sender id that Main hands to GCMRegistrar.register. */
	public static final String SENDER_ID = "0";

	/** The site and path of every page the app asks for. */
	private static final String SITE_URL = Main.FORGOT_PASSWORD_URL.substring(0,
			Main.FORGOT_PASSWORD_URL.lastIndexOf('/') + 1);

	/**
	 * Fetches the URL on a background thread and hands the listener a Response with the same
	 * requestId: an error with the text of an <error> element, or with the service-down message
	 * when the site can't be reached.
	 */
	public static void requestGetData(final String url, final Context context,
			final int requestId, final ResponseListener listener) {
		// Each call starts its own thread, so several requests can be in flight at once; the
		// listener is called on that thread, not the main thread.
		new Thread(new Runnable() {
			@Override
			public void run() {
				String data;
				try {
					// openConnection follows the JVM's http.proxyHost and http.proxyPort, which is
					// how SiteHarness routes these site URLs to SiteServer.
					HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
					try {
						// For HTTP status 400 and above, getInputStream throws, so such replies
						// reach the catch and show the same service-down text as an unreachable
						// site.
						InputStream in = c.getInputStream();
						ByteArrayOutputStream out = new ByteArrayOutputStream();
						byte[] buf = new byte[4096];
						for (int n; (n = in.read(buf)) != -1;) {
							out.write(buf, 0, n);
						}
						// The body is decoded as UTF-8 whatever Content-Type the reply names.
						data = out.toString("UTF-8");
					} finally {
						c.disconnect();
					}
				} catch (Exception e) {
					// Any failure in connecting, reading or forming the URL ends here with a null
					// body.
					listener.onResponse(new Response(true,
							context.getString(R.string.service_is_down_pls_try_later), null), requestId);
					// Returning here keeps the listener to exactly one call per request.
					return;
				}
				// The error flag is not returned by parseResponse but read from the
				// application-wide isErrorResponse field right after it. These two steps must stay
				// in this order, and requests in flight at the same time share that field.
				String error = XMLParser.parseResponse(data);
				listener.onResponse(new Response(KeYuApplication.getInstance().isErrorResponse,
						error, data), requestId);
			}
		}).start();
	}

	public static String getLoginRequestUrl(String lang, String username, String password,
			String rid) {
		// Example: lang "eng", username "ann", password "secret" and an empty rid give
		// login.cfm?username=ann&password=secret&rid=&lang=eng after the base.
		return SITE_URL + "login.cfm?" + query("username", username, "password", password,
				"rid", rid, "lang", lang);
	}

	public static String getForgetPassword(String lang, String email) {
		// The encoded email is appended straight after the constant, so FORGOT_PASSWORD_URL must
		// end exactly where the email value goes.
		return Main.FORGOT_PASSWORD_URL + Uri.encode(email) + "&" + query("lang", lang);
	}

	public static String getRegistrationRequestUrl(Registration r, Context context) {
		// Unlike login and forgot-password, the language here comes from the device locale, not
		// from the caller.
		return SITE_URL + "registration.cfm?" + query("status", r.status, "seeking", r.seeking,
				"purpose", r.purpose, "email", r.email, "username", r.username,
				"password", r.password, "confirm_password", r.confirmPassword,
				"gender", r.gender, "day", r.day, "month", r.month, "year", r.year,
				"country", r.country, "region", r.region, "district", r.district,
				"suburb", r.subrub, "lang", getLocaleLanguage(context));
	}

	/** The member page of a session. */
	public static String getHomeUrl(String sessionId) {
		// With Prefs never loaded this is session_id= with an empty value.
		return SITE_URL + "home.cfm?" + query("session_id", sessionId);
	}

	public static String getTermsUrl() {
		return SITE_URL + "terms.cfm";
	}

	/** Name and value pairs as a URL query, each URL-encoded. */
	private static String query(String... pairs) {
		// pairs alternate name and value; an odd count throws on pairs[i + 1]. Only values are
		// encoded, so names must already be URL-safe. Example: "a", "x y", "b", "1" gives
		// a=x%20y&b=1.
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < pairs.length; i += 2) {
			if (i > 0) {
				sb.append('&');
			}
			sb.append(pairs[i]).append('=').append(Uri.encode(pairs[i + 1]));
		}
		return sb.toString();
	}

	/** "ch" for simplified Chinese, "ch_tr" for traditional Chinese, else "eng". */
	public static String getLocaleLanguage(Context context) {
		// The tests' zh-rCN qualifier maps to "ch" and zh-rTW to "ch_tr".
		Locale locale = context.getResources().getConfiguration().locale;
		if (!locale.getLanguage().equals("zh")) {
			return "eng";
		}
		String country = locale.getCountry();
		// getScript is empty rather than null when the locale names no script. So "zh" alone gives
		// "ch", and any Hant script or a TW, HK or MO country gives "ch_tr".
		if (locale.getScript().equals("Hant") || country.equals("TW") || country.equals("HK")
				|| country.equals("MO")) {
			return "ch_tr";
		}
		return "ch";
	}

	public static boolean isValidEmail(String email) {
		return Patterns.EMAIL_ADDRESS.matcher(email).matches();
	}

	/** An alert with the title, the message and OK; finishActivity makes OK finish the activity. */
	public static void showToast(final Context context, String message, String title,
			final boolean finishActivity) {
		// The message shows in an AlertDialog that needs the user's OK, not in a Toast.
		new AlertDialog.Builder(context).setTitle(title).setMessage(message)
				.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// With finishActivity set, the context must be an Activity, or the cast
						// throws when OK is pressed.
						if (finishActivity) {
							((Activity) context).finish();
						}
					}
				}).show();
	}

	public static SpinnerAdapter setInSpinnerAdapter(Context context, String[] names) {
		return new SpinnerAdapter(context, names);
	}

	public static String[] getStatusName(ArrayList<Status> list) {
		// Each names helper keeps list order, so spinner position i is list element i; an empty
		// list gives an empty array.
		return names(list, s -> s.name);
	}

	public static String[] getSeeksName(ArrayList<Seek> list) {
		return names(list, s -> s.name);
	}

	public static String[] getPurposesName(ArrayList<Purpose> list) {
		return names(list, p -> p.name);
	}

	public static String[] getCountriesName(ArrayList<Country> list) {
		return names(list, c -> c.name);
	}

	public static String[] getRegionNames(ArrayList<Region> list) {
		return names(list, r -> r.name);
	}

	public static String[] getDisctrictsName(ArrayList<District> list) {
		return names(list, d -> d.name);
	}

	public static String[] getSubrubsName(ArrayList<Suburb> list) {
		return names(list, s -> s.name);
	}

	private static <T> String[] names(List<T> list, Function<T, String> name) {
		String[] names = new String[list.size()];
		for (int i = 0; i < names.length; i++) {
			names[i] = name.apply(list.get(i));
		}
		return names;
	}

	/** The "Please Select" region, then the regions of the country at that position. */
	public static ArrayList<Region> getSelecetCountryRegion(int countryPosition) {
		// The position is read in KeYuApplication's countries list, loaded at start, and that
		// country's index is compared with each region's countryid.
		final int countryId = KeYuApplication.getInstance().countries.get(countryPosition).index;
		// Example from the test data: country position 1 gives "Please Select", "New South Wales",
		// "Victoria".
		return selectOf(KeYuApplication.getInstance().region, r -> r.countryid == countryId);
	}

	/** The "Please Select" district, then the districts of the region. */
	public static ArrayList<District> getSelecetRegionDistrict(final Region region) {
		// The region's index is matched against each district's regionid, so Sydney and Newcastle
		// follow New South Wales.
		return selectOf(KeYuApplication.getInstance().districts, d -> d.regionid == region.index);
	}

	/** The "Please Select" suburb, then the suburbs of the district. */
	public static ArrayList<Suburb> getSelecetDistrictSubrub(final District district) {
		return selectOf(KeYuApplication.getInstance().suburb, s -> s.districtid == district.index);
	}

	/** The loaded list's position 0 ("Please Select"), then the other entries that match. */
	private static <T> ArrayList<T> selectOf(List<T> loaded, Predicate<T> match) {
		ArrayList<T> selected = new ArrayList<T>();
		// Position 0 is kept whether or not it matches, so an empty loaded list throws here.
		selected.add(loaded.get(0));
		// subList skips position 0 so that entry is never added twice. The result shares its
		// element objects with the loaded list.
		for (T t : loaded.subList(1, loaded.size())) {
			if (match.test(t)) {
				selected.add(t);
			}
		}
		return selected;
	}

	public static void finishAllActivity() {
		// The registration test expects Main._instance and Registration1._instance to be null
		// after a successful registration.
		Main.close();
		Registration1.close();
		Registration2.close();
	}
}
