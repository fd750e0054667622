/*
 * Holds per-process state that screens share by casting getApplicationContext() to this
 * Application subclass. It keeps the login security token, loaded policies, vehicles and holders,
 * quick-quote inputs, the selected policy and claim, claim photos and payments, appraiser
 * locations and a lat/lng pair. Each accessor pair just stores or returns a reference, so a screen
 * that sets a list and later changes it changes what every other screen sees. Nothing here is
 * persisted: values live only in memory and stay null, 0 or 0.0 until some screen sets them.
 * isUserAuthenticated derives login state from the token alone.
 */
package com.gardanor.app;

import android.app.Application;

import com.gardanor.app.wcfClient.AppraiserLocation;
import com.gardanor.app.wcfClient.ClaimRepairPhotograph;
import com.gardanor.app.wcfClient.GlassClaim;
import com.gardanor.app.wcfClient.PartyAddress;
import com.gardanor.app.wcfClient.PartyPhone;
import com.gardanor.app.wcfClient.PolicyDetail;
import com.gardanor.app.wcfClient.PolicyDetailSort;
import com.gardanor.app.wcfClient.PolicyHolder;
import com.gardanor.app.wcfClient.Vehicle;

import java.util.ArrayList;
import java.util.Hashtable;

import org.ksoap2.serialization.SoapObject;

public class AppSession extends Application {

	/**
	 * Login state comes only from this token; setting it to null or an empty string makes
	 * isUserAuthenticated report the user as logged out.
	 */
	private String securityToken;
	/**
	 * Null until set, yet the file-claim flow calls size() on it directly, so a screen must load
	 * it before that flow is reached.
	 */
	private ArrayList<PolicyDetail> arrPolicyDetail;
	private ArrayList<PolicyDetailSort> arrPolicyDetailSort;
	private ArrayList<Vehicle> arrPolicyVehicles;
	private ArrayList<PolicyHolder> arrPolicyHolder;
	private ArrayList<AppraiserLocation> arrAppraiserLocs;
	private String strQQZipcode,strQQStateCode;
	private String strLoadId,strQQEmailAddress,strPremiumAmount;
	private String strPolicyHolderName;
	private String strAccountId;
	private String strSelectedPolicyId;
	private String strSelectedClaimID;
	private String customerEmailAddress;
	/**
	 * Held as ksoap2 SoapObject trees rather than typed classes, so readers must walk the SOAP
	 * properties themselves.
	 */
	private SoapObject oContactUsClaims;
	private ArrayList<ClaimRepairPhotograph> arrClaimRepairs;
	private SoapObject oClaimPayment;
	/**
	 * Both stay 0.0 until setLat and setLng run, and 0.0 is a real coordinate rather than a
	 * no-location marker.
	 */
	private double dLat,dLng;
	private int iAppID;
	/**
	 * Hashtable rejects null keys and null values, so putting either into this table throws
	 * NullPointerException.
	 */
	private Hashtable<String, PartyAddress> hPartyAddress = null;
	private Hashtable<String, PartyPhone> hPartyPhone = null;
	private Hashtable<String, Boolean> hPaymentMade = null;
	/**
	 * Kept apart from arrClaimRepairs even though both hold ClaimRepairPhotograph lists;
	 * getRepairPhotos and getClaimRepairs return different fields.
	 */
	private ArrayList<ClaimRepairPhotograph> arrRepairPhotoGraphs;
	private GlassClaim oGlassClaim=null;
	
	public String getSecurityToken() {
		return securityToken;
	}

	public void setSecurityToken(String strSecurityToken) {
		securityToken = strSecurityToken;
	}
	
	public ArrayList<ClaimRepairPhotograph> getRepairPhotos() {
		return arrRepairPhotoGraphs;
	}

	/**
	 * Stores the caller's list itself, not a copy.
	 */
	public void setRepairPhotos(ArrayList<ClaimRepairPhotograph> objPhotos) {
		arrRepairPhotoGraphs = objPhotos;
	}
	
	public SoapObject getContactUsClaims() {
		return oContactUsClaims;
	}

	public void setContactUsClaims(SoapObject objClaims) {
		oContactUsClaims = objClaims;
	}

	public String getSelectedClaimID() {
		return strSelectedClaimID;
	}

	public void setSelectedClaimID(String ClaimdID) {
		strSelectedClaimID = ClaimdID;
	}
	
	public SoapObject getClaimPayments() {
		return oClaimPayment;
	}

	public void setClaimPayments(SoapObject objClaimsPay) {
		oClaimPayment = objClaimsPay;
	}
	
	public double getLat() {
		return dLat;
	}

	public void setLat(double lat) {
		dLat = lat;
	}
	
	public double getLng() {
		return dLng;
	}

	public void setLng(double lng) {
		dLng = lng;
	}

	public int getAppraiserLocID() {
		return iAppID;
	}

