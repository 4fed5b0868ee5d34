/*
 * Stand-in for GCMRegistrar, the client of Google Cloud Messaging (GCM), a push service that is
 * gone and that no registry serves. The device checks pass, no registration id is ever held, and
 * register only logs.
 */
package com.google.android.gcm;

import android.content.Context;
import android.util.Log;

public final class GCMRegistrar {

	private GCMRegistrar() {
	}

	public static void checkDevice(Context context) {
	}

	public static void checkManifest(Context context) {
	}

	public static String getRegistrationId(Context context) {
		return "";
	}

	/**
	 * Only logs here, unlike GCMRegistrar, whose register asks GCM for a registration id.
	 */
	public static void register(Context context, String... senderIds) {
		Log.i("GCMRegistrar", "register for sender " + String.join(",", senderIds) + ": no push service here");
	}
}
