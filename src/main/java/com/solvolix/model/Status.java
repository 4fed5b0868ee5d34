/*
 * One status choice: an index and the name its spinner shows.
 */
package com.solvolix.model;

public class Status {
	public int index;
	public String name;
}
