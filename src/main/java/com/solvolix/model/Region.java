/*
 * A region; countryid is its Country's index, which Util's region filter compares.
 */
package com.solvolix.model;

public class Region {
	public int index;
	public int countryid;
	public String name;
}
