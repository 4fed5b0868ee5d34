/*
 * Both registration steps' answers as strings, sent later as query values; subrub goes out as
 * suburb.
 */
package com.solvolix.model;

public class Registration {
	public String status, seeking, purpose;
	public String email, username, password, confirmPassword, gender;
	public String day, month, year;
	public String country, region, district, subrub;
}
