/*
 * One purpose choice: an index and the name its spinner shows.
 */
package com.solvolix.model;

public class Purpose {
	public int index;
	public String name;
}
