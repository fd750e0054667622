/*
 * Carries three string values as a ksoap2 KvmSerializable object, so the SOAP serializer can read
 * and write them by index. getPropertyCount fixes the index range at 0 to 2, and getProperty,
 * getPropertyInfo and setProperty must map each index to the same field and element name.
 */
package com.gardanor.app.wcfClient;

import java.util.Hashtable;

import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;

public class PaymentDetail implements KvmSerializable {
	public String payableID;
	public String reserveGroupID;
	public String reserveGroupName;
	
	@Override
	public int getPropertyCount() {
		return 3;
	}
	
	@Override
	public Object getProperty(int arg0) {
		switch(arg0)
		{
			case 0: return payableID;
			case 1: return reserveGroupID;
			case 2: return reserveGroupName;
		}
		// Indices outside 0 to 2 yield null.
		return null;
	}
			
	@Override
	public void getPropertyInfo(int index, Hashtable properties, PropertyInfo info) {
		switch(index)
		{
			case 0: 
				info.type = PropertyInfo.STRING_CLASS;
 				info.name = "payableID";
 				break;
 			case 1:
 				info.type = PropertyInfo.STRING_CLASS;
 				info.name = "reserveGroupID";
 				break;
 			case 2:
 				info.type = PropertyInfo.STRING_CLASS;
 				info.name = "reserveGroupName";
 				break;
 			default:
 				break;
		}
	}

	@Override
	public void setProperty(int arg0, Object arg1) {
		switch(arg0)
		{
			// The value's toString result is stored, so a null value throws NullPointerException.
			case 0: payableID = arg1.toString();
					break;
			case 1: reserveGroupID = arg1.toString();
					break;
			case 2: reserveGroupName = arg1.toString();
					break;
		}
	}
}
