/*
 * Maps a policy record onto ksoap2's KvmSerializable contract: ten fields, including arrays of
 * PolicyHolder and Vehicle, addressed by indices 0 to 9. The index order used by getProperty,
 * getPropertyInfo and setProperty differs from the field declaration order and starts with
 * policyId. Any change must keep all three switches in step with getPropertyCount.
 */
package com.gardanor.app.wcfClient;

import java.util.Hashtable;

import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;

public class PolicyDetail implements KvmSerializable {
	public String accountId;
	public String inceptionDate;
	public PolicyHolder[] policyHolders;
	/**
	 * Integer rather than int, so it stays null until set.
	 */
	public Integer policyId;
	public String policyNumber;
	public String policyStatus;
	public Integer policyStatusId;
	public String stateCode;
	public String statusTypeDesc;
	public Vehicle[] vehicles;

	@Override
	public int getPropertyCount() {
		return 10;
	}

	@Override
	public Object getProperty(int arg0) {
		switch(arg0)
		{
			case 0: return policyId;
			case 1: return policyNumber;
			case 2: return policyStatus;
			case 3: return accountId;
			case 4: return stateCode;
			case 5: return statusTypeDesc;
			case 6: return policyStatusId;
			case 7: return inceptionDate;
			case 8: return policyHolders;
			case 9: return vehicles;
		}
		// Indices outside 0 to 9 return null.
		return null;
	}

	@Override
	public void getPropertyInfo(int index, Hashtable properties, PropertyInfo info) {
		switch(index)
		{
			case 0: 
				info.type = PropertyInfo.INTEGER_CLASS;
 				info.name = "policyId";
 				break;
 			case 1:
 				info.type = PropertyInfo.STRING_CLASS;
 				info.name = "policyNumber";
 				break;
 			case 2:
 				info.type = PropertyInfo.STRING_CLASS;
 				info.name = "policyStatus";
 				break;
 			case 3: 
				info.type = PropertyInfo.STRING_CLASS;
 				info.name = "accountId";
 				break;
 			case 4:
 				info.type = PropertyInfo.STRING_CLASS;
 				info.name = "stateCode";
 				break;
 			case 5:
 				info.type = PropertyInfo.STRING_CLASS;
 				info.name = "statusTypeDesc";
 				break;
 			case 6: 
				info.type = PropertyInfo.INTEGER_CLASS;
 				info.name = "policyStatusId";
 				break;
 			case 7:
 				info.type = PropertyInfo.STRING_CLASS;
 				info.name = "inceptionDate";
 				break;
 			case 8:
 				// Array properties report their concrete array class rather than a PropertyInfo
 				// constant.
 				info.type = PolicyHolder[].class;
 				info.name = "policyHolders";
 				break;
 			case 9:
 				info.type = Vehicle[].class;
 				info.name = "vehicles";
 				break;
 			default:
 				break;
		}
	}

	@Override
	public void setProperty(int arg0, Object arg1) {
		switch(arg0)
		{
			// Numeric ids are parsed from the value's text, so a value whose text is 42 becomes
			// 42. Non-numeric text throws NumberFormatException, and null throws
			// NullPointerException.
			case 0: policyId = Integer.parseInt(arg1.toString());
					break;
			case 1: policyNumber = arg1.toString();
					break;
			case 2: policyStatus = arg1.toString();
					break;
			case 3: accountId = arg1.toString();
					break;
			case 4: stateCode = arg1.toString();
					break;
			case 5: statusTypeDesc = arg1.toString();
					break;
			case 6: policyStatusId = Integer.parseInt(arg1.toString());
					break;
			case 7: inceptionDate = arg1.toString();
					break;
			// The array values must already be PolicyHolder[] and Vehicle[]; any other type throws
			// ClassCastException.
			case 8: policyHolders = (PolicyHolder[])arg1;
					break;
			case 9: vehicles = (Vehicle[])arg1;
					break;
		}
	}
}
