/*
 * One entry of the country list; index is the id that Region.countryid holds.
 */
package com.solvolix.model;

public class Country {
	public int index;
	public String name;
}
