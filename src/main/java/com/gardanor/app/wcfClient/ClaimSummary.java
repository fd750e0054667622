/*
 * Carries a claim summary through ksoap2's index-based KvmSerializable access, with indices 0 to
 * 16 shared by getPropertyCount, getProperty, getPropertyInfo and setProperty. Scalar values are
 * converted from their text into String, Integer, Boolean or Date fields. Indices 13 to 16 take
 * ready-built PartyProperty and ClaimPayment arrays, an Adjuster and a ClaimRepair, which links
 * this record to the nested types. Its fields are public, so they can also be read or assigned
 * directly, skipping setProperty's conversions.
 */
package com.gardanor.app.wcfClient;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Hashtable;

import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;

public class ClaimSummary implements KvmSerializable{

	/**
	 * Each field starts null. A direct assignment bypasses the parsing in setProperty, and
	 * getProperty returns whatever object is stored.
	 */
	public String claimID;
	public String claimNumber;
	public String policyNumber;
	public String claimStatus;
	public Date incidentDate;
	public Date closedDate;
	public Date reportedDate;
	public Date openCloseDate;
	public String claimGuid;
	public Integer claimStatusAge;
	public String subroStatus;
	public Boolean hasMedicalPayments;
	public Date subroClosedDate;
	/**
	 * These are the nested values at indices 13 to 16. getPropertyInfo reports their classes, and
	 * setProperty casts each incoming value to that class.
	 */
	public PartyProperty[] partyProperties;
	public ClaimPayment[] claimPayments;
	public Adjuster claimAdjuster;
	public ClaimRepair claimRepair;
	
	
	@Override
	public int getPropertyCount() {
		// This counts indices 0 to 16. It must be raised whenever a case is added to the three
		// switches, or the serializer never reaches the new index.
		return 17;
	}

	@Override
	public Object getProperty(int arg0) {
	    // Indices follow declaration order here, so the field list above doubles as the index
	    // table. An index outside 0 to 16 returns null.
	    switch(arg0){
	    case 0:
	        return this.claimID;
	    case 1:
	        return this.claimNumber;
	    case 2:
	        return this.policyNumber;
	    case 3:
	        return this.claimStatus;
	    case 4:
	        return this.incidentDate;
	    case 5:
	        return this.closedDate;
	    case 6:
	        return this.reportedDate;
	    case 7:
	        return this.openCloseDate;
	    case 8:
	        return this.claimGuid;
	    case 9:
	        return this.claimStatusAge;
	    case 10:
	        return this.subroStatus;
	    case 11:
	        return this.hasMedicalPayments;
	    case 12:
	        return this.subroClosedDate;
	    case 13:
	        return this.partyProperties;
	    case 14:
	        return this.claimPayments;
	    case 15:
	        return this.claimAdjuster;
	    case 16:
	    	return this.claimRepair;
	    default:
	        return null;
	    }
	}

