/*
 * Turns XML into lookup lists and response strings using XmlPullParser. The seven list methods
 * walk a stream of dict elements, each made of key/string pairs. The text of a key picks which
 * field the next string fills, and each closed dict is appended to the list. The country,
 * district, region and suburb lists get a "Please Select" entry with index -1 at position 0, added
 * even when parsing failed. The three string methods parse a response string, and two of them
 * clear and then set the application-wide isErrorResponse flag, which callers read after the call.
 * Every method catches all exceptions and returns whatever it had gathered up to that point.
 */
package com.solvolix.util;

import android.util.Log;

import com.solvolix.KeYuApplication;
import com.solvolix.model.Country;
import com.solvolix.model.District;
import com.solvolix.model.Purpose;
import com.solvolix.model.Region;
import com.solvolix.model.Seek;
import com.solvolix.model.Status;
import com.solvolix.model.Suburb;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

/**
 * Holds only static methods with no shared fields, so each call builds its own factory and parser
 * and keeps no state between calls.
 */
public class XMLParser 
{

	/**
	 * Safe Method to parse the countries document
	 *
	 *@param in stream to be parsed.
	 *@return A list of the countries, headed by a "Please Select" entry.
	 */

	public static ArrayList<Country> getCountries(InputStream in) {

		// Entries are added in document order; if an exception stops parsing, the entries already
		// added stay in the returned list.
		ArrayList<Country> countries = new ArrayList<Country>();
		try
		{
			// Namespace awareness is off, so getName returns the bare tag names such as "dict",
			// "key" and "string" that the comparisons below expect.
			XmlPullParserFactory x = XmlPullParserFactory.newInstance();
			x.setNamespaceAware(false);

			XmlPullParser p = x.newPullParser();

			// The stream is decoded as UTF-8; nothing in this method closes it, so the caller
			// keeps ownership.
			p.setInput(in, "UTF-8");

			boolean parsing = true;

			// Holds the trimmed text of the most recent TEXT or CDSECT event and is never cleared
			// at tags, so an element with no text of its own sees the previous text, e.g. an empty
			// string element right after key "name" would assign "name".
			String curText = "";
			// The last recognised key sets these two flags as a mode; a key with any other text
			// leaves the mode unchanged, and the mode carries over into the next dict because it
			// is not reset at dict start.
			boolean isIndex = false;
			boolean isName = false;

			Country c = null;
			while (parsing)
			{

				// next() reports whitespace between tags as TEXT, which trim turns into "". The
				// key's END_TAG is handled before that whitespace arrives, so curText still holds
				// the key text when it is compared.
				switch(p.next())
				{
				case XmlPullParser.START_TAG:
					// A new object starts at each opening dict; a field with no matching key keeps
					// the default value from Country.
					if(p.getName().equals("dict"))
					{
						c = new Country();
					}
					break;
				case XmlPullParser.TEXT:
				case XmlPullParser.CDSECT:
					curText = p.getText().trim();
					break;
				case XmlPullParser.END_TAG:
					String name = p.getName();
					// Trace for
					// <dict><key>index</key><string>3</string><key>name</key><string>Alpha</string></dict>:
					// closing key "index" sets isIndex, closing string stores 3, closing key
					// "name" switches the mode, closing string stores "Alpha", and closing dict
					// appends the object.
					if (name.equals("dict"))
					{
						countries.add(c);
					}
					else if (name.equals("key"))
					{
						if (curText.equals("index"))
						{
							isIndex = true;
							isName = false;
						}

						else if (curText.equals("name"))
						{
							isIndex = false;
							isName = true;
						}
					}
					else if (name.equals("string"))
					{
						if (isIndex)
						{
							// parseInt throws NumberFormatException on empty or non-numeric text;
							// the catch below then ends the whole parse, so later dicts are never
							// read.
							int index = Integer.parseInt(curText);
							c.index = index;
						}
						else if (isName)
						{
							c.name = curText;
						}
					}
					break;
				// Reaching the end of the document or throwing an exception are the only ways out
				// of the loop.
				case XmlPullParser.END_DOCUMENT:
					parsing = false;
					break;

				}
			}
		}
		catch (Exception e)
		{
			Log.e("Countries", e.getLocalizedMessage());			
		}
		// Added after the try, so the placeholder appears even when parsing failed or found
		// nothing. Every parsed country moves up by one position, so the first one sits at
		// position 1.
		Country c = new Country();
		c.index = -1;
		c.name = "Please Select";
		countries.add(0, c);
		return countries;
	}

