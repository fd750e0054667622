/*
 * Carries a glass-damage claim as a ksoap2 KvmSerializable with 26 fields, each reached by a
 * position from 0 to 25. getPropertyCount, getPropertyInfo, getProperty and setProperty must all
 * use the same numbering. ksoap2 reads the count, asks getPropertyInfo for each index's wire name
 * and type, and then reads or writes the value at that same index. Incoming values arrive as text
 * through setProperty: the five flags, the integer policy id and two day-month-year dates are
 * parsed, and everything else is stored as given.
 */
package com.gardanor.app.wcfClient;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Hashtable;

import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;

/**
 * All state is private, so the indexed methods below are the only way in or out.
 */
public class GlassClaim  implements KvmSerializable{ 



	private String dateOfLossFormatted;
	private String describeWhatHappened;
	private String desiredContactPhoneNo;
	private String firstName;
	private Boolean isOtherSelected;
	private Boolean isSuccessful;
	private Boolean isVechicleSelectedHasCMP;
	private Boolean isVechicleSelectedNotCMP;
	private Boolean isVehicleSelected;
	private String lastName;
	private Date lossDate;
	private String makeOfVehicle;
	private String modelOfVehicle;
	private String natureOfDamageCd;
	private String natureOfDamageDesc;
	private String pieceOfGlassDamagedCd;
	private String pieceOfGlassDamagedDesc;
	private Integer policyId;
	private Date reportedDate;
	private String requestId;
	private String selectedVehicleId;
	private String stateFraudText;
	private String timeOfLossFormatted;
	private String VIN;
	private String yearOfVehicle;
	private String ReportingSource;
	/**
	 * The ReportingSource field is a plain String, so the indexed methods do not limit it to these
	 * constant names.
	 */
	public enum ClaimReportingSource {IPhone, WP7, Android, EsuMobWeb};


	@Override
	public int getPropertyCount() {
		// Must equal the number of cases in each switch (indices 0 to 25). A larger count makes
		// ksoap2 ask for indices that return null and get no name. A smaller count drops the last
		// fields.
		return 26;
	}

	/**
	 * Returns the field stored at a position, and returns null for any index outside 0 to 25.
	 */
	@Override
	public Object getProperty(int index) {
		Object value;

		switch(index) {

		case 0:
			value=dateOfLossFormatted;
			break;
		case 1:
			value=describeWhatHappened;
			break;
		case 2:
			value=desiredContactPhoneNo;
			break;
		case 3:
			value=firstName;
			break;
		case 4:
			value=isOtherSelected;
			break;
		case 5:
			value=isSuccessful;
			break;
		case 6:
			value=isVechicleSelectedHasCMP;
			break;
		case 7:
			value=isVechicleSelectedNotCMP;
			break;
		case 8:
			value=isVehicleSelected;
			break;
		case 9:
			value=lastName;
			break;
		case 10:
			// Returns the Date object itself rather than text; only setProperty converts dates.
			value=lossDate ;
			break;
		case 11:
			value=makeOfVehicle;
			break;
		case 12:
			value=modelOfVehicle;
			break;
		case 13:
			value=natureOfDamageCd;
			break;
		case 14:
			value=natureOfDamageDesc;
			break;
		case 15:
			value=pieceOfGlassDamagedCd;
			break;
		case 16:
			value=pieceOfGlassDamagedDesc;
			break;
		case 17:
			value=policyId;
			break;
		case 18:
			value=reportedDate;
			break;
		case 19:
			value=requestId;
			break;
		case 20:
			value=selectedVehicleId;
			break;
		case 21:
			value=stateFraudText;
			break;
		case 22:
			value=timeOfLossFormatted;
			break;
		case 23:
			value=VIN;
			break;
		case 24:
			value=yearOfVehicle;
			break;
		case 25:
			value=ReportingSource;
			break;
		default:
			value=null;
		}
		return value;
	}

