/*
 * Describes one appraiser location, holding contact details, coordinates, a validity flag and a
 * distance, for ksoap2's position-based KvmSerializable interface. Positions 0 to 13 follow field
 * declaration order in getProperty, getPropertyInfo and setProperty, and the count of 14 in
 * getPropertyCount must match them. The numeric and flag fields are primitives, so before any set
 * they read as 0 or false instead of null.
 */
package com.gardanor.app.wcfClient;

import java.util.Hashtable;

import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;

public class AppraiserLocation implements KvmSerializable {
	
	public int AppraiserLocationId;
	public String AppraiserName;
	public String AppraiserType;
	public String Address;
	public String City;
	public String State;
	public String ZipCode;
	public String Phone;
	public String Fax;
	public String EmailAddress;
	public double Latitude;
	public double Longitude;
	public boolean Isvalid;
	public double Distance;
	/**
	 * Primitive fields come back boxed as Integer, Double or Boolean, and any index outside 0 to
	 * 13 returns null.
	 */
	@Override
	public Object getProperty(int index) {
		Object object = null;
		switch (index) {
		case 0:
			object = this.AppraiserLocationId;
			break;
		case 1:
			object = this.AppraiserName;
			break;
		case 2:
			object = this.AppraiserType;
			break;
		case 3:
			object = this.Address;
			break;
		case 4:
			object = this.City;
			break;
		case 5:
			object = this.State;
			break;
		case 6:
			object = this.ZipCode;
			break;
		case 7:
			object = this.Phone;
			break;
		case 8:
			object = this.Fax;
			break;
		case 9:
			object = this.EmailAddress;
			break;
		case 10:
			object = this.Latitude;
			break;
		case 11:
			object = this.Longitude;
			break;
		case 12:
			object = this.Isvalid;
			break;
		case 13:
			object = this.Distance;
			break;

		default:
			break;
		}
		return object;
	}

	@Override
	public int getPropertyCount() {
		return 14;
	}

	/**
	 * Latitude, Longitude and Distance use Double.class directly as their type, position 0 is the
	 * only integer and position 12 the only boolean.
	 */
	@Override
	public void getPropertyInfo(int index, Hashtable properties,
			PropertyInfo info) {
		switch (index) {
		case 0:
			info.type = PropertyInfo.INTEGER_CLASS;
			info.name = "AppraiserLocationId";
			break;
		case 1:
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "AppraiserName";
			break;
		case 2:
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "AppraiserType";
			break;
		case 3:
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "Address";
			break;
		case 4:
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "City";
			break;
		case 5:
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "State";
			break;
		case 6:
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "ZipCode";
			break;
		case 7:
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "Phone";
			break;
		case 8:
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "Fax";
			break;
		case 9:
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "EmailAddress";
			break;
		case 10:
			info.type = Double.class;
			info.name = "Latitude";
			break;
		case 11:
			info.type = Double.class;
			info.name = "Longitude";
			break;
		case 12:
			info.type = PropertyInfo.BOOLEAN_CLASS;
			info.name = "Isvalid";
			break;
		case 13:
			info.type = Double.class;
			info.name = "Distance";
			break;

		default:
			break;
		}
	}

	/**
	 * Each value goes through toString and then the matching parser, so text such as "42.5" fills
	 * a double field, while a null value throws NullPointerException.
	 */
	@Override
	public void setProperty(int index, Object value) {
		switch (index) {
		case 0:
			// Integer.parseInt throws NumberFormatException for text that is not a whole number,
			// such as "12.0", and nothing in this method catches it.
			this.AppraiserLocationId = Integer.parseInt(value.toString());
			break;
		case 1:
			this.AppraiserName = value.toString();
			break;
		case 2:
			this.AppraiserType = value.toString();
			break;
		case 3:
			this.Address = value.toString();
			break;
		case 4:
			this.City = value.toString();
			break;
		case 5:
			this.State = value.toString();
			break;
		case 6:
			this.ZipCode = value.toString();
			break;
		case 7:
			this.Phone = value.toString();
			break;
		case 8:
			this.Fax = value.toString();
			break;
		case 9:
			this.EmailAddress = value.toString();
			break;
		case 10:
			// Double.parseDouble accepts surrounding whitespace and forms such as "1e3", but
			// throws NumberFormatException on empty text.
			this.Latitude = Double.parseDouble(value.toString());
			break;
		case 11:
			this.Longitude = Double.parseDouble(value.toString());
			break;
		case 12:
			// Any text other than "true", ignoring case, sets false.
			this.Isvalid = Boolean.parseBoolean(value.toString());
			break;
		case 13:
			this.Distance = Double.parseDouble(value.toString());
			break;
		default:
			break;
		}

	}

}
