/*
 * Holds payee mailing details as a ksoap2 KvmSerializable with five private fields at positions 0
 * to 4: four text parts and an integer zip. The count, wire-description, read and write methods
 * share this numbering, and they are the only access to the fields.
 */
package com.gardanor.app.wcfClient;

import java.util.Hashtable;

import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;

public class PayeeInformation implements KvmSerializable {

	private String   address;
	private String   city;
	private String   payeeName;
	private String   state;
	private Integer  zip;
	
	@Override
	public int getPropertyCount() {
		// Must match the five indices handled in each switch.
		return 5;
	}

	@Override
	public Object getProperty(int index) {
		Object value;

		switch(index) {
		case 0:
			value=address;			
			break;
		case 1:
			value=city;			
			break;
		case 2:
			value=payeeName;			
			break;
		case 3:
			value=state;			
			break;
		case 4:
			value=zip;			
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
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "address";		
			break;
		case 1:
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "city";
			break;
		case 2:
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "payeeName";			
			break;
		case 3:
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "state";
			break;
		case 4:
			info.type = PropertyInfo.INTEGER_CLASS;
			info.name = "zip";
			break;
	
		}
	}

	@Override
	public void setProperty(int index, Object value) {
		switch(index) {
		case 0:
			address=value.toString();
			break;
		case 1:
			city=value.toString();
			break;
		case 2:
			payeeName=value.toString();
			break;
		case 3:
			state=value.toString();
			break;
		case 4:
			// Integer.parseInt drops leading zeros, so "02134" is stored as 2134. Text such as
			// "12345-6789" throws NumberFormatException.
			zip=Integer.parseInt(value.toString());
			break;
		}
	}

}