	@Override
	public void getPropertyInfo(int index, Hashtable pTable,  PropertyInfo pInfo) {
	    switch(index){
	    case 0:
	        pInfo.type = PropertyInfo.STRING_CLASS;
	        pInfo.name = "claimID";
	        break;
	    case 1:
	        pInfo.type = PropertyInfo.STRING_CLASS;
	        pInfo.name = "claimNumber";
	        break;
	    case 2:
	        pInfo.type = PropertyInfo.STRING_CLASS;
	        pInfo.name = "policyNumber";
	        break;
	    case 3:
	        pInfo.type = PropertyInfo.STRING_CLASS;
	        pInfo.name = "claimStatus";
	        break;
	    case 4:
	        pInfo.type = PropertyInfo.STRING_CLASS;
	        pInfo.name = "incidentDate";
	        break;
	    case 5:
	        pInfo.type = PropertyInfo.STRING_CLASS;
	        pInfo.name = "closedDate";
	        break;
	    case 6:
	        pInfo.type = PropertyInfo.STRING_CLASS;
	        pInfo.name = "reportedDate";
	        break;
	    case 7:
	        pInfo.type = PropertyInfo.STRING_CLASS;
	        pInfo.name = "openCloseDate";
	        break;
	    case 8:
	        pInfo.type = PropertyInfo.STRING_CLASS;
	        pInfo.name = "claimGuid";
	        break;
	    case 9:
	        pInfo.type = PropertyInfo.INTEGER_CLASS;
	        pInfo.name = "claimStatusAge";
	        break;
	    case 10:
	        pInfo.type = PropertyInfo.STRING_CLASS;
	        pInfo.name = "subroStatus";
	        break;
	    case 11:
	        pInfo.type = PropertyInfo.BOOLEAN_CLASS;
	        pInfo.name = "hasMedicalPayments";
	        break;
	    case 12:
	        pInfo.type = PropertyInfo.STRING_CLASS;
	        pInfo.name = "subroClosedDate";
	        break;
	    case 13:
	        // The array and class types reported here must match the casts in setProperty at the
	        // same index.
	        pInfo.type = PartyProperty[].class;
	        pInfo.name = "partyProperties";
	        break;
	    case 14:
	        pInfo.type = ClaimPayment[].class;
	        pInfo.name = "claimPayments";
	        break;
	    case 15:
	        pInfo.type = Adjuster.class;
	        pInfo.name = "claimAdjuster";
	        break;
	    case 16:
	        pInfo.type = ClaimRepair.class;
	        pInfo.name = "claimRepair";
	        break;
	    default:
	        break;
	    }
	}

	@Override
	public void setProperty(int index, Object value) {
		
		// A formatter is built per call. It is lenient and uses the default time zone, so a month
		// of 13 rolls into January of the next year instead of throwing.
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
		DateFormat formatter = (DateFormat) format; 
				
	    switch(index){
	    case 0:
	        this.claimID = value.toString();
	        break;
	    case 1:
	        this.claimNumber = value.toString();
	        break;
	    case 2:
	        this.policyNumber = value.toString();
	        break;
	    case 3:
	        this.claimStatus = value.toString();
	        break;
	    case 4:
	    	try {
				// This handling covers all five date indices. A ParseException prints a stack
				// trace and leaves the old value, and any text after the seconds, such as a
				// fraction or zone, is ignored.
				this.incidentDate = formatter.parse(value.toString());
			} catch (ParseException e) {
				e.printStackTrace();
			}
	        break;
	    case 5:
	    	try {
				this.closedDate = formatter.parse(value.toString());
			} catch (ParseException e) {
				e.printStackTrace();
			}
	        break;
	    case 6:
	    	try {
				this.reportedDate = formatter.parse(value.toString());
			} catch (ParseException e) {
				e.printStackTrace();
			}
	        break;
	    case 7:
	    	try {
				this.openCloseDate = formatter.parse(value.toString());
			} catch (ParseException e) {
				e.printStackTrace();
			}
	        break;
	    case 8:
	    	this.claimGuid = value.toString();
	    	break;
	    case 9:
	        // Non-numeric text throws NumberFormatException, and a null value throws
	        // NullPointerException. Neither is caught.
	        this.claimStatusAge = Integer.parseInt(value.toString());
	        break;
	    case 10:
	        this.subroStatus = value.toString();
	        break;
	    case 11:
	        // Only the text true, in any letter case, gives true. Every other text, such as 1,
	        // gives false.
	        this.hasMedicalPayments = Boolean.parseBoolean(value.toString());
	        break;
	    case 12:
	    	try {
				this.subroClosedDate = formatter.parse(value.toString());
			} catch (ParseException e) {
				e.printStackTrace();
			}
	        break;
	    case 13:
	        // Each cast throws ClassCastException if the value has another type, while null is
	        // stored as is. Index 16 thereby attaches a full ClaimRepair to this summary.
	        this.partyProperties = (PartyProperty[]) value;
	        break;	        
	    case 14:
	        this.claimPayments = (ClaimPayment[]) value;
	        break;
	    case 15:
	        this.claimAdjuster = (Adjuster) value;
	        break;
	    case 16:
	        this.claimRepair = (ClaimRepair) value;
	        break;	        
	    // An unknown index leaves every field unchanged.
	    default:
	        break;
	    }

	}
}
