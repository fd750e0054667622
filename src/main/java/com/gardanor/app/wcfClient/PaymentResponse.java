/*
 * Describes a payment response for ksoap2 with eleven fields: strings, an Integer code, and arrays
 * of PaymentMethod, Payment and PolicyTerm. getPropertyCount, getProperty and getPropertyInfo
 * expose the fields at indices 0 to 10 in one shared order, so the serializer can pair each value
 * with its element name and type. setProperty has an empty body, so values passed to it are not
 * stored, and every field keeps its default null.
 */
package com.gardanor.app.wcfClient;

import java.util.Hashtable;

import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;

public class PaymentResponse implements KvmSerializable {
	private String action;
	private String errorMessage;
	private PaymentMethod[] paymentMethod;
	/**
	 * paymentSummary and payments share the Payment[] type but sit at indices 3 and 4 under
	 * different element names.
	 */
	private Payment[] paymentSummary;
	private Payment[] payments;
	private String policyID;
	private PolicyTerm[] policyTerms;
	private String requestUniqueID;
	/**
	 * Boxed Integer, so it can be null; getPropertyInfo reports it as INTEGER_CLASS at index 8.
	 */
	private Integer responseCode;
	private String responseDate; 
	private String responseUniqueID;
	
	@Override
	public int getPropertyCount() {
		return 11;
	}
	
	@Override
	public Object getProperty(int arg0) {
		switch(arg0)
		{
			case 0: return action;
			case 1: return errorMessage;
			case 2: return paymentMethod;
			case 3: return paymentSummary;
			case 4: return payments;
			case 5: return policyID;
			case 6: return policyTerms;
			case 7: return requestUniqueID;
			case 8: return responseCode;
			case 9: return responseDate;
			case 10: return responseUniqueID;
		}
		return null;
	}

	@Override
	public void getPropertyInfo(int index, Hashtable properties, PropertyInfo info) 
	{
		switch(index)
		{
			case 0: 
				info.type = PropertyInfo.STRING_CLASS;
 				info.name = "action";
 				break;
 			case 1:
 				info.type = PropertyInfo.STRING_CLASS;
 				info.name = "errorMessage";
 				break;
 			case 2:
 				info.type = PropertyInfo.class;
 				info.name = "paymentMethod";
 				break;
 			case 3: 
				info.type = PropertyInfo.class;
 				info.name = "paymentSummary";
 				break;
 			case 4:
 				info.type = PropertyInfo.class;
 				info.name = "payments";
 				break;
 			case 5:
 				info.type = PropertyInfo.STRING_CLASS;
 				info.name = "policyID";
 				break;
 			case 6: 
				info.type = PropertyInfo.class;
 				info.name = "policyTerms";
 				break;
 			case 7:
 				info.type = PropertyInfo.STRING_CLASS;
 				info.name = "requestUniqueID";
 				break;
 			case 8:
 				info.type = PropertyInfo.INTEGER_CLASS;
 				info.name = "responseCode";
 				break;
	        case 9:
	        	info.type = PropertyInfo.STRING_CLASS;
	        	info.name = "responseDate";
	        	break;
	        case 10:
	        	info.type = PropertyInfo.STRING_CLASS;
 				info.name = "responseUniqueID";
 				break;
 			default:
 				break;
		}
	}

	@Override
	public void setProperty(int arg0, Object arg1) {
	}

}