	/**
	 * Safe Method to parse the purpose document
	 *
	 *@param in stream to be parsed.
	 *@return A list of the purposes.
	 */

	public static ArrayList<Purpose> getPurpose(InputStream in) {

		// Uses the same key/string walk as getCountries but adds no placeholder, so an empty or
		// failed parse returns an empty list.
		ArrayList<Purpose> purpose = new ArrayList<Purpose>();
		try
		{
			XmlPullParserFactory x = XmlPullParserFactory.newInstance();
			x.setNamespaceAware(false);

			XmlPullParser p = x.newPullParser();

			p.setInput(in, "UTF-8");

			boolean parsing = true;

			String curText = "";
			boolean isIndex = false;
			boolean isName = false;

			Purpose purps = null;
			while (parsing)
			{

				switch(p.next())
				{
				case XmlPullParser.START_TAG:
					if(p.getName().equals("dict"))
					{
						purps = new Purpose();
					}
					break;
				case XmlPullParser.TEXT:
				case XmlPullParser.CDSECT:
					curText = p.getText().trim();
					break;
				case XmlPullParser.END_TAG:
					String name = p.getName();
					if (name.equals("dict"))
					{
						purpose.add(purps);
					}
					else if (name.equals("key"))
					{
						if (curText.equals("index"))
						{
							isIndex = true;
							isName = false;
						}

						else if (curText.equals("name"))
						{
							isIndex = false;
							isName = true;
						}
					}
					else if (name.equals("string"))
					{
						if (isIndex)
						{
							int index = Integer.parseInt(curText);
							purps.index = index;
						}
						else if (isName)
						{
							purps.name = curText;
						}
					}
					break;
				case XmlPullParser.END_DOCUMENT:
					parsing = false;
					break;
				}
			}
		}
		catch (Exception e)
		{
			Log.e("Purpose", e.getLocalizedMessage());			
		}
		return purpose;
	}

	/**
	 * Safe Method to parse the seek document
	 *
	 *@param in stream to be parsed.
	 *@return A list of the seek entries.
	 */

	public static ArrayList<Seek> getSeek(InputStream in) {

		// Uses the same walk as getCountries with no placeholder; an empty or failed parse gives
		// an empty list.
		ArrayList<Seek> seek = new ArrayList<Seek>();
		try
		{
			XmlPullParserFactory x = XmlPullParserFactory.newInstance();
			x.setNamespaceAware(false);

			XmlPullParser p = x.newPullParser();

			p.setInput(in, "UTF-8");

			boolean parsing = true;

			String curText = "";
			boolean isIndex = false;
			boolean isName = false;

			Seek sk = null;
			while (parsing)
			{

				switch(p.next())
				{
				case XmlPullParser.START_TAG:
					if(p.getName().equals("dict"))
					{
						sk = new Seek();
					}
					break;
				case XmlPullParser.TEXT:
				case XmlPullParser.CDSECT:
					curText = p.getText().trim();
					break;
				case XmlPullParser.END_TAG:
					String name = p.getName();
					if (name.equals("dict"))
					{
						seek.add(sk);
					}
					else if (name.equals("key"))
					{
						if (curText.equals("index"))
						{
							isIndex = true;
							isName = false;
						}

						else if (curText.equals("name"))
						{
							isIndex = false;
							isName = true;
						}
					}
					else if (name.equals("string"))
					{
						if (isIndex)
						{
							int index = Integer.parseInt(curText);
							sk.index = index;
						}
						else if (isName)
						{
							sk.name = curText;
						}
					}
					break;
				case XmlPullParser.END_DOCUMENT:
					parsing = false;
					break;

				}
			}
		}
		catch (Exception e)
		{
			Log.e("Seek", e.getLocalizedMessage());			
		}
		return seek;
	}
	
	/**
	 * Safe Method to parse the status document
	 *
	 *@param in stream to be parsed.
	 *@return A list of the statuses.
	 */

