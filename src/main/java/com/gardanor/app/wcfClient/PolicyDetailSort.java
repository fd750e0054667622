/*
 * Lets ksoap2 read and fill the five string fields by index through the KvmSerializable methods.
 * getProperty, getPropertyInfo and setProperty each map the same index to the same field, and the
 * three switches must stay in that shared order.
 */
package com.gardanor.app.wcfClient;

import java.util.Hashtable;

import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;

/**
 * The short form of a policy that Login sorts by policy number and PolicySelection lists: 0
 * policy id, 1 policy number, 2 holder's first name, 3 holder's last name, 4 status.
 */
public class PolicyDetailSort implements KvmSerializable {
	public String policyId;
	public String policyNumber;
	public String firstName;
	public String lastName;
	public String policyStatus;

	@Override
	public int getPropertyCount() {
		// ksoap2 uses this count to walk indexes 0 to 4. Adding a field means raising it and
		// adding a case to each switch.
		return 5;
	}

	@Override
	public Object getProperty(int arg0) {
		switch(arg0)
		{
			case 0: return policyId;
			case 1: return policyNumber;
			case 2: return firstName;
			case 3: return lastName;
			case 4: return policyStatus;
		}
		// Any index outside 0 to 4 gives null.
		return null;
	}

	@Override
	public void getPropertyInfo(int index, Hashtable properties, PropertyInfo info) {
		// The type is set before the switch, so an index outside 0 to 4 still gets the string type
		// but leaves info.name unchanged.
		info.type = PropertyInfo.STRING_CLASS;
		switch(index)
		{
			case 0: info.name = "policyId";
				break;
			case 1: info.name = "policyNumber";
				break;
			case 2: info.name = "firstName";
				break;
			case 3: info.name = "lastName";
				break;
			case 4: info.name = "policyStatus";
				break;
		}
	}

	@Override
	public void setProperty(int arg0, Object arg1) {
		switch(arg0)
		{
			// Every value is stored through toString, so whatever ksoap2 hands over is kept as its
			// text form.
			case 0: policyId = arg1.toString();
					break;
			case 1: policyNumber = arg1.toString();
					break;
			case 2: firstName = arg1.toString();
					break;
			case 3: lastName = arg1.toString();
					break;
			case 4: policyStatus = arg1.toString();
					break;
		}
	}
}
