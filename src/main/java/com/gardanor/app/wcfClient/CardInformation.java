/*
 * Holds card payment details and exposes them to ksoap2's KvmSerializable interface through
 * positions 0 to 5 in field order. The fields are private and the class has no other accessors, so
 * the three indexed methods are the only way in or out; getPropertyInfo types positions 1 and 5 as
 * integers and the rest as strings.
 */
package com.gardanor.app.wcfClient;

import java.util.Hashtable;

import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;

public class CardInformation implements KvmSerializable {

	// properties
	private String cardNumber;
	private Integer cardTypeCd;
	private String cardTypeCode;
	private String expirationDate;
	private String requireSecurityID;
	private Integer securityID;

	@Override
	public int getPropertyCount() {
		return 6;
	}

	/**
	 * Returns null both for an unset wrapper field and for any index outside 0 to 5.
	 */
	@Override
	public Object getProperty(int index) {
		Object object = null;
		switch (index) {
		case 0:
			object = this.cardNumber;
			break;
		case 1:
			object = this.cardTypeCd;
			break;
		case 2:
			object = this.cardTypeCode;
			break;
		case 3:
			object = this.expirationDate;
			break;
		case 4:
			object = this.requireSecurityID;
			break;
		case 5:
			object = this.securityID;
			break;
		default:
			break;
		}
		return object;
	}

	@Override
	public void getPropertyInfo(int index, Hashtable properties,
			PropertyInfo info) {
		switch (index) {
		case 0:
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "cardNumber";
			break;
		case 1:
			info.type = PropertyInfo.INTEGER_CLASS;
			info.name = "cardTypeCd";
			break;
		case 2:
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "cardTypeCode";
			break;
		case 3:
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "expirationDate";
			break;
		case 4:
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "requireSecurityID";
			break;
		case 5:
			info.type = PropertyInfo.INTEGER_CLASS;
			info.name = "securityID";
			break;
		default:
			break;
		}
	}

	/**
	 * Positions 1 and 5 go through Integer.parseInt, so "0123" becomes 123 and loses its leading
	 * zero, while non-numeric text throws NumberFormatException; every other position stores the
	 * value's toString.
	 */
	@Override
	public void setProperty(int index, Object value) {
		switch (index) {
		case 0:
			this.cardNumber = value.toString();
			break;
		case 1:
			this.cardTypeCd = Integer.parseInt(value.toString());
			break;
		case 2:
			this.cardTypeCode = value.toString();
			break;
		case 3:
			this.expirationDate = value.toString();
			break;
		case 4:
			this.requireSecurityID = value.toString();
			break;
		case 5:
			this.securityID = Integer.parseInt(value.toString());
			break;
		default:
			break;
		}

	}

}