	public static ArrayList<Status> getStatus(InputStream in) {

		// Uses the same walk as getCountries with no placeholder; an empty or failed parse gives
		// an empty list.
		ArrayList<Status> status = new ArrayList<Status>();
		try
		{
			XmlPullParserFactory x = XmlPullParserFactory.newInstance();
			x.setNamespaceAware(false);

			XmlPullParser p = x.newPullParser();

			p.setInput(in, "UTF-8");

			boolean parsing = true;

			String curText = "";
			boolean isIndex = false;
			boolean isName = false;

			Status s = null;
			while (parsing)
			{

				switch(p.next())
				{
				case XmlPullParser.START_TAG:
					if(p.getName().equals("dict"))
					{
						s = new Status();
					}
					break;
				case XmlPullParser.TEXT:
				case XmlPullParser.CDSECT:
					curText = p.getText().trim();
					break;
				case XmlPullParser.END_TAG:
					String name = p.getName();
					if (name.equals("dict"))
					{
						status.add(s);
					}
					else if (name.equals("key"))
					{
						if (curText.equals("index"))
						{
							isIndex = true;
							isName = false;
						}

						else if (curText.equals("name"))
						{
							isIndex = false;
							isName = true;
						}
					}
					else if (name.equals("string"))
					{
						if (isIndex)
						{
							int index = Integer.parseInt(curText);
							s.index = index;
						}
						else if (isName)
						{
							s.name = curText;
						}
					}
					break;
				case XmlPullParser.END_DOCUMENT:
					parsing = false;
					break;

				}
			}
		}
		catch (Exception e)
		{
			Log.e("Status", e.getLocalizedMessage());			
		}
		return status;
	}

	/**
	 * Safe Method to parse the districts document
	 *
	 *@param in stream to be parsed.
	 *@return A list of the districts, headed by a "Please Select" entry.
	 */

	public static ArrayList<District> getDistricts(InputStream in) {

		ArrayList<District> districts = new ArrayList<District>();
		try
		{
			XmlPullParserFactory x = XmlPullParserFactory.newInstance();
			x.setNamespaceAware(false);

			XmlPullParser p = x.newPullParser();

			p.setInput(in, "UTF-8");

			boolean parsing = true;

			String curText = "";
			boolean isIndex = false;
			boolean isName = false;
			// A third mode for key "regionid", kept exclusive with the other two flags so that
			// each string fills exactly one field.
			boolean isId = false;

			District dist = null;
			while (parsing)
			{

				switch(p.next())
				{
				case XmlPullParser.START_TAG:
					String name = p.getName();
					if(name.equals("dict"))
					{
						dist = new District();
					}
					break;
				case XmlPullParser.TEXT:
				case XmlPullParser.CDSECT:
					curText = p.getText().trim();
					break;
				case XmlPullParser.END_TAG:
					// The name declared in the START_TAG case is in scope for the whole switch
					// block, but it has no value in this case, so it is assigned again here.
					name = p.getName();
					if (name.equals("dict"))
					{
						districts.add(dist);
					}
					else if (name.equals("key"))
					{
						if (curText.equals("index"))
						{
							isIndex = true;
							isName = false;
							isId = false;
						}
						else if (curText.equals("name"))
						{
							isIndex = false;
							isId = false;
							isName = true;
						}
						else if (curText.equals("regionid"))
						{
							isIndex = false;
							isId = true;
							isName = false;
						}
					}
					else if (name.equals("string"))
					{
						if (isIndex)
						{
							int index = Integer.parseInt(curText);
							dist.index = index;
						}
						else if (isName)
						{
							dist.name = curText;
						}
						else if (isId)
						{
							// Parsed like index, so a non-numeric regionid also ends the whole
							// parse through the catch.
							int regionid = Integer.parseInt(curText);
							dist.regionid = regionid;
						}
					}
					break;
				case XmlPullParser.END_DOCUMENT:
					parsing = false;
					break;

				}
			}
		}
		catch (Exception e)
		{
			Log.e("Districts", e.getLocalizedMessage());			
		}
		// Both index and regionid are -1, so the placeholder cannot match a real region id when
		// callers compare ids.
		District d = new District();
		d.index = -1;
		d.regionid = -1;
		d.name = "Please Select";
		districts.add(0, d);
		return districts;
	}

	/**
	 * Safe Method to parse the regions document
	 *
	 *@param in stream to be parsed.
	 *@return A list of the regions, headed by a "Please Select" entry.
	 */

