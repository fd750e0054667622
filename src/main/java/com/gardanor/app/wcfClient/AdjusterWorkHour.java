/*
 * Carries one adjuster's working hours on a claim through ksoap2's position-based KvmSerializable
 * interface, using positions 0 to 4 in field declaration order. The two time positions are held as
 * Date objects, and setProperty turns incoming text into them with a date-and-time pattern.
 */
package com.gardanor.app.wcfClient;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Hashtable;

import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;

public class AdjusterWorkHour implements KvmSerializable {

	// properties
	public String claimID;
	public String adjusterUserID;
	public String workDay;
	public Date startTime;
	public Date endTime;

	@Override
	public int getPropertyCount() {
		return 5;
	}

	@Override
	public Object getProperty(int index) {
		Object object = null;
		switch (index) {
		case 0:
			object = this.claimID;
			break;
		case 1:
			object = this.adjusterUserID;
			break;
		case 2:
			object = this.workDay;
			break;
		case 3:
			object = this.startTime;
			break;
		case 4:
			object = this.endTime;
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
			info.name = "claimID";
			break;
		case 1:
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "adjusterUserID";
			break;
		case 2:
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "workDay";
			break;
		case 3:
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "startTime";
			break;
		case 4:
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "endTime";
			break;
		default:
			break;
		}
	}

	@Override
	public void setProperty(int index, Object value) {
		// Built afresh on each call, so no formatter is shared between calls. The pattern expects
		// a four-digit year, month and day, a literal T, then 24-hour hours, minutes and seconds,
		// read in the JVM's default time zone; parse reads from the start and ignores trailing
		// text such as fractional seconds.
		SimpleDateFormat curFormater = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
		  Date dateObj;
		switch (index) {
		case 0:
			this.claimID = value.toString();
			break;
		case 1:
			this.adjusterUserID = value.toString();
			break;
		case 2:
			this.workDay = value.toString();
			break;
		case 3:
			try {
				dateObj = curFormater.parse(value.toString());
				this.startTime = dateObj;
			} catch (ParseException e) {
				e.printStackTrace();
			}
			break;
		case 4:
			try {
				dateObj = curFormater.parse(value.toString());
				this.endTime = dateObj;
			} catch (ParseException e) {
				e.printStackTrace();
			}
			break;
		default:
			break;
		}
	}
}
