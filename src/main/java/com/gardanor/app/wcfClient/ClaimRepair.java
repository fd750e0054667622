/*
 * Holds one repair record that the ksoap2 KvmSerializable interface reads and writes by integer
 * index rather than by field. getPropertyCount, getProperty, getPropertyInfo and setProperty share
 * one index map from 0 to 26, so each index must name the same field, wire name and type in all
 * four methods. In setProperty, incoming values are converted from their text form into Integer,
 * String or Date fields. Index 26 instead takes a ClaimRepairPhotograph array that is already
 * built. getProperty hands back the stored Java objects as they are, including Date values.
 */
package com.gardanor.app.wcfClient;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Hashtable;

import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;

public class ClaimRepair implements KvmSerializable{

	/**
	 * Every field starts null and stays null until setProperty fills its index, so getProperty can
	 * return null for any slot that was never set.
	 */
	private Integer ClaimRepairId;
	private Integer RepairId;
	private String ClaimNumber;
	private String AutowatchClaimNumber;
	private String AdvisorEmail;
	private String AdvisorFirstName;
	private String AdvisorLastName;
	private String AdvisorPhone;
	private String ContactFirstName;
	private String ContactLastName;
	private String ContactPhoneNumber;
	/**
	 * The four Date fields sit at indices 8, 9, 13 and 14, and setProperty fills them only by
	 * parsing text.
	 */
	private Date AutowatchCreatedDate;
	private Date AutowatchModifiedDate;
	private Date DropOffDate;
	private Date ProjectedDeliveryDate;
	private String RepairStage;
	private String ShopAddress;
	private String ShopCity;
	private String ShopMessage;
	private String ShopName;
	private String ShopPhone;
	private String ShopState;
	private String ShopZipCode;
	private String VehicleModel;
	private String VehicleVIN;
	private Integer RepairStageNumber;
	
	
	@Override
	public int getPropertyCount() {
		// This must equal the number of index cases, 0 through 26, because the serializer visits
		// only indices from 0 to this count minus one; a field added without raising the count is
		// never read or written.
		return 27;
	}

	@Override
	public Object getProperty(int arg0) {
	    // Index order does not follow declaration order here: index 1 is ClaimNumber and index 2
	    // is RepairId. getPropertyInfo and setProperty use the same order, and all three must
	    // change together.
	    switch(arg0){
	    case 0:
	        return this.ClaimRepairId;
	    case 1:
	        return this.ClaimNumber;
	    case 2:
	        return this.RepairId;
	    case 3:
	        return this.AutowatchClaimNumber;
	    case 4:
	        return this.AdvisorEmail;
	    case 5:
	        return this.AdvisorFirstName;
	    case 6:
	        return this.AdvisorLastName;
	    case 7:
	        return this.AdvisorPhone;
	    case 8:
	        return this.AutowatchCreatedDate;
	    case 9:
	        return this.AutowatchModifiedDate;
	    case 10:
	        return this.ContactFirstName;
	    case 11:
	        return this.ContactLastName;
	    case 12:
	        return this.ContactPhoneNumber;
	    case 13:
	        return this.DropOffDate;
	    case 14:
	        return this.ProjectedDeliveryDate;
	    case 15:
	        return this.RepairStage;
	    case 16:
	    	return this.ShopName;
	    case 17:
	    	return this.ShopPhone;
	    case 18:
	    	return this.ShopAddress;
	    case 19:
	    	return this.ShopCity;
	    case 20:
	    	return this.ShopState;
	    case 21:
	    	return this.ShopZipCode;
	    case 22:
	    	return this.ShopMessage;
	    case 23:
	    	return this.VehicleModel;
	    case 24:
	    	return this.VehicleVIN;
	    case 25:
	    	return this.RepairStageNumber;
	    case 26:
	    	// The photograph array is declared at the bottom of the class but holds the last
	    	// index.
	    	return this.ClaimRepairPhotographs;	    	
	    // Any index outside 0 to 26 gives null instead of an exception.
	    default:
	        return null;
	    }
	}

