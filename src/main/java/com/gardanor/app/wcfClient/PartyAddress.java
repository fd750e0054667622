/*
 * Holds one party address as a ksoap2 KvmSerializable with eight public fields at positions 0 to
 * 7: three integer ids followed by five text parts. getPropertyCount, getPropertyInfo, getProperty
 * and setProperty all use this numbering. ksoap2 relies on it to pair each value with its wire
 * name and type.
 */
package com.gardanor.app.wcfClient;

import java.util.Hashtable;

import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;

public class PartyAddress implements KvmSerializable {

	public Integer partyId;
	public Integer addressTypeId;
	public Integer addressId;
	public String addressTypeDesc;
	public String street;
	public String city;
	public String stateCd;
	public String zipCd;

	@Override
	public int getPropertyCount() {
		// Must stay equal to the eight cases handled in each switch.
		return 8;
	}

	@Override
	public Object getProperty(int index) {
		Object value;

		switch(index) {
		case 0:
			value=partyId;
			break;
		case 1:
			value=addressTypeId;
			break;
		case 2:
			value=addressId;
			break;
		case 3:
			value=addressTypeDesc;
			break;
		case 4:
			value=street;
			break;
		case 5:
			value=city;
			break;
		case 6:
			value=stateCd;			
			break;
		case 7:
			value=zipCd;
			break;
		default:
			value=null;
		}
		return value;
	}

	/**
	 * Sets only the name and type. An index above 7 leaves info unchanged.
	 */
	@Override
	public void getPropertyInfo(int index, Hashtable properties, PropertyInfo info) {

		switch(index) {
		case 0:
			info.type = PropertyInfo.INTEGER_CLASS;
			info.name = "partyId";
			break;
		case 1:
			info.type = PropertyInfo.INTEGER_CLASS;
			info.name = "addressTypeId";
			break;
		case 2:
			info.type = PropertyInfo.INTEGER_CLASS;
			info.name = "addressId";
			break;
		case 3:
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "addressTypeDesc";
			break;
		case 4:
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "street";		
			break;
		case 5:
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "city";
			break;
		case 6:
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "stateCd";
			break;
		case 7:
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "zipCd";
			break;
		}
	}

	/**
	 * The ids at indices 0 to 2 go through Integer.parseInt, so text like "12.0" or "" throws
	 * NumberFormatException. A null value throws NullPointerException at any handled index, and
	 * indices above 7 are ignored.
	 */
	@Override
	public void setProperty(int index, Object value) {
		switch(index) {
		case 0:
			partyId=Integer.parseInt(value.toString());
			break;
		case 1:
			addressTypeId=Integer.parseInt(value.toString());
			break;
		case 2:
			addressId=Integer.parseInt(value.toString());
			break;
		case 3:
			addressTypeDesc=value.toString();
			break;
		case 4:
			street=value.toString();
			break;
		case 5:
			city=value.toString();
			break;
		case 6:
			stateCd=value.toString();
			break;
		case 7:
			zipCd=value.toString();
			break;
		}
	}

}
