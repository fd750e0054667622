/*
 * Wraps a SOAP 1.1 web service reached through ksoap2. Each public method stores its operation
 * name in the static METHOD_NAME, builds a SoapObject request with named parameters, and passes it
 * to one of the private Call helpers. Each helper builds a .NET-style envelope, usually attaches
 * the security-token header from addHeaders, registers any type mapping or marshal the reply
 * needs, posts to URL with the action SOAP_ACTION + "/" + operation, and returns the reply body,
 * or null after appending the exception message to sb. Public methods return that body as is, turn
 * a SoapPrimitive into a String or Boolean, or copy each child's properties by index into
 * ClaimSummary, PolicyHolder, Vehicle or AppraiserLocation objects, and METHOD_NAME must be set
 * before the helper runs because the helper reads it to build the action.
 */
package com.gardanor.app.common;

import com.gardanor.app.wcfClient.AppraiserLocation;
import com.gardanor.app.wcfClient.ClaimRepair;
import com.gardanor.app.wcfClient.ClaimSummary;
import com.gardanor.app.wcfClient.GlassClaim;
import com.gardanor.app.wcfClient.Payment;
import com.gardanor.app.wcfClient.PaymentResponse;
import com.gardanor.app.wcfClient.PolicyDetail;
import com.gardanor.app.wcfClient.PolicyHolder;
import com.gardanor.app.wcfClient.Vehicle;

import java.util.ArrayList;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.MarshalDate;
import org.ksoap2.serialization.MarshalFloat;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;
import org.kxml2.kdom.Element;
import org.kxml2.kdom.Node;

/**
 * Each instance carries one security token, fixed by its constructor and sent in the header of
 * every call that attaches headers; the operation name, by contrast, lives in a static field and
 * is shared by all instances.
 */
public class WCFServiceCall {
    private final static String NAMESPACE = "";
    /**
     * Resolved once, when the class loads, by passing a fixed service address through
     * AppGlobals.ServerURL; every helper posts to this same endpoint.
     */
    private static final String URL = AppGlobals.ServerURL("https://mobile.example/WindowsPhone/WindowsPhoneService.svc/basicandroid");
    /**
     * Static and mutable: each public method writes the operation name here, and the helper it
     * calls reads it later when building the SOAP action, so the write must come first and is
     * visible to every instance of the class.
     */
    private static String METHOD_NAME = "";

    /**
     * Collects the text of exceptions caught by the helpers, each as "Error:\n" + message + "\n";
     * entries accumulate across calls on the same instance.
     */
    StringBuilder sb = new StringBuilder();
	/**
	 * Prefix of the SOAP action header; for example, with METHOD_NAME set to "GetOpenPolicyClaims"
	 * the helpers send "urn:WindowsPhoneService/GetOpenPolicyClaims".
	 */
	final String SOAP_ACTION = "urn:WindowsPhoneService";
	private String securityToken = "";

	/**
	 * With this constructor addHeaders still adds the token element, but its text is the empty
	 * string.
	 */
	public WCFServiceCall() {
		this.securityToken = "";
	}

	/**
	 * The token given here becomes the text of the header element that addHeaders builds for each
	 * call.
	 */
	public WCFServiceCall(String sToken) {
		this.securityToken = sToken;
	}

    /**
     * Calls the web service.
     * 
     * @param request :
     *            SoapObject to pass with method name and parameters
     * @return primitive response of the called method, or null on error
     */
    private SoapPrimitive CallService(SoapObject request) {
        // Stays null unless the call succeeds and the body is a primitive; a complex reply makes
        // the cast throw a ClassCastException, which the catch turns into a null result.
        SoapPrimitive response = null;
        try {
            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
                    SoapEnvelope.VER11);
            // Switches ksoap2 to its .NET-compatible way of writing request parameters, which
            // every helper in this class uses.
            envelope.dotNet = true;
            // Headers are rebuilt for every call from the instance's token.
            envelope.headerOut = addHeaders();
            envelope.setOutputSoapObject(request);

            HttpTransportSE androidHttpTransport = new HttpTransportSE(URL);
            androidHttpTransport.debug = true;
            // The action is assembled at call time from the static METHOD_NAME, so it names
            // whatever operation the calling method stored last.
            androidHttpTransport.call(SOAP_ACTION + "/" + METHOD_NAME, envelope);
            // getResponse yields the first child of the reply body; for the single-value
            // operations this is a SoapPrimitive.
            response = (SoapPrimitive) envelope.getResponse();

        } catch (Exception e) {

            // Failures of any kind, whether network, SOAP fault or cast, are recorded here only;
            // the caller just sees null.
            sb.append("Error:\n" + e.getMessage() + "\n");

        }

