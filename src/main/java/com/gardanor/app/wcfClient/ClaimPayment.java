/*
 * Represents one payment on a claim, including a nested array of PaymentDetail records, for
 * ksoap2's position-based KvmSerializable interface with positions 0 to 7. Dates are kept as Date
 * objects but cross the interface as day-month-year text: getProperty formats them and setProperty
 * parses them with the same pattern, so a date read out can be written back. The amount and the
 * check number become BigDecimal values built from their text form.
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

public class ClaimPayment implements KvmSerializable {

	// properties
	public String claimID;
	public String payableID;
	public Date postedDate;
	public String payeeName;
	public BigDecimal checkNum;
	public Date clearedDate;
	public BigDecimal checkAmt;
	public PaymentDetail[] paymentDetails;

	@Override
	public int getPropertyCount() {
		return 8;
	}

	@Override
	public Object getProperty(int index) {
		Object object = null;
		switch (index) {
		case 0:
			object = this.claimID;
			break;
		case 1:
			object = this.payableID;
			break;
		case 2:
			// Dates go out as text in the day-month-year form setProperty reads.
			object = this.postedDate == null ? null : new SimpleDateFormat("dd-MM-yyyy").format(this.postedDate);
			break;
		case 3:
			object = this.payeeName;
			break;
		case 4:
			object = this.checkNum;
			break;
		case 5:
			object = this.clearedDate == null ? null : new SimpleDateFormat("dd-MM-yyyy").format(this.clearedDate);
			break;
		case 6:
			object = this.checkAmt;
			break;
		case 7:
			object = this.paymentDetails;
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
			info.name = "payableID";
			break;
		case 2:
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "postedDate";
			break;
		case 3:
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "payeeName";
			break;
		case 4:
			info.type = PropertyInfo.LONG_CLASS;
			info.name = "checkNum";
			break;
		case 5:
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "clearedDate";
			break;
		case 6:
			info.type = BigDecimal.class;
			info.name = "checkAmt";
			break;
		case 7:
			info.type = PaymentDetail[].class;
			info.name = "paymentDetails";
			break;
		default:
			break;
		}
	}

	@Override
	public void setProperty(int index, Object value) {
		// A new formatter is made on each call; SimpleDateFormat is lenient by default, so a day
		// number of 32 rolls into the following month instead of failing.
		DateFormat formatter = new SimpleDateFormat("dd-MM-yyyy");
		switch (index) {
		case 0:
			this.claimID = value.toString();
			break;

		case 1:
			this.payableID = value.toString();
			break;
		case 2:
			try {
				this.postedDate = formatter.parse(value.toString());
			} catch (ParseException e) {
				e.printStackTrace();
			}
			break;
		case 3:
			this.payeeName = value.toString();
			break;
		case 4:
			// new BigDecimal keeps the exact scale of the text, so "100.50" stays 100.50 with two
			// decimals, and non-numeric text throws NumberFormatException.
			this.checkNum = new BigDecimal(value.toString());
			break;
		case 5:
			try {
				this.clearedDate = formatter.parse(value.toString());
			} catch (ParseException e) {
				e.printStackTrace();
			}
			break;
		case 6:
			this.checkAmt = new BigDecimal(value.toString());
			break;
		case 7:
			// The value must already be a PaymentDetail array, since anything else throws
			// ClassCastException; the array reference is stored as given, not copied.
			this.paymentDetails = (PaymentDetail[]) value;
			break;
		default:
			break;
		}
	}
}
