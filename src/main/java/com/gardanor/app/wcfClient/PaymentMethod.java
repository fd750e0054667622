/*
 * Holds a payment method for SOAP exchange through ksoap2's KvmSerializable contract: three nested
 * objects and two strings, addressed by indices 0 to 4. The serializer reads getPropertyCount,
 * then calls getPropertyInfo and getProperty for each index, and when parsing it calls setProperty
 * with the same indices. The index order in all four methods must therefore stay aligned.
 */
package com.gardanor.app.wcfClient;

import java.util.Hashtable;

import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;

public class PaymentMethod implements KvmSerializable {
	private CardInformation cardInformation;
	private EcheckInformation echeckInformation;
	private PayeeInformation payeeInformation;
	private String paymentMethodType;
	private String paymentType;
	
	@Override
	public int getPropertyCount() {
		return 5;
	}
	
	@Override
	public Object getProperty(int arg0) {
		switch(arg0)
		{
			case 0: return cardInformation;
			case 1: return echeckInformation;
			case 2: return payeeInformation;
			case 3: return paymentMethodType;
			case 4: return paymentType;
		}
		return null;
	}

	@Override
	public void getPropertyInfo(int index, Hashtable properties, PropertyInfo info) 
	{
		switch(index)
		{
			case 0: 
				info.type = PropertyInfo.class;
 				info.name = "cardInformation";
 				break;
 			case 1:
 				info.type = PropertyInfo.class;
 				info.name = "echeckInformation";
 				break;
 			case 2:
 				info.type = PropertyInfo.class;
 				info.name = "payeeInformation";
 				break;
 			case 3: 
				info.type = PropertyInfo.STRING_CLASS;
 				info.name = "paymentMethodType";
 				break;
 			case 4:
 				info.type = PropertyInfo.STRING_CLASS;
 				info.name = "paymentType";
 				break;
 			default:
 				break;
 		}
	}

	@Override
	public void setProperty(int arg0, Object arg1) 
	{
		switch(arg0)
		{
			// Indices 0 to 2 are cast straight to their types, so a value of another type throws
			// ClassCastException; indices 3 and 4 store the value's text instead.
			case 0: cardInformation = (CardInformation)arg1;
					break;
			case 1: echeckInformation = (EcheckInformation)arg1;
					break;
			case 2: payeeInformation = (PayeeInformation)arg1;
					break;
			case 3: paymentMethodType = arg1.toString();
					break;
			case 4: paymentType = arg1.toString();
					break;
		}
	}
	
}
