/*
 * Carries one record of a party's vehicle, with driver and rental details, as a ksoap2
 * KvmSerializable with twelve public fields at positions 0 to 11. ksoap2 reads getPropertyCount,
 * then gets each index's wire name and type from getPropertyInfo and its value from getProperty.
 * It writes incoming values back by index through setProperty. Every field is text except
 * lastDayOfRental, a Date that is converted to and from day-month-year text at index 9.
 */
package com.gardanor.app.wcfClient;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Hashtable;

import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;

public class PartyProperty implements KvmSerializable {
	public String claimID;
	public String driverFirstName;
	public String driverLastName;
	public String vehicleYear;
	public String vehicleMake;
	public String vehicleModel;
	public String vehicleVin;
	/**
	 * isTotalLoss and hasRental hold whatever text arrives; no boolean parsing is applied.
	 */
	public String isTotalLoss;
	public String hasRental;
	public Date lastDayOfRental;
	public String propertyID;
	public String partyID;
	
	@Override
	public int getPropertyCount() {
		// Must match the twelve indices handled in each switch.
		return 12;
	}

	@Override
	public Object getProperty(int index) {
		Object value;

		switch(index) {
		case 0:
			value=claimID;
			break;
		case 1:
			value=driverFirstName;
			break;
		case 2:
			value=driverLastName;
			break;
		case 3:
			value=vehicleYear;
			break;
		case 4:
			value=vehicleMake;
			break;
		case 5:
			value=vehicleModel;
			break;
		case 6:
			value=vehicleVin;
			break;
		case 7:
			value=isTotalLoss;
			break;
		case 8:
			value=hasRental;
			break;
		case 9:
			// Sent as text in the day-month-year form setProperty reads.
			value=lastDayOfRental == null ? null : new SimpleDateFormat("dd-MM-yyyy").format(lastDayOfRental);
			break;
		case 10:
			value=propertyID;
			break;
		case 11:
			value=partyID;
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
			info.type = PropertyInfo.INTEGER_CLASS;
			info.name = "claimID";
			break;
		case 1:
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "driverFirstName";
			break;
		case 2:
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "driverLastName";
			break;
		case 3:
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "vehicleYear";
			break;
		case 4:
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "vehicleMake";		
			break;
		case 5:
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "vehicleModel";
			break;
		case 6:
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "vehicleVin";
			break;
		case 7:
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "isTotalLoss";
			break;
		case 8:
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "hasRental";
			break;
		case 9:
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "lastDayOfRental";
			break;
		case 10:
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "propertyID";
			break;
		case 11:
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "partyID";
			break;

		}
	}

	/**
	 * Every handled index calls value.toString(), so a null value throws NullPointerException.
	 * Indices above 11 are ignored.
	 */
	@Override
	public void setProperty(int index, Object value) {
		// Uses the same pattern that getProperty uses at index 9, so a date written out as
		// "15-08-2022" reads back as 15 August 2022.
		DateFormat formatter = new SimpleDateFormat("dd-MM-yyyy");
		switch(index) {

		case 0:
			claimID=value.toString();
			break;
		case 1:
			driverFirstName=value.toString();
			break;
		case 2:
			driverLastName=value.toString();
			break;
		case 3:
			vehicleYear=value.toString();
			break;
		case 4:
			vehicleMake=value.toString();
			break;
		case 5:
			vehicleModel=value.toString();
			break;
		case 6:
			vehicleVin=value.toString();
			break;
		case 7:
			isTotalLoss=value.toString();
			break;
		case 8:
			hasRental=value.toString();
			break;
		case 9:
			// On a ParseException the stack trace is printed and lastDayOfRental keeps its earlier
			// value, which is null if it was never set.
			try {
				lastDayOfRental=formatter.parse(value.toString());
			} catch (ParseException e) {
				e.printStackTrace();
			}
			break;
		case 10:
			propertyID=value.toString();
			break;
		case 11:
			partyID=value.toString();
			break;
		}
	}

}
