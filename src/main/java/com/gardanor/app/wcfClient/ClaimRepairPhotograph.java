/*
 * Holds one repair photograph record for ksoap2's index-based KvmSerializable access, with
 * getPropertyCount, getProperty, getPropertyInfo and setProperty sharing an index map from 0 to
 * 10. setProperty turns each incoming value's text into an Integer, Boolean, String or Date,
 * parsing dates with the yyyy-MM-dd'T'HH:mm:ss pattern. ClaimRepair holds these records as an
 * array at its index 26.
 */
package com.gardanor.app.wcfClient;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Hashtable;

import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;

public class ClaimRepairPhotograph implements KvmSerializable{

	private Integer PhotographId;
	private Integer ClaimRepairId;
	private Date AutowatchCreatedDate;
	private Date AutowatchModifiedDate;
	private Integer AutowatchPhotographId;
	private String RepairStage;
	private Integer RepairStageNumber;
	private String ImageUrl;
	private Boolean IsCurrentPhotograph;
	private Integer PhotoNumber;
	private Integer TotalPhotos;
	
	
	@Override
	public int getPropertyCount() {
		// This covers indices 0 to 10, and the serializer visits only indices below this count. It
		// must be raised together with a new case in all three switches.
		return 11;
	}

	@Override
	public Object getProperty(int arg0) {
	    // Index 3 is IsCurrentPhotograph, placed between the two dates rather than in field order,
	    // and getPropertyInfo and setProperty use the same placement. An index outside 0 to 10
	    // returns null.
	    switch(arg0){
	    case 0:
	        return this.PhotographId;
	    case 1:
	        return this.ClaimRepairId;
	    case 2:
	        return this.AutowatchCreatedDate;
	    case 3:
	        return this.IsCurrentPhotograph;
	    case 4:
	        return this.AutowatchModifiedDate;
	    case 5:
	        return this.AutowatchPhotographId;
	    case 6:
	        return this.RepairStage;
	    case 7:
	        return this.ImageUrl;
	    case 8:
	        return this.PhotoNumber;
	    case 9:
	        return this.TotalPhotos;
	    case 10:
	        return this.RepairStageNumber;
	    default:
	        return null;
	    }
	}

	@Override
	public void getPropertyInfo(int index, Hashtable pTable,  PropertyInfo pInfo) {
	    switch(index){
	    case 0:
	        pInfo.type = PropertyInfo.INTEGER_CLASS;
	        pInfo.name = "photographId";
	        break;
	    case 1:
	        pInfo.type = PropertyInfo.INTEGER_CLASS;
	        pInfo.name = "claimRepairId";
	        break;
	    case 2:
	        pInfo.type = PropertyInfo.STRING_CLASS;
	        pInfo.name = "autowatchCreatedDate";
	        break;
	    case 3:
	    	pInfo.type = PropertyInfo.BOOLEAN_CLASS;
	        pInfo.name = "isCurrentPhotograph";
	    	break;
	    case 4:
	        pInfo.type = PropertyInfo.STRING_CLASS;
	        pInfo.name = "autowatchModifiedDate";
	        break;
	    case 5:
	        pInfo.type = PropertyInfo.INTEGER_CLASS;
	        pInfo.name = "autowatchPhotographId";
	        break;
	    case 6:
	        pInfo.type = PropertyInfo.STRING_CLASS;
	        pInfo.name = "repairStage";
	        break;
	    case 7:
	        pInfo.type = PropertyInfo.STRING_CLASS;
	        pInfo.name = "imageUrl";
	        break;
	    case 8:
	        pInfo.type = PropertyInfo.INTEGER_CLASS;
	        pInfo.name = "photoNumber";
	        break;
	    case 9:
	        pInfo.type = PropertyInfo.INTEGER_CLASS;
	        pInfo.name = "totalPhotos";
	        break;
	    case 10:
	        // Case 10 has no break of its own and falls into default, which only breaks. The
	        // result is the same, but any case added between the two would also be reached from
	        // index 10.
	        pInfo.type = PropertyInfo.INTEGER_CLASS;
	        pInfo.name = "repairStageNumber";
	    default:
	        break;
	    }
	}

	@Override
	public void setProperty(int index, Object value) {
		
		// A fresh formatter is built per call. It is lenient and uses the default time zone, so
		// out-of-range parts roll over instead of failing.
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
		DateFormat formatter = (DateFormat) format; 
				
	    switch(index){
	    case 0:
	        this.PhotographId = Integer.parseInt(value.toString());
	        break;
	    case 1:
	        this.ClaimRepairId = Integer.parseInt(value.toString());
	    	break;
	    case 2:
	    	try {
				// Text after the seconds, such as a fraction, is ignored. A ParseException prints
				// a stack trace and keeps the previous value, and index 4 is handled the same way.
				this.AutowatchCreatedDate = formatter.parse(value.toString());
			} catch (ParseException e) {
				e.printStackTrace();
			}
	    	break;
	    case 3:
	    	// Boolean.parseBoolean gives true only for the text true in any letter case. Any other
	    	// text, including 1 or yes, gives false without throwing.
	    	this.IsCurrentPhotograph = Boolean.parseBoolean(value.toString());
	    	break;
	    case 4:
	    	try {
				this.AutowatchModifiedDate = formatter.parse(value.toString());
			} catch (ParseException e) {
				e.printStackTrace();
			}
	    	break;
	    case 5:
	    	// All Integer indices throw NumberFormatException for non-numeric text and
	    	// NullPointerException for null, and neither exception is caught.
	    	this.AutowatchPhotographId = Integer.parseInt(value.toString());
	    	break;
	    case 6:
	        this.RepairStage = value.toString();
	        break;
	    case 7:
	        this.ImageUrl = value.toString();
	        break;
	    case 8:
	        this.PhotoNumber = Integer.parseInt(value.toString());
	        break;
	    case 9:
	        this.TotalPhotos = Integer.parseInt(value.toString());
	        break;
	    case 10:
	        this.RepairStageNumber = Integer.parseInt(value.toString());
	        break;	        
	    // An index outside 0 to 10 changes nothing.
	    default:
	        break;
	    }

	}
	
}