	public void setAppraiserLocID(int appID) {
		iAppID = appID;
	}
	
	public String getQQZipcode() {
		return strQQZipcode;
	}

	public void setQQZipcode(String strZip) {
		strQQZipcode = strZip;
	}

	public String getQQStatecode() {
		return strQQStateCode;
	}

	public void setQQStatecode(String strStateCd) {
		strQQStateCode = strStateCd;
	}
	
	public String getQQLoadId() {
		return strLoadId;
	}

	public void setQQLoadId(String LoadId) {
		strLoadId = LoadId;
	}

	public String getQQEmailAddress() {
		return strQQEmailAddress;
	}

	public void setQQEmailAddress(String strEmailAdd) {
		strQQEmailAddress = strEmailAdd;
	}
	
	public String getQQPremiumAmount() {
		return strPremiumAmount;
	}

	public void setQQPremiumAmount(String strPremium) {
		strPremiumAmount = strPremium;
	}
	
	public String getCustomerEmailAddress() {
		return customerEmailAddress;
	}

	public void setCustomerEmailAddress(String strcustomerEmailAddress) {
		customerEmailAddress = strcustomerEmailAddress;
	}
	
	public String getAccountId() {
		return strAccountId;
	}

	public void setAccountId(String strAccId) {
		strAccountId = strAccId;
	}

	public String getSelectedPolicyId() {
		return strSelectedPolicyId;
	}

	public void setSelectedPolicyId(String strPolicy) {
		strSelectedPolicyId = strPolicy;
	}

	public ArrayList<PolicyDetail> getPolicyDetailList() {
		return arrPolicyDetail;
	}

	/**
	 * Replaces the whole list reference; the sorted list is a separate field and is not updated
	 * with it.
	 */
	public void setPolicyDetailList(ArrayList<PolicyDetail> arrPolDet) {
		arrPolicyDetail = arrPolDet;
	}
	
	public ArrayList<ClaimRepairPhotograph> getClaimRepairs() {
		return arrClaimRepairs;
	}

	public void setClaimRepairs(ArrayList<ClaimRepairPhotograph> arrReparis) {
		arrClaimRepairs = arrReparis;
	}

	public ArrayList<PolicyDetailSort> getPolicyDetailListSort() {
		return arrPolicyDetailSort;
	}

	public void setPolicyDetailListSort(ArrayList<PolicyDetailSort> arrPolDet) {
		arrPolicyDetailSort = arrPolDet;
	}
	
	public ArrayList<PolicyHolder> getPolicyHolderList() {
		return arrPolicyHolder;
	}

	public void setPolicyHolderList(ArrayList<PolicyHolder> arrPolDet) {
		arrPolicyHolder = arrPolDet;
	}

	public ArrayList<Vehicle> getPolicyVehicleList() {
		return arrPolicyVehicles;
	}

	public void setPolicyVehicleList(ArrayList<Vehicle> arrPolVeh) {
		arrPolicyVehicles = arrPolVeh;
	}
	/**
	 * Returns true only when the token is non-null and has at least one character: null gives
	 * false, an empty string gives false, and any other value gives true. Despite the Boolean
	 * return type, the result is never null.
	 */
	public Boolean isUserAuthenticated() {
		if (securityToken != null && securityToken.length() > 0)
			return true;
		return false;
	}
	
	public ArrayList<AppraiserLocation> getAppraiserLocs() {
		return arrAppraiserLocs;
	}

	public void setAppraiserLocs(ArrayList<AppraiserLocation> arrAppLoc) {
		arrAppraiserLocs = arrAppLoc;
	}
	
	public Hashtable<String, PartyAddress> getPartyAddress() {
		return hPartyAddress;
	}

	public void setPartyAddress(Hashtable<String, PartyAddress> hAddress) {
		hPartyAddress = hAddress;
	}
	
	public String getSelectedPolicyHolderName() {
		return strPolicyHolderName;
	}

	public void setSelectedPolicyHolderName(String strPHName) {
		strPolicyHolderName = strPHName;
	}
	
	public Hashtable<String, PartyPhone> getPartyPhone() {
		return hPartyPhone;
	}

	public void setPartyPhone(Hashtable<String, PartyPhone> hPhone) {
		hPartyPhone = hPhone;
	}
	
	/**
	 * The table maps a String key to a Boolean and stays null until setPaymentSuccess is called.
	 */
	public Hashtable<String, Boolean> getPaymentSuccess() {
		return hPaymentMade;
	}

	public void setPaymentSuccess(Hashtable<String, Boolean> hPayment) {
		hPaymentMade = hPayment;
	}
	
	public GlassClaim getGlassClaimObject() {
		return oGlassClaim;
	}

	public void setGlassClaimObject(GlassClaim objGlassClaim) {
		oGlassClaim = objGlassClaim;
	}
	
}
