/*
 * Holds one policy term for ksoap2: a sequence number, a term id and effective and expiration
 * dates, addressed by indices 0 to 3. setProperty turns incoming text into Integer and Date
 * values. getPropertyInfo reports the dates as STRING_CLASS, while getProperty returns the Date
 * objects themselves.
 */
package com.gardanor.app.wcfClient;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Hashtable;

import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;

public class PolicyTerm implements KvmSerializable {
	private Integer sequenceNumber;
	private Date termEffectiveDate;
	private Date termExpirationDate;
	private Integer termId;
	
	@Override
	public int getPropertyCount() 
	{
		return 4;
	}
	
	@Override
	public Object getProperty(int arg0)
	{
		switch(arg0)
		{
			case 0: return sequenceNumber;
			case 1: return termEffectiveDate;
			case 2: return termExpirationDate;
			case 3: return termId;
		}
		return null;
	}
	
	@Override
	public void getPropertyInfo(int index, Hashtable properties, PropertyInfo info)
	{
		switch(index)
		{
			case 0: 
			info.type = PropertyInfo.INTEGER_CLASS;
 			info.name = "sequenceNumber";
 			break;
 			case 1:
 			info.type = PropertyInfo.STRING_CLASS;
 			info.name = "termEffectiveDate";
 			break;
 			case 2:
 			info.type = PropertyInfo.STRING_CLASS;
 			info.name = "termExpirationDate";
 			break;
 			case 3: 
			info.type = PropertyInfo.INTEGER_CLASS;
 			info.name = "termId";
 			break;
 			default:
 			break;
		}
	}
	
	
	@Override
	public void setProperty(int arg0, Object arg1)
	{
		// A new formatter is built on each call; date text must give day, month and four-digit
		// year separated by dashes.
		DateFormat formatter = new SimpleDateFormat("dd-MM-yyyy");
		switch(arg0)
		{
			case 0: this.sequenceNumber = Integer.parseInt(arg1.toString());
					break;
			case 1: try {
						this.termEffectiveDate = formatter.parse(arg1.toString());
					} catch (ParseException e) {
						// On a ParseException the stack trace is printed and the field keeps its
						// previous value, which is null until first set.
						e.printStackTrace();
					}
					break;
			case 2: try {
						this.termExpirationDate = formatter.parse(arg1.toString());
					} catch (ParseException e) {
						e.printStackTrace();
					}
					break;
			case 3: this.termId = Integer.parseInt(arg1.toString());
		}
	}

}