	@Override
	public void getPropertyInfo(int index, Hashtable pTable,  PropertyInfo pInfo) {
	    // Supplies the wire name and type for the value at the same index in getProperty. The
	    // names start lower case while the fields start upper case, so the string set here is what
	    // identifies the value, not the Java field name.
	    switch(index){
	    case 0:
	        pInfo.type = PropertyInfo.INTEGER_CLASS;
	        pInfo.name = "claimRepairId";
	        break;
	    case 1:
	        pInfo.type = PropertyInfo.STRING_CLASS;
	        pInfo.name = "claimNumber";
	        break;
	    case 2:
	        pInfo.type = PropertyInfo.INTEGER_CLASS;
	        pInfo.name = "repairId";
	        break;
	    case 3:
	        pInfo.type = PropertyInfo.STRING_CLASS;
	        pInfo.name = "autowatchClaimNumber";
	        break;
	    case 4:
	        pInfo.type = PropertyInfo.STRING_CLASS;
	        pInfo.name = "advisorEmail";
	        break;
	    case 5:
	        pInfo.type = PropertyInfo.STRING_CLASS;
	        pInfo.name = "advisorFirstName";
	        break;
	    case 6:
	        pInfo.type = PropertyInfo.STRING_CLASS;
	        pInfo.name = "advisorLastName";
	        break;
	    case 7:
	        pInfo.type = PropertyInfo.STRING_CLASS;
	        pInfo.name = "advisorPhone";
	        break;
	    case 8:
	        pInfo.type = PropertyInfo.STRING_CLASS;
	        pInfo.name = "autowatchCreatedDate";
	        break;
	    case 9:
	        pInfo.type = PropertyInfo.STRING_CLASS;
	        pInfo.name = "autowatchModifiedDate";
	        break;
	    case 10:
	        pInfo.type = PropertyInfo.STRING_CLASS;
	        pInfo.name = "contactFirstName";
	        break;
	    case 11:
	        pInfo.type = PropertyInfo.STRING_CLASS;
	        pInfo.name = "contactLastName";
	        break;
	    case 12:
	        pInfo.type = PropertyInfo.STRING_CLASS;
	        pInfo.name = "contactPhoneNumber";
	        break;
	    case 13:
	        pInfo.type = PropertyInfo.STRING_CLASS;
	        pInfo.name = "dropOffDate";
	        break;
	    case 14:
	        pInfo.type = PropertyInfo.STRING_CLASS;
	        pInfo.name = "projectedDeliveryDate";
	        break;
	    case 15:
	        pInfo.type = PropertyInfo.STRING_CLASS;
	        pInfo.name = "repairStage";
	        break;
	    case 16:
	        pInfo.type = PropertyInfo.STRING_CLASS;
	        pInfo.name = "shopName";
	        break;
	    case 17:
	        pInfo.type = PropertyInfo.STRING_CLASS;
	        pInfo.name = "shopPhone";
	        break;
	    case 18:
	        pInfo.type = PropertyInfo.STRING_CLASS;
	        pInfo.name = "shopAddress";
	        break;
	    case 19:
	        pInfo.type = PropertyInfo.STRING_CLASS;
	        pInfo.name = "shopCity";
	        break;
	    case 20:
	        pInfo.type = PropertyInfo.STRING_CLASS;
	        pInfo.name = "shopState";
	        break;
	    case 21:
	        pInfo.type = PropertyInfo.STRING_CLASS;
	        pInfo.name = "shopZipCode";
	        break;
	    case 22:
	        pInfo.type = PropertyInfo.STRING_CLASS;
	        pInfo.name = "shopMessage";
	        break;
	    case 23:
	        pInfo.type = PropertyInfo.STRING_CLASS;
	        pInfo.name = "vehicleModel";
	        break;
	    case 24:
	        pInfo.type = PropertyInfo.STRING_CLASS;
	        pInfo.name = "vehicleVIN";
	        break;
	    case 25:
	        pInfo.type = PropertyInfo.INTEGER_CLASS;
	        pInfo.name = "repairStageNumber";
	        break;
	    case 26:
	        // The array class tells the serializer that this slot holds ClaimRepairPhotograph
	        // elements, matching the cast in setProperty.
	        pInfo.type = ClaimRepairPhotograph[].class;
	        pInfo.name = "claimRepairPhotographs";
	        break;
	    // An unknown index leaves pInfo exactly as the caller passed it in.
	    default:
	        break;
	    }
	}

