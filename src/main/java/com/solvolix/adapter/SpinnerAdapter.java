/*
 * Binds a plain string array to spinner rows in array order, so position i shows names[i].
 */
package com.solvolix.adapter;

import android.content.Context;
import android.widget.ArrayAdapter;

import com.solvolix.R;

/** Shows each name in the TextView spinnerText of layout spinner_text_view. */
public class SpinnerAdapter extends ArrayAdapter<String> {

	public SpinnerAdapter(Context context, String[] names) {
		super(context, R.layout.spinner_text_view, R.id.spinnerText, names);
	}
}
