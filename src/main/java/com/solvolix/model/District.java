/*
 * A district; regionid is its Region's index, and Suburb.districtid points to this index.
 */
package com.solvolix.model;

public class District {
	public int index;
	public int regionid;
	public String name;
}
