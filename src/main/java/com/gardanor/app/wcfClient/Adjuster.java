/*
 * Maps an adjuster record, with adjuster, supervisor and branch details, onto the ksoap2
 * KvmSerializable interface, which reads and writes fields by position rather than by name. The
 * four methods share one index scheme: positions 0 to 23 run in field declaration order,
 * getPropertyInfo gives each position its wire name and type, getProperty reads it and setProperty
 * writes it. A record round-trips only while these three switches and the count of 24 stay in
 * step, so adding a field means extending all four.
 */
package com.gardanor.app.wcfClient;

import java.util.Hashtable;

import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;

public class Adjuster implements KvmSerializable {

	// properties
	public String claimID;
	public String adjusterUserID;
	public String claimNumber;
	public String adjusterFirstName;
	public String adjusterLastName;
	public String adjusterEmail;
	public String adjusterPhone;
	/**
	 * A Boolean wrapper rather than a boolean, so it stays null until set; once setProperty runs
	 * for this position it holds true or false, never null.
	 */
	public Boolean adjusterActive;
	public String adjusterTimeZone;

	public String supervisorFirstName;
	public String supervisorLastName;
	public String supervisorEmail;
	public Boolean supervisorActive;

	public String branchID;
	public String branchName;
	public String branchEmail;
	public String branchPhone1;
	public String branchPhone2;
	public String branchAddress1;
	public String branchAddress2;
	public String branchCity;
	public String branchState;
	public String branchZipCode;
	public String branchFax;

	/**
	 * This is the number of positions, 0 to 23, that each switch below handles, and it must change
	 * whenever they do.
	 */
	@Override
	public int getPropertyCount() {
		return 24;
	}

	/**
	 * Returns the field at the given position, or null for any index outside 0 to 23; a field that
	 * was never set also reads as null, so null alone does not tell the two cases apart.
	 */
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
			object = this.claimNumber;
			break;
		case 3:
			object = this.adjusterFirstName;
			break;
		case 4:
			object = this.adjusterLastName;
			break;
		case 5:
			object = this.adjusterEmail;
			break;
		case 6:
			object = this.adjusterPhone;
			break;
		case 7:
			object = this.adjusterActive;
			break;
		case 8:
			object = this.adjusterTimeZone;
			break;
		case 9:
			object = this.supervisorFirstName;
			break;
		case 10:
			object = this.supervisorLastName;
			break;
		case 11:
			object = this.supervisorEmail;
			break;
		case 12:
			object = this.supervisorActive;
			break;
		case 13:
			object = this.branchID;
			break;
		case 14:
			object = this.branchName;
			break;
		case 15:
			object = this.branchEmail;
			break;
		case 16:
			object = this.branchPhone1;
			break;
		case 17:
			object = this.branchPhone2;
			break;
		case 18:
			object = this.branchAddress1;
			break;
		case 19:
			object = this.branchAddress2;
			break;
		case 20:
			object = this.branchCity;
			break;
		case 21:
			object = this.branchState;
			break;
		case 22:
			object = this.branchZipCode;
			break;
		case 23:
			object = this.branchFax;
			break;
		default:
			break;
		}
		return object;
	}

	/**
	 * Fills in the caller's PropertyInfo with the wire name and type for a position, and the
	 * properties table is not used; for an index outside 0 to 23 the info object is left exactly
	 * as it was passed in.
	 */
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
			info.name = "claimNumber";
			break;
		case 3:
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "adjusterFirstName";
			break;
		case 4:
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "adjusterLastName";
			break;
		case 5:
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "adjusterEmail";
			break;
		case 6:
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "adjusterPhone";
			break;
		case 7:
			// Positions 7 and 12 are the only ones typed as booleans; every other position is a
			// string.
			info.type = PropertyInfo.BOOLEAN_CLASS;
			info.name = "adjusterActive";
			break;
		case 8:
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "adjusterTimeZone";
			break;
		case 9:
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "supervisorFirstName";
			break;
		case 10:
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "supervisorLastName";
			break;
		case 11:
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "supervisorEmail";
			break;
		case 12:
			info.type = PropertyInfo.BOOLEAN_CLASS;
			info.name = "supervisorActive";
			break;
		case 13:
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "branchID";
			break;
		case 14:
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "branchName";
			break;
		case 15:
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "branchEmail";
			break;
		case 16:
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "branchPhone1";
			break;
		case 17:
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "branchPhone2";
			break;
		case 18:
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "branchAddress1";
			break;
		case 19:
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "branchAddress2";
			break;
		case 20:
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "branchCity";
			break;
		case 21:
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "branchState";
			break;
		case 22:
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "branchZipCode";
			break;
		case 23:
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "branchFax";
			break;
		default:
			break;
		}
	}

	/**
	 * Stores an incoming value by taking its toString, so a null value throws
	 * NullPointerException, and an index outside 0 to 23 is silently ignored.
	 */
	@Override
	public void setProperty(int index, Object value) {
		switch (index) {
		case 0:
			this.claimID = value.toString();
			break;
		case 1:
			this.adjusterUserID = value.toString();
			break;
		case 2:
			this.claimNumber = value.toString();
			break;
		case 3:
			this.adjusterFirstName = value.toString();
			break;
		case 4:
			this.adjusterLastName = value.toString();
			break;
		case 5:
			this.adjusterEmail = value.toString();
			break;
		case 6:
			this.adjusterPhone = value.toString();
			break;
		case 7:
			// Boolean.parseBoolean yields true only for the text "true" in any letter case, so "1"
			// or "yes" set false instead of failing.
			this.adjusterActive = Boolean.parseBoolean(value.toString());
			break;
		case 8:
			this.adjusterTimeZone = value.toString();
			break;
		case 9:
			this.supervisorFirstName = value.toString();
			break;
		case 10:
			this.supervisorLastName = value.toString();
			break;
		case 11:
			this.supervisorEmail = value.toString();
			break;
		case 12:
			this.supervisorActive = Boolean.parseBoolean(value.toString());
			break;
		case 13:
			this.branchID = value.toString();
			break;
		case 14:
			this.branchName = value.toString();
			break;
		case 15:
			this.branchEmail = value.toString();
			break;
		case 16:
			this.branchPhone1 = value.toString();
			break;
		case 17:
			this.branchPhone2 = value.toString();
			break;
		case 18:
			this.branchAddress1 = value.toString();
			break;
		case 19:
			this.branchAddress2 = value.toString();
			break;
		case 20:
			this.branchCity = value.toString();
			break;
		case 21:
			this.branchState = value.toString();
			break;
		case 22:
			this.branchZipCode = value.toString();
			break;
		case 23:
			this.branchFax = value.toString();
			break;
		default:
			break;
		}

	}
}