	public static ArrayList<Region> getRegions(InputStream in) {

		ArrayList<Region> region = new ArrayList<Region>();
		try
		{
			XmlPullParserFactory x = XmlPullParserFactory.newInstance();
			x.setNamespaceAware(false);

			XmlPullParser p = x.newPullParser();

			p.setInput(in, "UTF-8");

			boolean parsing = true;

			String curText = "";
			boolean isIndex = false;
			boolean isName = false;
			// The third mode here is for key "countryid", which links each region to a country
			// index.
			boolean isId = false;

			Region reg = null;
			while (parsing)
			{

				switch(p.next())
				{
				case XmlPullParser.START_TAG:
					String name = p.getName();
					if(name.equals("dict"))
					{
						reg = new Region();
					}
					break;
				case XmlPullParser.TEXT:
				case XmlPullParser.CDSECT:
					curText = p.getText().trim();
					break;
				case XmlPullParser.END_TAG:
					name = p.getName();
					if (name.equals("dict"))
					{
						region.add(reg);
					}
					else if (name.equals("key"))
					{
						if (curText.equals("index"))
						{
							isIndex = true;
							isName = false;
							isId = false;
						}

						else if (curText.equals("name"))
						{
							isIndex = false;
							isId = false;
							isName = true;
						}
						else if (curText.equals("countryid"))
						{
							isIndex = false;
							isId = true;
							isName = false;
						}
					}
					else if (name.equals("string"))
					{
						if (isIndex)
						{
							int index = Integer.parseInt(curText);
							reg.index = index;
						}
						else if (isName)
						{
							reg.name = curText;
						}
						else if (isId)
						{
							int countryid = Integer.parseInt(curText);
							reg.countryid = countryid;
						}
					}
					break;
				case XmlPullParser.END_DOCUMENT:
					parsing = false;
					break;

				}
			}
		}
		catch (Exception e)
		{
			Log.e("Region", e.getLocalizedMessage());			
		}
		// index and countryid are both set to -1 to mark the placeholder.
		Region r = new Region();
		r.index = -1;
		r.countryid = -1;
		r.name = "Please Select";
		region.add(0, r);
		return region;
	}

	/**
	 * Safe Method to parse the suburbs document
	 *
	 *@param in stream to be parsed.
	 *@return A list of the suburbs, headed by a "Please Select" entry.
	 */

	public static ArrayList<Suburb> getSuburb(InputStream in) {

		ArrayList<Suburb> suburb = new ArrayList<Suburb>();
		try
		{
			XmlPullParserFactory x = XmlPullParserFactory.newInstance();
			x.setNamespaceAware(false);

			XmlPullParser p = x.newPullParser();

			p.setInput(in, "UTF-8");

			boolean parsing = true;

			String curText = "";
			boolean isIndex = false;
			boolean isName = false;
			// The third mode here is for key "districtid", which links each suburb to a district
			// index.
			boolean isId = false;

			Suburb subrb = null;
			while (parsing)
			{

				switch(p.next())
				{
				case XmlPullParser.START_TAG:
					String name = p.getName();
					if(name.equals("dict"))
					{
						subrb = new Suburb();
					}
					break;
				case XmlPullParser.TEXT:
				case XmlPullParser.CDSECT:
					curText = p.getText().trim();
					break;
				case XmlPullParser.END_TAG:
					name = p.getName();
					if (name.equals("dict"))
					{
						suburb.add(subrb);
					}
					else if (name.equals("key"))
					{
						if (curText.equals("index"))
						{
							isIndex = true;
							isName = false;
							isId = false;
						}

						else if (curText.equals("name"))
						{
							isIndex = false;
							isId = false;
							isName = true;
						}
						else if (curText.equals("districtid"))
						{
							isIndex = false;
							isId = true;
							isName = false;
						}
					}
					else if (name.equals("string"))
					{
						if (isIndex)
						{
							int index = Integer.parseInt(curText);
							subrb.index = index;
						}
						else if (isName)
						{
							subrb.name = curText;
						}
						else if (isId)
						{
							int districtid = Integer.parseInt(curText);
							subrb.districtid = districtid;
						}
					}
					break;
				case XmlPullParser.END_DOCUMENT:
					parsing = false;
					break;

				}
			}
		}
		catch (Exception e)
		{
			Log.e("Suburb", e.getLocalizedMessage());			
		}
		// index and districtid are both set to -1 to mark the placeholder.
		Suburb s = new Suburb();
		s.index = -1;
		s.districtid = -1;
		s.name = "Please Select";
		suburb.add(0, s);
		return suburb;
	}

	/**
	 * Safe Method to parse the registration document
	 *
	 *@param data response data.
	 *@return The session id, or an empty string if there is none.
	 */

