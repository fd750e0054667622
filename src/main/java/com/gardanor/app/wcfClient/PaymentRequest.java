/*
 * Holds a payment request body for SOAP exchange with ksoap2: four strings plus arrays of
 * PaymentMethod and Payment objects. Each field has a fixed index from 0 to 5 that getProperty,
 * getPropertyInfo and setProperty all share. getPropertyCount must equal the number of cases.
 */
package com.gardanor.app.wcfClient;

import java.util.Hashtable;

import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;

public class PaymentRequest implements KvmSerializable
{
	public String action;
	public PaymentMethod[] paymentMethod;
	public Payment[] payments;
	public String policyID;
	public String requestDate;
	public String requestUniqueID;
	
	@Override
	public int getPropertyCount() {
		return 6;
	}
	
	@Override
	public Object getProperty(int arg0) {
		switch(arg0)
		{
			case 0: return action;
			case 1: return paymentMethod;
			case 2: return payments;
			case 3: return policyID;
			case 4: return requestDate;
			case 5: return requestUniqueID;
		}
		// Any index outside 0 to 5 returns null.
		return null;
		
	}

	@Override
	public void getPropertyInfo(int index, Hashtable properties, PropertyInfo info) {
		switch(index)
		{
			case 0: 
				info.type = PropertyInfo.STRING_CLASS;
 				info.name = "action";
 				break;
 			case 1:
 				info.type = PropertyInfo.class;
 				info.name = "paymentMethod";
 				break;
 			case 2:
 				info.type = PropertyInfo.class;
 				info.name = "payments";
 				break;
 			case 3: 
				info.type = PropertyInfo.STRING_CLASS;
 				info.name = "policyID";
 				break;
 			case 4:
 				info.type = PropertyInfo.STRING_CLASS;
 				info.name = "requestDate";
 				break;
 			case 5:
 				info.type = PropertyInfo.STRING_CLASS;
 				info.name = "requestUniqueID";
 				break;
 			default:
 				break;
		}
	}

	@Override
	public void setProperty(int arg0, Object arg1) {
		switch(arg0)
		{
			case 0: action = arg1.toString();
					break;
			// Indices 1 and 2 need an already built array of the exact type, or the cast throws
			// ClassCastException; the string indices store the value's toString result.
			case 1: paymentMethod = (PaymentMethod[])arg1;
					break;
			case 2: payments = (Payment[])arg1;
					break;
			case 3: policyID = arg1.toString();
					break;
			case 4: requestDate = arg1.toString();
					break;
			case 5: requestUniqueID = arg1.toString();
					break;
		}		
		
	}

}
