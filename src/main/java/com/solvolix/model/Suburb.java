/*
 * A suburb; districtid is the index of the District it belongs to.
 */
package com.solvolix.model;

public class Suburb {
	public int index;
	public int districtid;
	public String name;
}
