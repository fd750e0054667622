/*
 * Represents a policy holder's party record for SOAP exchange via ksoap2's KvmSerializable:
 * sixteen fields of names, contact preferences, licence data, ids and arrays of PartyPhone and
 * PartyAddress. Each field has one index from 0 to 15, and getProperty, getPropertyInfo and
 * setProperty must all use the same mapping, which follows neither alphabetical nor declaration
 * order. getPropertyCount returns 16, which bounds the indices the serializer asks for.
 */
package com.gardanor.app.wcfClient;

import java.util.Hashtable;

import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;

public class PolicyHolder implements KvmSerializable {
	private String driverLicenseNumber;
	private String driverLicenseStateCd;
	private String emailAddress;
	private String firstName;
	private String lastName;
	private String middleInitial;
	private PartyAddress[] partyAddresses;
	private Integer partyId;
	private PartyPhone[] partyPhones;
	private Integer policyId;
	private String policyNumber;
	private String preferredContactMethodCd;
	private String preferredContactMethodDesc;
	private Integer preferredContactMethodId;
	private String ssn;
	private Boolean valid;
	
	@Override
	public int getPropertyCount() {
		
		// Must match the number of cases in each switch below; raising it without adding cases
		// gives null values and untouched PropertyInfo for the extra indices.
		return 16;
	}

	@Override
	public Object getProperty(int arg0) {
		switch(arg0)
		{
			// Index 0 is partyId even though it is declared after several string fields; the wire
			// order is set only by these case labels.
			case 0: return partyId;
			case 1: return firstName;
			case 2: return middleInitial;
			case 3: return lastName;
			case 4: return emailAddress;
			case 5: return preferredContactMethodId;
			case 6: return preferredContactMethodCd;
			case 7: return preferredContactMethodDesc;
			case 8: return valid;
			case 9: return policyId;
			case 10: return driverLicenseStateCd; 
			case 11: return ssn;
			case 12: return driverLicenseNumber;
			case 13: return policyNumber;
			case 14: return partyPhones;
			case 15: return partyAddresses;
		}
		return null;
	}

	@Override
	public void getPropertyInfo(int index, Hashtable properties, PropertyInfo info) {
		switch(index)
		{
			case 0: 
				info.type = PropertyInfo.INTEGER_CLASS;
 				info.name = "partyId";
 				break;
 			case 1:
 				info.type = PropertyInfo.STRING_CLASS;
 				info.name = "firstName";
 				break;
 			case 2:
 				info.type = PropertyInfo.STRING_CLASS;
 				info.name = "middleInitial";
 				break;
 			case 3: 
				info.type = PropertyInfo.STRING_CLASS;
 				info.name = "lastName";
 				break;
 			case 4:
 				info.type = PropertyInfo.STRING_CLASS;
 				info.name = "emailAddress";
 				break;
 			case 5:
 				info.type = PropertyInfo.INTEGER_CLASS;
 				info.name = "preferredContactMethodId";
 				break;
 			case 6: 
				info.type = PropertyInfo.STRING_CLASS;
 				info.name = "preferredContactMethodCd";
 				break;
 			case 7:
 				info.type = PropertyInfo.STRING_CLASS;
 				info.name = "preferredContactMethodDesc";
 				break;
 			case 8:
 				// BOOLEAN_CLASS pairs with the Boolean parsing in setProperty case 8.
 				info.type = PropertyInfo.BOOLEAN_CLASS;
 				info.name = "valid";
 				break;
 			case 9:
 				info.type = PropertyInfo.INTEGER_CLASS;
 				info.name = "policyId";
 				break;
 			case 10:
 				info.type = PropertyInfo.STRING_CLASS;
 				info.name = "driverLicenseStateCd";
 				break;
 			case 11: 
				info.type = PropertyInfo.STRING_CLASS;
 				info.name = "ssn";
 				break;
 			case 12:
 				info.type = PropertyInfo.STRING_CLASS;
 				info.name = "driverLicenseNumber";
 				break;
 			case 13:
 				info.type = PropertyInfo.STRING_CLASS;
 				info.name = "policyNumber";
 				break;
 			case 14:
 				// Array properties report the concrete array class instead of a PropertyInfo
 				// constant.
 				info.type = PartyPhone[].class;
 				info.name = "partyPhones";
 				break;
 			case 15:
 				info.type = PartyAddress[].class;
 				info.name = "partyAddresses";
 				break;
 			default:
 				break;
		}
	}

	@Override
	public void setProperty(int arg0, Object arg1) {
		switch(arg0)
		{
			// Integer fields at indices 0, 5 and 9 are parsed from the value's text, so text such
			// as "7" becomes 7, while non-numeric text throws NumberFormatException.
			case 0: partyId = Integer.parseInt(arg1.toString());
					break;
			case 1: firstName = arg1.toString();
					break;
			case 2: middleInitial = arg1.toString();
					break;
			case 3: lastName = arg1.toString();
					break;
			case 4: emailAddress = arg1.toString();
					break;
			case 5: preferredContactMethodId = Integer.parseInt(arg1.toString());
					break;
			case 6: preferredContactMethodCd = arg1.toString(); 
					break;
			case 7: preferredContactMethodDesc = arg1.toString();
					break;
			// Boolean.parseBoolean yields true only for the text "true" in any letter case;
			// anything else, including "1", becomes false.
			case 8: valid = Boolean.parseBoolean(arg1.toString());
					break;
			case 9: policyId = Integer.parseInt(arg1.toString());
					break;
			case 10: driverLicenseStateCd = arg1.toString();
					break;
			case 11: ssn = arg1.toString();
					break;
			case 12: driverLicenseNumber = arg1.toString();
					break;
			case 13: policyNumber = arg1.toString();
					break;
			// Array values are cast directly and must already be PartyPhone[] or PartyAddress[],
			// otherwise ClassCastException is thrown.
			case 14: partyPhones = (PartyPhone[])arg1;
					break;
			case 15: partyAddresses = (PartyAddress[]) arg1;
					break;
		}
	}
}