	public static String parseRegistrationResponse(String data) {

		// Returns the text of the last session_id element in the response, or "" when there is
		// none or parsing fails.
		String sessionId = "";
		try
		{
			// getBytes() encodes with the platform default charset, while the parser below decodes
			// as UTF-8. A null data throws NullPointerException here, which the catch turns into
			// "".
			InputStream is = new ByteArrayInputStream(data.getBytes());

			XmlPullParserFactory x = XmlPullParserFactory.newInstance();
			x.setNamespaceAware(false);

			XmlPullParser p = x.newPullParser();

			p.setInput(is, "UTF-8");

			boolean parsing = true;

			String curText = "";

			while (parsing)
			{

				switch(p.next())
				{
				case XmlPullParser.START_TAG:
					@SuppressWarnings("unused")
					String name = p.getName();
					break;
				case XmlPullParser.TEXT:
				case XmlPullParser.CDSECT:
					// Unlike the list methods, this text is not trimmed, so whitespace inside the
					// element is kept in the result.
					curText = p.getText();
					break;
				case XmlPullParser.END_TAG:
					name = p.getName();
					// <session_id>abc</session_id> yields "abc" because the END_TAG comes directly
					// after its text. An empty element would take whatever text came before it.
					if (name.equals("session_id"))
					{
						sessionId = curText;
					}
					break;
				case XmlPullParser.END_DOCUMENT:
					parsing = false;
					break;

				}
			}
			return sessionId;
		}
		catch (Exception e)
		{
			// Returns any session id already found before the failure, otherwise "".
			return sessionId;
		}

	}

	/**
	 * General Method to parse error responses
	 *
	 *@param data response data.
	 *@return The error message, or an empty string if there is none.
	 */

	public static String parseResponse(String data) {

		// Returns the text of the last closed error element, or "" when there is none; callers
		// check the application flag to tell the two cases apart.
		String errorResponse = "";
		try
		{
			InputStream is = new ByteArrayInputStream(data.getBytes());
			// The flag is cleared before parsing so that it describes only this response. A null
			// data fails one line earlier, leaving the flag at its previous value.
			KeYuApplication.getInstance().isErrorResponse = false;
			XmlPullParserFactory x = XmlPullParserFactory.newInstance();
			x.setNamespaceAware(false);

			XmlPullParser p = x.newPullParser();

			p.setInput(is, "UTF-8");

			boolean parsing = true;

			String curText = "";

			while (parsing)
			{

				switch(p.next())
				{
				case XmlPullParser.START_TAG:
					@SuppressWarnings("unused")
					String name = p.getName();
					break;
				case XmlPullParser.TEXT:
				case XmlPullParser.CDSECT:
					curText = p.getText();
					break;
				case XmlPullParser.END_TAG:
					name = p.getName();
					if (name.equals("error"))
					{
						errorResponse = curText;
						// Once set, the flag stays true for the rest of the parse, even if later
						// elements are read.
						KeYuApplication.getInstance().isErrorResponse = true;
					}
					break;
				case XmlPullParser.END_DOCUMENT:
					parsing = false;
					break;

				}
			}
			return errorResponse;
		}
		catch (Exception e)
		{
			// Returns any error text found before the failure; the flag keeps whatever value it
			// had reached.
			return errorResponse;
		}

	}

	/**
	 * Method to parse forgot password responses
	 *
	 *@param data response data.
	 *@return The error or result message, or an empty string if there is none.
	 */

	public static String parseForgotPasswordResponse(String data) {

		// Returns the text of whichever error or result element closes last, or "" when there is
		// neither.
		String errorResponse = "";
		try
		{
			InputStream is = new ByteArrayInputStream(data.getBytes());
			// Cleared before parsing, as in parseResponse; only an error element sets it back to
			// true.
			KeYuApplication.getInstance().isErrorResponse = false;
			XmlPullParserFactory x = XmlPullParserFactory.newInstance();
			x.setNamespaceAware(false);

			XmlPullParser p = x.newPullParser();

			p.setInput(is, "UTF-8");

			boolean parsing = true;

			String curText = "";

			while (parsing)
			{

				switch(p.next())
				{
				case XmlPullParser.START_TAG:
					@SuppressWarnings("unused")
					String name = p.getName();
					break;
				case XmlPullParser.TEXT:
				case XmlPullParser.CDSECT:
					curText = p.getText();
					break;
				case XmlPullParser.END_TAG:
					name = p.getName();
					if (name.equals("error"))
					{
						errorResponse = curText;
						KeYuApplication.getInstance().isErrorResponse = true;
					}
					// Writes to the same variable as error, so <error>x</error><result>y</result>
					// returns "y" while the flag stays true.
					if (name.equals("result"))
					{
						errorResponse = curText;
					}
					break;
				case XmlPullParser.END_DOCUMENT:
					parsing = false;
					break;

				}
			}
			return errorResponse;
		}
		catch (Exception e)
		{
			// Returns any error or result text gathered before the failure.
			return errorResponse;
		}

	}
}