	/**
	 * Fills the caller's PropertyInfo with the wire name and type for an index. The properties
	 * table is not read, and an index outside 0 to 25 leaves info unchanged.
	 */
	@Override
	public void getPropertyInfo(int index, Hashtable properties, PropertyInfo info) {

		switch(index) {
		case 0:
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "dateOfLossFormatted";
			break;
		case 1:
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "describeWhatHappened";
			break;
		case 2:
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "desiredContactPhoneNo";
			break;
		case 3:
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "firstName";
			break;
		case 4:
			info.type = PropertyInfo.BOOLEAN_CLASS;
			info.name = "isOtherSelected";
			break;
		case 5:
			info.type = PropertyInfo.BOOLEAN_CLASS;
			info.name = "isSuccessful";
			break;
		case 6:
			info.type = PropertyInfo.BOOLEAN_CLASS;
			info.name = "isVechicleSelectedHasCMP";
			break;
		case 7:
			info.type = PropertyInfo.BOOLEAN_CLASS;
			info.name = "isVechicleSelectedNotCMP";
			break;
		case 8:
			info.type = PropertyInfo.BOOLEAN_CLASS;
			info.name = "isVehicleSelected";
			break;
		case 9:
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "lastName";
			break;
		case 10:
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "lossDate";
			break;
		case 11:
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "makeOfVehicle";
			break;
		case 12:
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "modelOfVehicle";
			break;
		case 13:
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "natureOfDamageCd";			
			break;
		case 14:
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "natureOfDamageDesc";
			break;
		case 15:
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "pieceOfGlassDamagedCd";
			break;
		case 16:
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "pieceOfGlassDamagedDesc";
			break;
		case 17:
			info.type = PropertyInfo.INTEGER_CLASS;
			info.name = "policyId";
			break;
		case 18:
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "reportedDate";
			break;
		case 19:
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "requestId";
			break;
		case 20:
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "selectedVehicleId";
			break;
		case 21:
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "stateFraudText";
			break;
		case 22:
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "timeOfLossFormatted";
			break;
		case 23:
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "VIN";
			break;
		case 24:
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "yearOfVehicle";
			break;
		case 25:
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "ReportingSource";
			break;
		}
	}

	/**
	 * Every handled index calls value.toString(), so a null value throws NullPointerException.
	 * Indices outside 0 to 25 are ignored.
	 */
	@Override
	public void setProperty(int index, Object value) {
		// Each call gets a new formatter, so no SimpleDateFormat instance is shared between calls.
		// The pattern expects text like "07-03-2021", which parses to 7 March 2021.
		DateFormat formatter = new SimpleDateFormat("dd-MM-yyyy");
		switch(index) {

		case 0:
			dateOfLossFormatted=value.toString();
			break;
		case 1:
			describeWhatHappened=value.toString();
			break;
		case 2:
			desiredContactPhoneNo=value.toString();
			break;
		case 3:
			firstName=value.toString();
			break;
		case 4:
			// Boolean.parseBoolean gives true only for "true" in any letter case, so "1", "yes"
			// and "" all become false; the same holds for indices 5 to 8.
			isOtherSelected=Boolean.parseBoolean(value.toString());
			break;
		case 5:
			isSuccessful=Boolean.parseBoolean(value.toString());
			break;
		case 6:
			isVechicleSelectedHasCMP=  Boolean.parseBoolean(value.toString());
			break;
		case 7:
			isVechicleSelectedNotCMP=Boolean.parseBoolean(value.toString());
			break;
		case 8:
			isVehicleSelected=Boolean.parseBoolean(value.toString());
			break;
		case 9:
			lastName=value.toString();
			break;
		case 10:
			// A ParseException is printed and then swallowed, so lossDate keeps its earlier value,
			// which is null on a new object. The default lenient parser also accepts out-of-range
			// parts, so "32-01-2021" rolls over to 1 February 2021.
			try {
				lossDate=formatter.parse(value.toString());
			} catch (ParseException e) {
				e.printStackTrace();
			}
			break;
		case 11:
			makeOfVehicle=value.toString();
			break;
		case 12:
			modelOfVehicle=value.toString();
			break;
		case 13:
			natureOfDamageCd=value.toString();
			break;
		case 14:
			natureOfDamageDesc=value.toString();
			break;
		case 15:
			pieceOfGlassDamagedCd=value.toString();
			break;
		case 16:
			pieceOfGlassDamagedDesc=value.toString();
			break;
		case 17:
			// Integer.parseInt throws NumberFormatException for text such as "12a" or "", and that
			// exception leaves setProperty.
			policyId=Integer.parseInt(value.toString());
			break;
		case 18:
			// Parses the same way as index 10 and falls back the same way, keeping the old
			// reportedDate if parsing fails.
			try {
				reportedDate=formatter.parse(value.toString());
			} catch (ParseException e) {
				e.printStackTrace();
			}
			break;
		case 19:
			requestId=value.toString();
			break;
		case 20:
			selectedVehicleId=value.toString();
			break;
		case 21:
			stateFraudText=value.toString();
			break;
		case 22:
			timeOfLossFormatted=value.toString();
			break;
		case 23:
			VIN=value.toString();
			break;
		case 24:
			yearOfVehicle=value.toString();
			break;
		case 25:
			ReportingSource=value.toString();
			break;
		}

	}
}