        return response;
    }

    /**
     * Same sequence as CallService but expects a complex reply and registers no type mappings, so
     * nested values come back as plain SoapObject and SoapPrimitive nodes.
     */
    private SoapObject CallWCFService(SoapObject request) {
        SoapObject response = null;
        try {
            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
                    SoapEnvelope.VER11);
            envelope.dotNet = true;
            envelope.headerOut = addHeaders();
            envelope.setOutputSoapObject(request);
            HttpTransportSE androidHttpTransport = new HttpTransportSE(URL);
            androidHttpTransport.debug = true;
            androidHttpTransport.call(SOAP_ACTION + "/" + METHOD_NAME, envelope);
            response = (SoapObject) envelope.getResponse();

        } catch (Exception e) {

            sb.append("Error:\n" + e.getMessage() + "\n");

        }

        return response;
    }

    /**
     * Used by GetAccountPolicies; the PolicyDetail mapping lets the parser build PolicyDetail
     * instances for reply elements of that name.
     */
    private SoapObject CallServiceObject(SoapObject request) {
        SoapObject response = null;
        try {
            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
                    SoapEnvelope.VER11);
            envelope.dotNet = true;
            envelope.headerOut = addHeaders();
            envelope.setOutputSoapObject(request);

            // Maps the element name "PolicyDetail" to the PolicyDetail class so ksoap2 can
            // instantiate it while parsing the reply.
            envelope.addMapping(NAMESPACE, "PolicyDetail", PolicyDetail.class);

            HttpTransportSE androidHttpTransport = new HttpTransportSE(URL);
            androidHttpTransport.debug = true;

            androidHttpTransport.call(SOAP_ACTION + "/" + METHOD_NAME, envelope);
            response = (SoapObject) envelope.getResponse();

        } catch (Exception e) {

            sb.append("Error:\n" + e.getMessage() + "\n");

        }

        return response;
    }

    /**
     * Unlike the other helpers, this one sets no headerOut, so appraiser and repair-shop lookups
     * are sent without the mobile_security_token header.
     */
    private SoapObject CallServiceObjectAppraiserLoc(SoapObject request) {
        SoapObject response = null;
        try {
            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
                    SoapEnvelope.VER11);
            envelope.dotNet = true;
            envelope.setOutputSoapObject(request);

            envelope.addMapping(NAMESPACE, "AppraiserLocation",
                    AppraiserLocation.class);

            // Registering MarshalFloat lets ksoap2 write and read float values, which
            // GetAppraiserLocationsByGeoLoc passes as latitude and longitude; without a registered
            // marshal ksoap2 cannot serialize a float parameter.
            MarshalFloat mf = new MarshalFloat();
            mf.register(envelope);

            HttpTransportSE androidHttpTransport = new HttpTransportSE(URL);
            androidHttpTransport.debug = true;

            androidHttpTransport.call(SOAP_ACTION + "/" + METHOD_NAME, envelope);
            response = (SoapObject) envelope.getResponse();

        } catch (Exception e) {

            sb.append("Error:\n" + e.getMessage() + "\n");

        }

        return response;
    }

    /**
     * Used by GetAccountPolicyHolders; maps "PolicyHolder" elements of the reply to the
     * PolicyHolder class.
     */
    private SoapObject CallServiceObjectForAccountPolicyHolders(
            SoapObject request) {
        SoapObject response = null;
        try {
            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
                    SoapEnvelope.VER11);
            envelope.dotNet = true;
            envelope.headerOut = addHeaders();

            envelope.setOutputSoapObject(request);

            envelope.addMapping(NAMESPACE, "PolicyHolder",
                    PolicyHolder.class);

            HttpTransportSE androidHttpTransport = new HttpTransportSE(URL);
            androidHttpTransport.debug = true;

            androidHttpTransport.call(SOAP_ACTION + "/" + METHOD_NAME, envelope);
            response = (SoapObject) envelope.getResponse();

        } catch (Exception e) {

            sb.append("Error:\n" + e.getMessage() + "\n");

        }

        return response;
    }

    /**
     * Used by GetPolicyVehicles; maps "Vehicle" elements of the reply to the Vehicle class.
     */
    private SoapObject CallServiceObjectForPolicyVehicles(SoapObject request) {
        SoapObject response = null;
        try {
            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
                    SoapEnvelope.VER11);
            envelope.dotNet = true;
            envelope.headerOut = addHeaders();

            envelope.setOutputSoapObject(request);

            envelope.addMapping(NAMESPACE, "Vehicle",
                    Vehicle.class);

            HttpTransportSE androidHttpTransport = new HttpTransportSE(URL);
            androidHttpTransport.debug = true;

            androidHttpTransport.call(SOAP_ACTION + "/" + METHOD_NAME, envelope);
            response = (SoapObject) envelope.getResponse();

        } catch (Exception e) {

            sb.append("Error:\n" + e.getMessage() + "\n");

        }

        return response;
    }

    // GetPaymentSummary

    private SoapObject CallServiceObjectForPaymentSummary(SoapObject request) {
        // Used by GetPaymentSummary; the "Payment" mapping lets payment entries in the reply be
        // built as Payment objects.
        SoapObject response = null;
        try {
            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
                    SoapEnvelope.VER11);
            envelope.dotNet = true;
            envelope.headerOut = addHeaders();
            envelope.setOutputSoapObject(request);
            envelope.addMapping(NAMESPACE, "Payment", Payment.class);

            HttpTransportSE androidHttpTransport = new HttpTransportSE(URL);
            androidHttpTransport.debug = true;
            androidHttpTransport.call(SOAP_ACTION + "/" + METHOD_NAME, envelope);
            response = (SoapObject) envelope.getResponse();

        } catch (Exception e) {
            sb.append("Error:\n" + e.getMessage() + "\n");
        }
        return response;
    }

    /**
     * Used by GetPendingPayment; maps "PaymentResponse" elements to the PaymentResponse class.
     */
    private SoapObject CallServiceObjectForPendingPayment(
            SoapObject request) {
        SoapObject response = null;
        try {
            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
                    SoapEnvelope.VER11);
            envelope.dotNet = true;
            envelope.headerOut = addHeaders();
            envelope.setOutputSoapObject(request);

            envelope.addMapping(NAMESPACE, "PaymentResponse",
            		PaymentResponse.class);

            HttpTransportSE androidHttpTransport = new HttpTransportSE(URL);
            androidHttpTransport.debug = true;

            androidHttpTransport.call(SOAP_ACTION + "/" + METHOD_NAME, envelope);
            response = (SoapObject) envelope.getResponse();

        } catch (Exception e) {

            sb.append("Error:\n" + e.getMessage() + "\n");

        }

        return response;
    }

    /**
     * Shared by the open-claims, closed-claims, closed-claims-flag and claim-detail calls, all of
     * which expect ClaimSummary data.
     */
    private SoapObject CallServiceObjectForClaims(SoapObject request) {
        SoapObject response = null;
        try {
            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
                    SoapEnvelope.VER11);

            envelope.dotNet = true;
            envelope.headerOut = addHeaders();
            envelope.setOutputSoapObject(request);

            envelope.addMapping(NAMESPACE, "ClaimSummary",
                    ClaimSummary.class);

            // MarshalDate converts date-time values between the XML text and java.util.Date, which
            // the claim data needs for its date fields.
            MarshalDate mdate = new MarshalDate();
            mdate.register(envelope);

            HttpTransportSE androidHttpTransport = new HttpTransportSE(URL);
            androidHttpTransport.debug = true;

            androidHttpTransport.call(SOAP_ACTION + "/" + METHOD_NAME, envelope);
            response = (SoapObject) envelope.getResponse();

        } catch (Exception e) {

            sb.append("Error:\n" + e.getMessage() + "\n");

        }

        return response;
    }

    /**
     * Like CallServiceObjectForClaims, but maps "ClaimRepair" elements and is used only for the
     * repair photographs lookup.
     */
    private SoapObject CallServiceObjectForClaimRepair(SoapObject request) {
        SoapObject response = null;
        try {
            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
                    SoapEnvelope.VER11);

            envelope.dotNet = true;
            envelope.headerOut = addHeaders();
            envelope.setOutputSoapObject(request);

            envelope.addMapping(NAMESPACE, "ClaimRepair",
            		ClaimRepair.class);

            // Registered for the same reason as in CallServiceObjectForClaims: date-time values in
            // repair records are read as java.util.Date.
            MarshalDate mdate = new MarshalDate();
            mdate.register(envelope);

            HttpTransportSE androidHttpTransport = new HttpTransportSE(URL);
            androidHttpTransport.debug = true;

            androidHttpTransport.call(SOAP_ACTION + "/" + METHOD_NAME, envelope);
            response = (SoapObject) envelope.getResponse();

        } catch (Exception e) {

            sb.append("Error:\n" + e.getMessage() + "\n");

        }

        return response;
    }


    /**
     * Returns an empty list, never null, when the call fails; otherwise it builds one ClaimSummary
     * per child of the reply, in the reply's order.
     */
    public ArrayList<ClaimSummary> GetOpenClaims() {
        ArrayList<ClaimSummary> arrOpenClaims = new ArrayList<ClaimSummary>();

        try {
            METHOD_NAME = "GetOpenPolicyClaims";
            SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);
            SoapObject response = CallServiceObjectForClaims(request);
            if (response != null) {
                int iClaimCount = response.getPropertyCount();

                ClaimSummary oClaimSummary;
                for (int i = 0; i < iClaimCount; i++) {
                    oClaimSummary = new ClaimSummary();
                    // Copies by position, so the reply's property order must match ClaimSummary's
                    // index order; a reply with 3 children, each holding every slot, yields 3
                    // fully filled objects.
                    for (int iClaimPropCount = 0; iClaimPropCount < oClaimSummary
                            .getPropertyCount(); iClaimPropCount++) {
                        // Null slots are skipped and keep ClaimSummary's defaults; a child that is
                        // not a SoapObject, or has fewer properties than ClaimSummary declares,
                        // makes the lookup throw, and the catch then returns the claims added so
                        // far.
                        if (((SoapObject) response.getProperty(i))
                                .getProperty(iClaimPropCount) != null) {
                            oClaimSummary.setProperty(iClaimPropCount,
                                    ((SoapObject) response.getProperty(i))
                                            .getProperty(iClaimPropCount));
                        }
                    }
                    arrOpenClaims.add(oClaimSummary);
                }
                return arrOpenClaims;
            }

            return arrOpenClaims;
        } catch (Exception e) {
            e.printStackTrace();
            return arrOpenClaims;
        }
    }

    /**
     * Sends the id under the parameter name "claimId" and returns the parsed reply as is, or null
     * if the helper failed.
     */
    public SoapObject GetClaimDetails(String strClaimID) {
        try {
            METHOD_NAME = "GetClaimDetail";
            SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);
            request.addProperty("claimId", strClaimID);
            return CallServiceObjectForClaims(request);

        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
    
    /**
     * Calls the "GetClaimPhotographs" operation, passing the claim number under the same "claimId"
     * parameter name that GetClaimDetails uses, and returns the raw reply parsed with the
     * ClaimRepair mapping.
     */
    public SoapObject GetClaimRepairDetails(String strClaimNumber) {
        try {
            METHOD_NAME = "GetClaimPhotographs";
            SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);
            request.addProperty("claimId", strClaimNumber);
            return CallServiceObjectForClaimRepair(request);

        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    

    /**
     * Same conversion as GetOpenClaims, including the empty list on failure and the partial list
     * when a child is short, but for the "GetClosedPolicyClaims" operation.
     */
    public ArrayList<ClaimSummary> GetClosedClaims() {
        ArrayList<ClaimSummary> arrClosedClaims = new ArrayList<ClaimSummary>();
        try {
            METHOD_NAME = "GetClosedPolicyClaims";
            SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);
            SoapObject response = CallServiceObjectForClaims(request);
            if (response != null) {
                int iClaimCount = response.getPropertyCount();

                ClaimSummary oClaimSummary;
                for (int i = 0; i < iClaimCount; i++) {
                    oClaimSummary = new ClaimSummary();
                    for (int iClaimPropCount = 0; iClaimPropCount < oClaimSummary
                            .getPropertyCount(); iClaimPropCount++) {
                        if (((SoapObject) response.getProperty(i))
                                .getProperty(iClaimPropCount) != null) {
                            oClaimSummary.setProperty(iClaimPropCount,
                                    ((SoapObject) response.getProperty(i))
                                            .getProperty(iClaimPropCount));
                        }
                    }
                    arrClosedClaims.add(oClaimSummary);
                }
                return arrClosedClaims;
            }

            return arrClosedClaims;
        } catch (Exception e) {
            e.printStackTrace();
            return arrClosedClaims;
        }
    }

    /**
     * Performs the full closed-claims request only to test for results: true needs a non-null
     * reply with at least one child, so a reply with 0 children, a failed call or an exception all
     * give false.
     */
    public boolean GetClosedClaimsFlag() {

        boolean bClosedClaimsFlag = false;
        try {

            METHOD_NAME = "GetClosedPolicyClaims";
            SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);
            SoapObject response = CallServiceObjectForClaims(request);
            if (response != null && response.getPropertyCount() > 0) {
                bClosedClaimsFlag = true;

            }

        } catch (Exception e) {
            e.printStackTrace();
            return bClosedClaimsFlag;
        }

        return bClosedClaimsFlag;

    }


    /**
     * Builds the single SOAP header element, named mobile_security_token with no namespace, whose
     * text is this instance's token.
     */
    private Element[] addHeaders() {

        Element[] header = new Element[1];

        header[0] = new Element().createElement(null, "mobile_security_token");

        header[0].addChild(Node.TEXT, securityToken);

        return header;
    }

    /**
     * Returns the primitive reply as text, or the empty string when the call failed or the reply
     * was not a primitive.
     */
    public String IsEmailValid(String emailAddress) {
        String result = "";

        METHOD_NAME = "IsEmailValid";
        SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);
        request.addProperty("emailAddress", emailAddress);
        SoapPrimitive response = this.CallService(request);

        if (response != null) {
            result = response.toString();
        }
        return result;
    }

    /**
     * Unlike the neighbouring methods, a failed call leaves the result null rather than the empty
     * string, so callers must check for null.
     */
    public String AuthenticateUser(String strEmailAddress, String strPassword) {
        String result = null;

        METHOD_NAME = "AuthenticateUser";
        SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);
        request.addProperty("emailAddress", strEmailAddress);
        request.addProperty("password", strPassword);

        SoapPrimitive response = this.CallService(request);

        if (response != null) {
            result = response.toString();
        }
        return result;
    }

    /**
     * The result is reset to the empty string before the call, so failure yields "" even though
     * the variable is declared as null.
     */
    public String ValidateLastNameAndSSN(String emailAddress, String lastName,
                                         String last4SSN) {
        String result = null;

        try {
            result = "";
            METHOD_NAME = "ValidateLastNameAndSSN";
            SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);
            request.addProperty("emailAddress", emailAddress);
            request.addProperty("lastName", lastName);
            request.addProperty("last4SSN", last4SSN);
            SoapPrimitive response = this.CallService(request);

            if (response != null) {
                result = response.toString();
            }
        } catch (Exception e) {
        }
        return result;
    }

    /**
     * Yields "" both when the helper returns null and when building the request throws.
     */
    public String SaveNewPassword(String emailAddress, String newPassword) {
        String result = "";

        try {
            result = "";
            METHOD_NAME = "SaveNewPassword";
            SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);
            request.addProperty("emailAddress", emailAddress);
            request.addProperty("newPassword", newPassword);

            SoapPrimitive response = this.CallService(request);

            if (response != null) {
                result = response.toString();
            }
        } catch (Exception e) {
            result = "";
        }
        return result;
    }


    /**
     * Returns the reply body parsed with the PolicyDetail mapping, or null on failure; the caller
     * walks the raw SoapObject itself.
     */
    public SoapObject GetAccountPolicies() {
        SoapObject response = null;
        try {
            METHOD_NAME = "GetAccountPolicies";
            SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);
            response = CallServiceObject(request);
            return response;
        } catch (Exception ex) {
        }
        return response;
    }

    /**
     * Returns an empty list on a null reply and the holders built so far if an exception
     * interrupts the loop.
     */
    public ArrayList<PolicyHolder> GetAccountPolicyHolders() {
        ArrayList<PolicyHolder> arrPolicyHolders = new ArrayList<PolicyHolder>();

        try {
            METHOD_NAME = "GetAccountPolicyHolders";
            SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);
            SoapObject response = CallServiceObjectForAccountPolicyHolders(request);
            if (response != null) {
                int iPolicyHolderCount = response.getPropertyCount();

                PolicyHolder oPolicyHolder;
                for (int i = 0; i < iPolicyHolderCount; i++) {
                    oPolicyHolder = new PolicyHolder();
                    for (int iPHPropCount = 0; iPHPropCount < oPolicyHolder
                            .getPropertyCount(); iPHPropCount++) {
                        // Only slots 0 through 13 are copied, so any PolicyHolder slot at index 14
                        // or above keeps its default; unlike the claim loops there is no null
                        // check, and null values are passed straight to setProperty.
                        if (iPHPropCount < 14) {
                            oPolicyHolder.setProperty(iPHPropCount,
                                    ((SoapObject) response.getProperty(i))
                                            .getProperty(iPHPropCount));
                        }
                    }
                    arrPolicyHolders.add(oPolicyHolder);
                }
                return arrPolicyHolders;
            }

            return arrPolicyHolders;
        } catch (Exception ex) {
            return arrPolicyHolders;
        }
    }

    /**
     * Same pattern as GetAccountPolicyHolders: one Vehicle per reply child, an empty list on a
     * null reply, and the vehicles built so far if an exception interrupts the loop.
     */
    public ArrayList<Vehicle> GetPolicyVehicles() {
        ArrayList<Vehicle> arrPolicyVehicles = new ArrayList<Vehicle>();

        try {
            METHOD_NAME = "GetPolicyVehicles";
            SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);
            SoapObject response = CallServiceObjectForPolicyVehicles(request);
            if (response != null) {
                int iPolicyVehicleCount = response.getPropertyCount();

                Vehicle oPolicyVehicle;
                for (int i = 0; i < iPolicyVehicleCount; i++) {
                    oPolicyVehicle = new Vehicle();
                    for (int iPolVehicleCount = 0; iPolVehicleCount < oPolicyVehicle
                            .getPropertyCount(); iPolVehicleCount++) {
                        // Only slots 0 through 9 are copied from each child; Vehicle slots at
                        // index 10 or above keep their defaults.
                        if (iPolVehicleCount < 10) {
                            oPolicyVehicle
                                    .setProperty(
                                            iPolVehicleCount,
                                            ((SoapObject) response
                                                    .getProperty(i))
                                                    .getProperty(iPolVehicleCount));
                        }
                    }
                    arrPolicyVehicles.add(oPolicyVehicle);
                }
                return arrPolicyVehicles;
            }

            return arrPolicyVehicles;
        } catch (Exception ex) {
            return arrPolicyVehicles;
        }
    }

    /**
     * Returns the reply parsed with the Payment mapping, or null when the helper failed or
     * building the request threw.
     */
    public SoapObject GetPaymentSummary() {
        try {
            METHOD_NAME = "GetPaymentSummary";
            SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);
            SoapObject response = CallServiceObjectForPaymentSummary(request);
            if (response != null) {
                return response;
            }
            return null;
        } catch (Exception ex) {
            return null;
        }
    }


    /**
     * Exceptions while building the request are appended to sb like helper failures, and the
     * method then returns null.
     */
    public SoapObject GetPendingPayment() {
        SoapObject response = null;
        try {
            METHOD_NAME = "GetPendingPayment";
            SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);
            response = CallServiceObjectForPendingPayment(request);
            return response;
        } catch (Exception e) {

            sb.append("Error:\n" + e.getMessage() + "\n");

        }
        return response;
    }

    /**
     * Integer.parseInt throws NumberFormatException for a null or non-numeric id, and since there
     * is no catch here that exception reaches the caller before any request is sent; the service's
     * reply is not read.
     */
    public void AssignSpecificPolicy(String strPolicyId) {
        METHOD_NAME = "AssignSpecificPolicy";
        SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);
        request.addProperty("policyId", Integer.parseInt(strPolicyId));
        CallService(request);
    }

    /**
     * Expects a single location as the reply body rather than a list, and always returns an
     * AppraiserLocation object, left at its defaults when the call fails; exceptions raised while
     * copying are not caught here and reach the caller.
     */
    public AppraiserLocation GetAppraiserLocationsById(int locationId) {
        METHOD_NAME = "GetAppraiserLocationsById";
        SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);
        request.addProperty("locationId", locationId);
        SoapObject response = CallServiceObjectAppraiserLoc(request);

        AppraiserLocation oAppraiserLocation = new AppraiserLocation();
        if (response != null) {

            for (int iappcnt = 0; iappcnt < oAppraiserLocation
                    .getPropertyCount(); iappcnt++) {
                // Slot 12 is never copied and keeps its default; every other slot is copied by
                // position from the reply.
                if (iappcnt != 12) {
                    if (response.getProperty(iappcnt) != null) {
                        oAppraiserLocation.setProperty(iappcnt,
                                response.getProperty(iappcnt));

                    } else {
                        // A missing value gets a type-appropriate filler: slot 13 becomes 0.0 and
                        // every other missing slot becomes "", so for example a null slot 5 is
                        // stored as the empty string.
                        if (iappcnt == 13) {
                            oAppraiserLocation.setProperty(iappcnt, (double) 0);
                        } else {
                            oAppraiserLocation.setProperty(iappcnt, "");
                        }
                    }
                }
            }
            return oAppraiserLocation;
        }
        return oAppraiserLocation;
    }

    /**
     * Calls the "GetRepairShopLocations" operation with float coordinates (serialized through the
     * MarshalFloat registered in the helper) and builds one AppraiserLocation per reply child;
     * there is no catch, so a malformed child throws to the caller.
     */
    public ArrayList<AppraiserLocation> GetAppraiserLocationsByGeoLoc(
            float latitude, float longitude) {
        ArrayList<AppraiserLocation> arrAppraiserLocs = new ArrayList<AppraiserLocation>();
        METHOD_NAME = "GetRepairShopLocations";
        SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);
        request.addProperty("latitude", latitude);
        request.addProperty("longitude", longitude);
        SoapObject response = CallServiceObjectAppraiserLoc(request);
        if (response != null) {
            int iCount = response.getPropertyCount();
            AppraiserLocation oAppraiserLocation = null;
            for (int i = 0; i < iCount; i++) {
                oAppraiserLocation = new AppraiserLocation();
                for (int iappcnt = 0; iappcnt < oAppraiserLocation
                        .getPropertyCount(); iappcnt++) {
                    // Slot 12 and null values are skipped, so those slots keep the defaults of a
                    // new AppraiserLocation, unlike GetAppraiserLocationsById, which fills missing
                    // slots with "" or 0.0.
                    if (iappcnt != 12 && ((SoapObject) response.getProperty(i)).getProperty(iappcnt) != null) {
                        oAppraiserLocation.setProperty(iappcnt, ((SoapObject) response.getProperty(i)).getProperty(iappcnt));
                    }
                }
                arrAppraiserLocs.add(oAppraiserLocation);
            }
            return arrAppraiserLocs;
        }
        return arrAppraiserLocs;
    }

    /**
     * Builds one AppraiserLocation per reply child for the given state code, returning an empty
     * list when the reply is null.
     */
    public ArrayList<AppraiserLocation> GetAppraiserLocationsByStateCode(
            String stateCode) {
        ArrayList<AppraiserLocation> arrAppraiserLocs = new ArrayList<AppraiserLocation>();
        METHOD_NAME = "GetAppraiserLocationsByStateCode";
        SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);
        request.addProperty("stateCode", stateCode);
        SoapObject response = CallServiceObjectAppraiserLoc(request);
        if (response != null) {
            int iCount = response.getPropertyCount();
            AppraiserLocation oAppraiserLocation = null;
            for (int i = 0; i < iCount; i++) {
                oAppraiserLocation = new AppraiserLocation();
                for (int iappcnt = 0; iappcnt < oAppraiserLocation
                        .getPropertyCount(); iappcnt++) {
                    // Here every slot is copied, including slot 12 and null values, with no
                    // filtering.
                    oAppraiserLocation.setProperty(
                            iappcnt,
                            ((SoapObject) response.getProperty(i))
                                    .getProperty(iappcnt));
                }
                arrAppraiserLocs.add(oAppraiserLocation);
            }
            return arrAppraiserLocs;
        }
        return arrAppraiserLocs;
    }

    /**
     * Sends the four email fields and returns the service's text reply, or "" if the call failed.
     */
    public String SendIdCardEmailForMobileSite(String emailAddress,
                                               String emailSubject, String emailMessage, String vehicleDescription) {
        String result = "";
        METHOD_NAME = "SendIdCardEmailForMobileSite";
        SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);
        request.addProperty("emailAddress", emailAddress);
        request.addProperty("emailSubject", emailSubject);
        request.addProperty("emailMessage", emailMessage);
        request.addProperty("vehicleDescription", vehicleDescription);
        SoapPrimitive response = CallService(request);

        if (response != null) {
            result = response.toString();
        }
        return result;
    }

    /**
     * Calls the "EMSEmailContactInfo" operation and returns its text reply, or "" on failure.
     */
    public String SendContactInfo(String emailAddress, String claimId) {
        String result = "";
        METHOD_NAME = "EMSEmailContactInfo";
        SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);
        request.addProperty("emailAddress", emailAddress);
        request.addProperty("claimId", claimId);
        SoapPrimitive response = CallService(request);

        if (response != null) {
            result = response.toString();
        }
        return result;
    }

    /**
     * The photo id goes out as an int parameter alongside the string fields; the result is the
     * text reply, or "" on failure.
     */
    public String SendRepairPhoto(String emailAddress, String claimId,
                                  String photoUrl, int repairPhotoId) {
        String result = "";
        METHOD_NAME = "SendRepairPhotoToEmail";
        SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);
        request.addProperty("emailAddress", emailAddress);
        request.addProperty("claimId", claimId);
        request.addProperty("photoUrl", photoUrl);
        request.addProperty("repairPhotoId", repairPhotoId);
        SoapPrimitive response = CallService(request);

        if (response != null) {
            result = response.toString();
        }
        return result;
    }

    public Boolean IsPolicyCoverageValid(int iVehicleId, String strVin,
                                         String dtLossDate) {

        // Starts as false, so only a "true" answer from the service reports the coverage as valid;
        // a failed or empty call does not.
        Boolean result = false;

        try {

            // The claim type is sent as the fixed value "glassclaim", whatever the caller's
            // context.
            METHOD_NAME = "IsPolicyCoverageValidAndroid";
            SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);
            request.addProperty("vehicleId", iVehicleId);
            request.addProperty("vin", strVin);
            request.addProperty("lossDate", dtLossDate);
            request.addProperty("claimType", "glassclaim");

            SoapPrimitive response = CallService(request);

            if (response != null) {
                // Boolean.parseBoolean ignores case, so a reply of "True" gives true while "1" or
                // "yes" gives false; the result is never null.
                result = Boolean.parseBoolean(response.toString());

            }
        } catch (Exception e) {
            result = false;
        }
        return result;
    }

    /**
     * Sends the already serialized claim under "sGlassClaim"; the returned value is always ""
     * because the helper's reply is not read.
     */
    public String SaveGlassClaim(String strGlsClaim) {
        String result = "";

        METHOD_NAME = "SubmitClaimAndroid";
        SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);
        request.addProperty("sGlassClaim", strGlsClaim);
        CallGlassClaimServiceObject(request);

        return result;
    }


    /**
     * Same sequence as the other object helpers, with the "GlassClaim" element mapped to
     * GlassClaim for parsing the reply.
     */
    private SoapObject CallGlassClaimServiceObject(SoapObject request) {
        SoapObject response = null;
        try {
            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
                    SoapEnvelope.VER11);
            envelope.dotNet = true;
            envelope.headerOut = addHeaders();
            envelope.setOutputSoapObject(request);


            envelope.addMapping(NAMESPACE, "GlassClaim",
            		GlassClaim.class);

            HttpTransportSE androidHttpTransport = new HttpTransportSE(URL);
            androidHttpTransport.debug = true;
            androidHttpTransport.call(SOAP_ACTION + "/" + METHOD_NAME, envelope);
            response = (SoapObject) envelope.getResponse();

        } catch (Exception e) {
            sb.append("Error:\n" + e.getMessage() + "\n");
        }

        return response;
    }


    /**
     * The flag is sent as the text "true" or "false"; a null Boolean throws NullPointerException
     * here, before any request is built, and the reply is not read.
     */
    public void SaveDevicePushNotificationStatus(String uri, Boolean enablePushService) {
        METHOD_NAME = "SaveDevicePushNotificationStatus";
        SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);
        request.addProperty("pushUri", uri);
        request.addProperty("enablePush", enablePushService.toString());
        // The service type comes from Constants.PushNotificationServiceType, so every registration
        // made from this method reports the same type.
        request.addProperty("serviceType", Constants.PushNotificationServiceType);
        CallService(request);
    }

    /**
     * Sends the card id as an int and the invoice number as text, and returns the reply's text, or
     * "" when the call failed.
     */
    public String SubmitPayment(int cardid, String invoicenumber) {
        String result = "";
        METHOD_NAME = "SubmitPaymentForAndroid";

        SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);
        request.addProperty("cardid", cardid);
        request.addProperty("invoicenumber", invoicenumber);

        SoapPrimitive response = this.CallService(request);

        if (response != null) {
            result = response.toString();
        }

        return result;
    }
}
