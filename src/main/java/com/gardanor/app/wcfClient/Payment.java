/*
 * Holds one payment or invoice entry as a ksoap2 KvmSerializable with nine public fields at
 * positions 0 to 8. ksoap2 pairs the name and type that getPropertyInfo gives for each index with
 * the value from getProperty. It feeds incoming values back through setProperty, which turns text
 * into the integer display order, two day-month-year dates and a BigDecimal amount. isPastDue,
 * isPayable and defaultOption stay plain text.
 */
package com.gardanor.app.wcfClient;

import java.math.BigDecimal;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Hashtable;

import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;

public class Payment implements KvmSerializable {

	public String defaultOption;
	public Integer displayOrder;	
	public String displayText;
	public Date dueDate;
	public String invoiceNumber;
	public String isPastDue;
	public String isPayable;
	public Date paidDate;
	public BigDecimal paymentAmount;
	
	@Override
	public int getPropertyCount() {
		// Must match the nine indices handled in each switch.
		return 9;
	}

	@Override
	public Object getProperty(int index) {
		Object value;

		switch(index) {
		case 0:
			value=defaultOption;
			break;
		case 1:
			value=displayOrder;
			break;
		case 2:
			value=displayText;
			break;
		case 3:
			// Returns the Date object itself; only incoming values are converted from text.
			value=dueDate;
			break;
		case 4:
			value=invoiceNumber;
			break;
		case 5:
			value=isPastDue;
			break;
		case 6:
			value=isPayable;
			break;
		case 7:
			value=paidDate;
			break;
		case 8:
			value=paymentAmount;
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
			info.name = "defaultOption";
			break;
		case 1:
			info.type = PropertyInfo.INTEGER_CLASS;
			info.name = "displayOrder";
			break;
		case 2:
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "displayText";		
			break;		
		case 3:
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "dueDate";		
			break;
		case 4:
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "invoiceNumber";			
			break;
		case 5:
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "isPastDue";			
			break;
		case 6:
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "isPayable";				
			break;
		case 7:
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "paidDate";				
			break;
		case 8:
			info.type = BigDecimal.class;
			info.name = "paymentAmount";			
			break;		
		}
	}

	@Override
	public void setProperty(int index, Object value) {
		// One formatter per call serves both dates, so "01-12-2023" parses to 1 December 2023. If
		// parsing fails, the error is printed and the field keeps its old value.
		DateFormat formatter = new SimpleDateFormat("dd-MM-yyyy");
		switch(index) {
		case 0:
			defaultOption=value.toString();
			break;
		case 1:
			displayOrder=Integer.parseInt(value.toString());
			break;
		case 2:
			displayText=value.toString();
			break;
		case 3:
			try {
				dueDate=formatter.parse(value.toString());
			} catch (ParseException e) {
				e.printStackTrace();
			}
			break;
		case 4:
			invoiceNumber=value.toString();
			break;
		case 5:
			isPastDue=value.toString();
			break;
		case 6:
			isPayable=value.toString();
			break;
		case 7:
			try {
				paidDate=formatter.parse(value.toString());
			} catch (ParseException e) {
				e.printStackTrace();
			}
			break;
		case 8:
			// BigDecimal keeps the scale of the text, so "12.50" stays exactly 12.50 rather than
			// becoming a binary double. Non-numeric text throws NumberFormatException.
			paymentAmount=new BigDecimal(value.toString());
			break;
		}
		
	}

}
