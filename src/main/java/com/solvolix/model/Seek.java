/*
 * One seeking choice: an index and the name its spinner shows.
 */
package com.solvolix.model;

public class Seek {
	public int index;
	public String name;
}
