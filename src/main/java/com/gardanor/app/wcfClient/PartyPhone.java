/*
 * Holds one party phone record as a ksoap2 KvmSerializable with seven public fields at positions 0
 * to 6: three integer ids, the number and extension as text, and two flags. The count,
 * wire-description, read and write methods share this numbering, so ksoap2 can match each value to
 * its name and type.
 */
package com.gardanor.app.wcfClient;

import java.util.Hashtable;

import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;

public class PartyPhone implements KvmSerializable {
	public Integer partyPhoneId;
	public Integer partyId;
	public Integer partyPhoneTypeId;
	/**
	 * Kept as text, so leading zeros and separators come through unchanged.
	 */
	public String phoneNumber;
	public String phoneExtension;
	public Boolean correctionRequired;
	public Boolean valid;
	
	@Override
	public int getPropertyCount() {
		// Must match the seven indices handled in each switch.
		return 7;
	}

	@Override
	public Object getProperty(int index) {
		Object value;

		switch(index) {
		case 0:
			value=partyPhoneId;
			break;
		case 1:
			value=partyId;
			break;
		case 2:
			value=partyPhoneTypeId;
			break;
		case 3:
			value=phoneNumber;
			break;
		case 4:
			value=phoneExtension;
			break;
		case 5:
			value=correctionRequired;
			break;
		case 6:
			value=valid;			
			break;
		default:
			value=null;
		}
		return value;
	}

	@Override
	public void getPropertyInfo(int index, Hashtable properties, PropertyInfo info) {

		switch(index) {
		case 0:
			info.type = PropertyInfo.INTEGER_CLASS;
			info.name = "partyPhoneId";
			break;
		case 1:
			info.type = PropertyInfo.INTEGER_CLASS;
			info.name = "partyId";
			break;
		case 2:
			info.type = PropertyInfo.INTEGER_CLASS;
			info.name = "partyPhoneTypeId";
			break;
		case 3:
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "phoneNumber";
			break;
		case 4:
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "phoneExtension";		
			break;
		case 5:
			info.type = PropertyInfo.BOOLEAN_CLASS;
			info.name = "correctionRequired";
			break;
		case 6:
			info.type = PropertyInfo.BOOLEAN_CLASS;
			info.name = "valid";
			break;
		}
	}

	/**
	 * The flags at indices 5 and 6 become true only for "true" in any letter case, so "1" becomes
	 * false. The ids use Integer.parseInt and throw NumberFormatException on non-numeric text. A
	 * null value throws NullPointerException.
	 */
	@Override
	public void setProperty(int index, Object value) {
		switch(index) {
		case 0:
			partyPhoneId=Integer.parseInt(value.toString());
			break;
		case 1:
			partyId=Integer.parseInt(value.toString());
			break;
		case 2:
			partyPhoneTypeId=Integer.parseInt(value.toString());
			break;
		case 3:
			phoneNumber=value.toString();
			break;
		case 4:
			phoneExtension=value.toString();
			break;
		case 5:
			correctionRequired=Boolean.parseBoolean(value.toString());
			break;
		case 6:
			valid=Boolean.parseBoolean(value.toString());
			break;
		}
		
	}

}