	@Override
	public void setProperty(int index, Object value) {
		
		// A new formatter is built on every call, so no parsing state is shared between calls. It
		// uses the default time zone and is lenient, so a month of 13 rolls over into January of
		// the next year instead of failing.
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
		DateFormat formatter = (DateFormat) format; 
				
	    switch(index){
	    case 0:
	        // A null value throws NullPointerException at toString, and text such as 12a throws
	        // NumberFormatException. Neither is caught, so both leave this method and no field
	        // changes.
	        this.ClaimRepairId = Integer.parseInt(value.toString());
	        break;
	    case 1:
	        this.ClaimNumber = value.toString();
	    	break;
	    case 2:
	        this.RepairId = Integer.parseInt(value.toString());
	        break;
	    case 3:
	        this.AutowatchClaimNumber = value.toString();
	        break;
	    case 4:
	        this.AdvisorEmail = value.toString();
	        break;
	    case 5:
	        this.AdvisorFirstName = value.toString();
	        break;
	    case 6:
	        this.AdvisorLastName = value.toString();
	        break;
	    case 7:
	        this.AdvisorPhone = value.toString();
	        break;
	    case 8:	
	    	try {
				// DateFormat.parse(String) reads from the first character and ignores anything
				// after the seconds, so a trailing fraction or zone offset is dropped and the time
				// is taken in the default zone. Text that does not match from the start throws
				// ParseException.
				this.AutowatchCreatedDate = formatter.parse(value.toString());
			} catch (ParseException e) {
				// After a parse failure the stack trace is printed and the field keeps the value
				// it already had, which is null if it was never set. The same handling applies at
				// indices 9, 13 and 14.
				e.printStackTrace();
			}
	    	break;
	    case 9:
	    	try {
				this.AutowatchModifiedDate = formatter.parse(value.toString());
			} catch (ParseException e) {
				e.printStackTrace();
			}
	        break;
	    case 10:
	        this.ContactFirstName = value.toString();
	        break;
	    case 11:
	        this.ContactLastName = value.toString();
	        break;
	    case 12:
	        this.ContactPhoneNumber = value.toString();
	        break;
	    case 13:
	    	try {
				this.DropOffDate = formatter.parse(value.toString());
			} catch (ParseException e) {
				e.printStackTrace();
			}
	        break;
	    case 14:
	    	try {
				this.ProjectedDeliveryDate = formatter.parse(value.toString());
			} catch (ParseException e) {
				e.printStackTrace();
			}
	        break;
	    case 15:
	        this.RepairStage = value.toString();
	        break;
	    case 16:
	        this.ShopName = value.toString();
	        break;
	    case 17:
	        this.ShopPhone = value.toString();
	        break;
	    case 18:
	        this.ShopAddress = value.toString();
	        break;
	    case 19:
	        this.ShopCity = value.toString();
	        break;
	    case 20:
	        this.ShopState = value.toString();
	        break;
	    case 21:
	        this.ShopZipCode = value.toString();
	        break;
	    case 22:
	        this.ShopMessage = value.toString();
	        break;
	    case 23:
	        this.VehicleModel = value.toString();
	        break;
	    case 24:
	        this.VehicleVIN = value.toString();
	        break;
	    case 25:
	        // This follows the same rules as index 0: non-numeric text or null throws, and the
	        // exception is not caught.
	        this.RepairStageNumber = Integer.parseInt(value.toString());
	        break;
	    case 26:
	        // The caller must already have built the array. Any other object type throws
	        // ClassCastException, while null is stored as is.
	        this.ClaimRepairPhotographs = (ClaimRepairPhotograph[]) value;
	        break;
	    // An unknown index is ignored and the object stays unchanged.
	    default:
	        break;
	    }

	}
	
	/**
	 * This is index 26. It is set only through setProperty's cast and read back by getProperty; it
	 * is never parsed from text.
	 */
	private ClaimRepairPhotograph[] ClaimRepairPhotographs;

}
