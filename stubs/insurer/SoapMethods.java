/*
 * Part of the insurer's service replacement (see InsurerService): the SOAP methods, and the mobile
 * site's ID card and coverages pages that the app opens with the same session token. Each answers
 * from the data and its input; objects go out with their children in the property order of the
 * app's wcfClient classes.
 */
package insurer;

import static insurer.InsurerService.a;
import static insurer.InsurerService.child;
import static insurer.InsurerService.children;
import static insurer.InsurerService.date;

import java.io.StringReader;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.xml.sax.InputSource;

final class SoapMethods {
	private static final double SHOP_RADIUS_MILES = 50;

	private final InsurerService service;
	private final String token;
	private String method;

	SoapMethods(InsurerService service, String token) {
		this.service = service;
		this.token = token;
	}

	/** The content of the method's Response element: its Result element, or nothing for a void method. */
	String call(String method, Map<String, String> in) throws Exception {
		this.method = method;
		switch (method) {
		case "AuthenticateUser": {
			Element account = service.account(in.get("emailAddress"));
			boolean match = account != null && account.getAttribute("password").equals(in.get("password"));
			return text(match ? service.openSession(account) : "");
		}
		case "IsEmailValid":
			return text(Boolean.toString(service.account(in.get("emailAddress")) != null));
		case "ValidateLastNameAndSSN": {
			Element account = service.account(in.get("emailAddress"));
			if (account != null) {
				for (Element holder : children(account, "holder")) {
					if (holder.getAttribute("lastName").equalsIgnoreCase(in.get("lastName"))
							&& holder.getAttribute("ssn").equals(in.get("last4SSN"))) {
						return text(service.openSession(account));
					}
				}
			}
			return text("");
		}
		case "SaveNewPassword": {
			Element account = service.session(token);
			if (!account.getAttribute("email").equalsIgnoreCase(in.get("emailAddress"))) {
				return text("false");
			}
			account.setAttribute("password", in.get("newPassword"));
			return text("true");
		}
		case "GetAccountPolicies":
			return result(accountPolicies());
		case "AssignSpecificPolicy":
			service.assign(token, policy(in.get("policyId")));
			return "";
		case "GetPolicyVehicles":
			return result(vehicles(service.assigned(token)));
		case "GetAccountPolicyHolders":
			return result(accountPolicyHolders());
		case "GetOpenPolicyClaims":
			return result(claims("Open"));
		case "GetClosedPolicyClaims":
			return result(claims("Closed"));
		case "GetClaimDetail": {
			Element claim = claim("id", in.get("claimId"));
			Reply reply = new Reply();
			claimSummary(reply, claim, true, null);
			return result(reply.toString());
		}
		case "GetClaimPhotographs": {
			Element repair = child(claim("number", in.get("claimId")), "repair");
			if (repair == null) {
				return nil();
			}
			Reply reply = new Reply();
			claimRepair(reply, repair, null);
			return result(reply.toString());
		}
		case "EMSEmailContactInfo": {
			Element adjuster = child(claim("id", in.get("claimId")), "adjuster");
			service.send(in.get("emailAddress"), "Your claims rep", adjuster.getAttribute("firstName") + " "
					+ adjuster.getAttribute("lastName") + ", " + adjuster.getAttribute("phone") + ", " + adjuster.getAttribute("email")
					+ "\n" + adjuster.getAttribute("branchName") + ", " + adjuster.getAttribute("branchPhone"));
			return text("true");
		}
		case "SendRepairPhotoToEmail": {
			Element claim = claim("id", in.get("claimId"));
			service.send(in.get("emailAddress"), "Your repair photo",
					"Photo " + in.get("repairPhotoId") + " of claim " + claim.getAttribute("number") + ": " + in.get("photoUrl"));
			return text("true");
		}
		case "SendIdCardEmailForMobileSite":
			service.session(token);
			service.send(in.get("emailAddress"), in.get("emailSubject"), in.get("emailMessage") + "\n" + in.get("vehicleDescription"));
			return text("true");
		case "SaveDevicePushNotificationStatus": {
			Element account = service.session(token);
			account.setAttribute("pushUri", in.get("pushUri"));
			account.setAttribute("push", in.get("enablePush"));
			return "";
		}
		case "GetRepairShopLocations":
			return result(shopsNear(Double.parseDouble(in.get("latitude")), Double.parseDouble(in.get("longitude"))));
		case "GetAppraiserLocationsById":
			for (Element shop : children(service.root(), "shop")) {
				if (shop.getAttribute("id").equals(in.get("locationId"))) {
					Reply reply = new Reply();
					appraiserLocation(reply, shop, null, null);
					return result(reply.toString());
				}
			}
			return nil();
		case "IsPolicyCoverageValidAndroid":
			return text(Boolean.toString(covered(in.get("vehicleId"), in.get("vin"), in.get("lossDate"))));
		case "SubmitClaimAndroid":
			return result(submitClaim(in.get("sGlassClaim")));
		case "GetPaymentSummary":
			return result(paymentSummary(service.assigned(token)));
		case "GetPendingPayment":
			return result(pendingPayment(service.assigned(token)));
		case "SubmitPaymentForAndroid":
			return text(submitPayment(service.assigned(token), in.get("cardid"), in.get("invoicenumber")));
		default:
			throw new IllegalArgumentException("Unknown method " + method);
		}
	}

	private String result(String content) {
		return "<" + method + "Result>" + content + "</" + method + "Result>";
	}

	private String text(String text) {
		return result(Reply.escape(text));
	}

	private String nil() {
		return "<" + method + "Result i:nil=\"true\"/>";
	}

	// --- policies, holders, vehicles

	private Element policy(String id) {
		for (Element policy : children(service.session(token), "policy")) {
			if (policy.getAttribute("id").equals(id)) {
				return policy;
			}
		}
		throw new IllegalArgumentException("No policy " + id + " on this account");
	}

	private List<Element> holders(Element policy) {
		List<Element> holders = new ArrayList<Element>();
		for (String id : policy.getAttribute("holders").split(",")) {
			for (Element holder : children((Element) policy.getParentNode(), "holder")) {
				if (holder.getAttribute("id").equals(id)) {
					holders.add(holder);
				}
			}
		}
		return holders;
	}

	private String accountPolicies() {
		Element account = service.session(token);
		Reply reply = new Reply();
		for (Element policy : children(account, "policy")) {
			reply.open("PolicyDetail").el("policyId", a(policy, "id")).el("policyNumber", a(policy, "number"))
					.el("policyStatus", a(policy, "status")).el("accountId", a(account, "id")).el("stateCode", a(policy, "state"))
					.el("statusTypeDesc", "Policy " + a(policy, "status")).el("policyStatusId", a(policy, "statusId"))
					.el("inceptionDate", a(policy, "inception")).open("policyHolders");
			for (Element holder : holders(policy)) {
				policyHolder(reply, holder, policy, true);
			}
			reply.close("policyHolders").el("vehicles", null).close("PolicyDetail");
		}
		return reply.toString();
	}

	private String accountPolicyHolders() {
		Reply reply = new Reply();
		for (Element policy : children(service.session(token), "policy")) {
			for (Element holder : holders(policy)) {
				policyHolder(reply, holder, policy, false);
			}
		}
		return reply.toString();
	}

	private void policyHolder(Reply reply, Element holder, Element policy, boolean contacts) {
		String party = a(holder, "id");
		reply.open("PolicyHolder").el("partyId", party).el("firstName", a(holder, "firstName"))
				.el("middleInitial", a(holder, "middleInitial")).el("lastName", a(holder, "lastName"))
				.el("emailAddress", a((Element) holder.getParentNode(), "email")).el("preferredContactMethodId", "1")
				.el("preferredContactMethodCd", "EMAIL").el("preferredContactMethodDesc", "Email").el("valid", "true")
				.el("policyId", a(policy, "id")).el("driverLicenseStateCd", a(holder, "state"))
				.el("ssn", "XXX-XX-" + a(holder, "ssn")).el("driverLicenseNumber", a(holder, "license"))
				.el("policyNumber", a(policy, "number"));
		if (contacts) {
			reply.open("partyPhones").open("PartyPhone").el("partyPhoneId", party + "1").el("partyId", party)
					.el("partyPhoneTypeId", "1").el("phoneNumber", a(holder, "phone")).el("phoneExtension", null)
					.el("correctionRequired", "false").el("valid", "true").close("PartyPhone").close("partyPhones");
			reply.open("partyAddresses").open("PartyAddress").el("partyId", party).el("addressTypeId", "1")
					.el("addressId", party + "1").el("addressTypeDesc", "Home").el("street", a(holder, "street"))
					.el("city", a(holder, "city")).el("stateCd", a(holder, "state")).el("zipCd", a(holder, "zip"))
					.close("PartyAddress").close("partyAddresses");
		}
		reply.close("PolicyHolder");
	}

	private String vehicles(Element policy) {
		Reply reply = new Reply();
		int sequence = 1;
		for (Element vehicle : children(policy, "vehicle")) {
			reply.open("Vehicle").el("vehicleId", a(vehicle, "id")).el("vinPrefix", a(vehicle, "vin").substring(0, 8))
					.el("VIN", a(vehicle, "vin")).el("modelYear", a(vehicle, "year")).el("makeDesc", a(vehicle, "make"))
					.el("modelDesc", a(vehicle, "model")).el("bodyStyleDesc", a(vehicle, "body")).el("validBit", "true")
					.el("policyId", a(policy, "id")).el("sequenceNumber", sequence++).el("policyVehicleCoverages", null)
					.close("Vehicle");
		}
		return reply.toString();
	}

	// --- claims

	private String claims(String status) {
		Reply reply = new Reply();
		for (Element claim : children(service.assigned(token), "claim")) {
			if (claim.getAttribute("status").equals(status)) {
				claimSummary(reply, claim, false, "ClaimSummary");
			}
		}
		return reply.toString();
	}

	/** A claim of the signed-in account by its id or its number. */
	private Element claim(String key, String value) {
		for (Element policy : children(service.session(token), "policy")) {
			for (Element claim : children(policy, "claim")) {
				if (claim.getAttribute(key).equals(value)) {
					return claim;
				}
			}
		}
		throw new IllegalArgumentException("No claim " + value + " on this account");
	}

	private Element vehicle(Element policy, String id) {
		for (Element vehicle : children(policy, "vehicle")) {
			if (vehicle.getAttribute("id").equals(id)) {
				return vehicle;
			}
		}
		return null;
	}

	/** The claim's fields, inside an element named wrapper unless it is null. */
	private void claimSummary(Reply reply, Element claim, boolean detail, String wrapper) {
		Element policy = (Element) claim.getParentNode();
		String id = a(claim, "id");
		reply.open(wrapper).el("claimID", id).el("claimNumber", a(claim, "number"))
				.el("policyNumber", a(policy, "claimsNumber")).el("claimStatus", a(claim, "status"))
				.el("incidentDate", a(claim, "incident")).el("closedDate", a(claim, "closed")).el("reportedDate", a(claim, "reported"))
				.el("openCloseDate", a(claim, "closed") != null ? a(claim, "closed") : a(claim, "reported"))
				.el("claimGuid", "CLAIM-" + id)
				.el("claimStatusAge", (System.currentTimeMillis() - date(a(claim, "reported")).getTime()) / 86400000L)
				.el("subroStatus", "None").el("hasMedicalPayments", "false").el("subroClosedDate", null);
		if (!detail) {
			reply.el("partyProperties", null).el("claimPayments", null).el("claimAdjuster", null).el("claimRepair", null);
			reply.close(wrapper);
			return;
		}
		Element driver = null;
		for (Element holder : children((Element) policy.getParentNode(), "holder")) {
			if (holder.getAttribute("id").equals(a(claim, "driver"))) {
				driver = holder;
			}
		}
		Element vehicle = vehicle(policy, a(claim, "vehicle"));
		reply.open("partyProperties").open("PartyProperty").el("claimID", id)
				.el("driverFirstName", a(driver, "firstName")).el("driverLastName", a(driver, "lastName"))
				.el("vehicleYear", a(vehicle, "year")).el("vehicleMake", a(vehicle, "make")).el("vehicleModel", a(vehicle, "model"))
				.el("vehicleVin", a(vehicle, "vin")).el("isTotalLoss", "false").el("hasRental", "false").el("lastDayOfRental", null)
				.el("propertyID", a(vehicle, "id")).el("partyID", a(driver, "id")).close("PartyProperty").close("partyProperties");
		reply.open("claimPayments");
		for (Element payment : children(claim, "payment")) {
			reply.open("ClaimPayment").el("claimID", id).el("payableID", a(payment, "id")).el("postedDate", a(payment, "posted"))
					.el("payeeName", a(payment, "payee")).el("checkNum", a(payment, "check")).el("clearedDate", a(payment, "cleared"))
					.el("checkAmt", a(payment, "amount")).open("paymentDetails").open("PaymentDetail").el("payableID", a(payment, "id"))
					.el("reserveGroupID", "1").el("reserveGroupName", a(payment, "coverage")).close("PaymentDetail")
					.close("paymentDetails").close("ClaimPayment");
		}
		reply.close("claimPayments");
		Element adjuster = child(claim, "adjuster");
		if (adjuster == null) {
			reply.el("claimAdjuster", null);
		} else {
			adjuster(reply, adjuster, claim);
		}
		Element repair = child(claim, "repair");
		if (repair == null) {
			reply.el("claimRepair", null);
		} else {
			claimRepair(reply, repair, "claimRepair");
		}
		reply.close(wrapper);
	}

	private void adjuster(Reply reply, Element adjuster, Element claim) {
		String id = a(claim, "id");
		String user = a(adjuster, "id");
		reply.open("claimAdjuster").el("claimID", id).el("adjusterUserID", user).el("claimNumber", a(claim, "number"))
				.el("adjusterFirstName", a(adjuster, "firstName")).el("adjusterLastName", a(adjuster, "lastName"))
				.el("adjusterEmail", a(adjuster, "email")).el("adjusterPhone", a(adjuster, "phone")).el("adjusterActive", "true")
				.el("adjusterTimeZone", "Local").el("supervisorFirstName", null).el("supervisorLastName", null)
				.el("supervisorEmail", null).el("supervisorActive", "true").el("branchID", a(adjuster, "branchId"))
				.el("branchName", a(adjuster, "branchName")).el("branchEmail", a(adjuster, "branchEmail"))
				.el("branchPhone1", a(adjuster, "branchPhone")).el("branchPhone2", null)
				.el("branchAddress1", a(adjuster, "branchAddress")).el("branchAddress2", null)
				.el("branchCity", a(adjuster, "branchCity")).el("branchState", a(adjuster, "branchState"))
				.el("branchZipCode", a(adjuster, "branchZip")).el("branchFax", a(adjuster, "branchFax"));
		// The adjuster's week from Sunday (2012-01-01 was one) as the data gives it; a day it lists no hours for is closed.
		reply.open("workHours");
		String[] days = { "Sunday", "Monday", "Tuesday", "Wednesday", "Thursday", "Friday", "Saturday" };
		for (int day = 0; day < days.length; day++) {
			Element hours = null;
			for (Element candidate : children(adjuster, "hours")) {
				if (candidate.getAttribute("day").equals(days[day])) {
					hours = candidate;
				}
			}
			String date = "2012-01-0" + (day + 1) + "T";
			reply.open("AdjusterWorkHour").el("claimID", id).el("adjusterUserID", user).el("workDay", days[day])
					.el("startTime", hours == null ? null : date + a(hours, "start") + ":00")
					.el("endTime", hours == null ? null : date + a(hours, "end") + ":00").close("AdjusterWorkHour");
		}
		reply.close("workHours").close("claimAdjuster");
	}

	private void claimRepair(Reply reply, Element repair, String wrapper) {
		Element claim = (Element) repair.getParentNode();
		Element vehicle = vehicle((Element) claim.getParentNode(), a(claim, "vehicle"));
		List<Element> photos = children(repair, "photo");
		reply.open(wrapper).el("claimRepairId", a(repair, "id")).el("claimNumber", a(claim, "number"))
				.el("repairId", a(repair, "id")).el("autowatchClaimNumber", a(claim, "number")).el("advisorEmail", null)
				.el("advisorFirstName", null).el("advisorLastName", null).el("advisorPhone", a(repair, "shopPhone"))
				.el("autowatchCreatedDate", a(repair, "dropOff")).el("autowatchModifiedDate", a(repair, "dropOff"))
				.el("contactFirstName", null).el("contactLastName", null).el("contactPhoneNumber", a(repair, "shopPhone"))
				.el("dropOffDate", a(repair, "dropOff")).el("projectedDeliveryDate", a(repair, "delivery"))
				.el("repairStage", a(repair, "stage")).el("shopName", a(repair, "shop")).el("shopPhone", a(repair, "shopPhone"))
				.el("shopAddress", null).el("shopCity", null).el("shopState", null).el("shopZipCode", null).el("shopMessage", null)
				.el("vehicleModel", a(vehicle, "model")).el("vehicleVIN", a(vehicle, "vin"))
				.el("repairStageNumber", a(repair, "stageNumber")).open("claimRepairPhotographs");
		for (int i = 0; i < photos.size(); i++) {
			Element photo = photos.get(i);
			reply.open("ClaimRepairPhotograph").el("photographId", a(photo, "id")).el("claimRepairId", a(repair, "id"))
					.el("autowatchCreatedDate", a(photo, "taken")).el("isCurrentPhotograph", Boolean.toString(i == photos.size() - 1))
					.el("autowatchModifiedDate", a(photo, "taken")).el("autowatchPhotographId", a(photo, "id"))
					.el("repairStage", a(photo, "stage")).el("imageUrl", service.address() + "/photos/" + a(photo, "file"))
					.el("photoNumber", i + 1).el("totalPhotos", photos.size()).el("repairStageNumber", a(photo, "stageNumber"))
					.close("ClaimRepairPhotograph");
		}
		reply.close("claimRepairPhotographs").close(wrapper);
	}

	// --- repair shops

	private String shopsNear(double latitude, double longitude) {
		List<Element> near = new ArrayList<Element>();
		List<Double> miles = new ArrayList<Double>();
		for (Element shop : children(service.root(), "shop")) {
			double distance = miles(latitude, longitude, Double.parseDouble(shop.getAttribute("lat")),
					Double.parseDouble(shop.getAttribute("lon")));
			if (distance <= SHOP_RADIUS_MILES) {
				int at = 0;
				while (at < miles.size() && miles.get(at) <= distance) {
					at++;
				}
				near.add(at, shop);
				miles.add(at, distance);
			}
		}
		Reply reply = new Reply();
		for (int i = 0; i < near.size(); i++) {
			appraiserLocation(reply, near.get(i), Math.round(miles.get(i) * 10) / 10.0, "AppraiserLocation");
		}
		return reply.toString();
	}

	/** Great-circle distance in miles. */
	static double miles(double lat1, double lon1, double lat2, double lon2) {
		double dLat = Math.toRadians(lat2 - lat1);
		double dLon = Math.toRadians(lon2 - lon1);
		double h = Math.sin(dLat / 2) * Math.sin(dLat / 2)
				+ Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLon / 2) * Math.sin(dLon / 2);
		return 2 * 3958.8 * Math.asin(Math.sqrt(h));
	}

	private void appraiserLocation(Reply reply, Element shop, Double distance, String wrapper) {
		reply.open(wrapper).el("AppraiserLocationId", a(shop, "id")).el("AppraiserName", a(shop, "name"))
				.el("AppraiserType", a(shop, "type")).el("Address", a(shop, "address")).el("City", a(shop, "city"))
				.el("State", a(shop, "state")).el("ZipCode", a(shop, "zip")).el("Phone", a(shop, "phone")).el("Fax", a(shop, "fax"))
				.el("EmailAddress", a(shop, "email")).el("Latitude", a(shop, "lat")).el("Longitude", a(shop, "lon"))
				.el("Isvalid", "true").el("Distance", distance).close(wrapper);
	}

	// --- filing a glass claim

	private Element currentTerm(Element policy) {
		Element current = null;
		for (Element term : children(policy, "term")) {
			if (current == null || Integer.parseInt(term.getAttribute("seq")) > Integer.parseInt(current.getAttribute("seq"))) {
				current = term;
			}
		}
		return current;
	}

	private boolean covered(String vehicleId, String vin, String lossDate) throws Exception {
		Element policy = service.assigned(token);
		Element vehicle = vehicle(policy, vehicleId);
		if (vehicle == null || !vehicle.getAttribute("vin").equals(vin) || !policy.getAttribute("status").equals("Active")) {
			return false;
		}
		Date loss = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(lossDate);
		Element term = currentTerm(policy);
		return !loss.before(date(term.getAttribute("start"))) && !loss.after(date(term.getAttribute("end")));
	}

	private String submitClaim(String glassClaim) throws Exception {
		Element glass = DocumentBuilderFactory.newInstance().newDocumentBuilder()
				.parse(new InputSource(new StringReader(glassClaim))).getDocumentElement();
		Element policy = policy(field(glass, "PolicyId"));
		Element vehicle = null;
		for (Element candidate : children(policy, "vehicle")) {
			if (candidate.getAttribute("vin").equals(field(glass, "VIN"))) {
				vehicle = candidate;
			}
		}
		Element driver = null;
		for (Element holder : holders(policy)) {
			if (holder.getAttribute("lastName").equalsIgnoreCase(field(glass, "LastName"))) {
				driver = holder;
			}
		}
		if (vehicle == null || driver == null) {
			throw new IllegalArgumentException("The claim's car or driver is not on policy " + policy.getAttribute("id"));
		}
		SimpleDateFormat iso = new SimpleDateFormat(InsurerService.ISO);
		Document document = policy.getOwnerDocument();
		Element claim = document.createElement("claim");
		String id = service.newClaimId();
		claim.setAttribute("id", id);
		claim.setAttribute("number", "CLM-" + id);
		claim.setAttribute("status", "Open");
		claim.setAttribute("incident", iso.format(new SimpleDateFormat("MM/dd/yyyy").parse(field(glass, "LossDate"))));
		claim.setAttribute("reported", iso.format(new Date()));
		claim.setAttribute("driver", driver.getAttribute("id"));
		claim.setAttribute("vehicle", vehicle.getAttribute("id"));
		claim.setAttribute("description", field(glass, "DescribeWhatHappened"));
		claim.setAttribute("damage", field(glass, "NatureOfDamageCd"));
		policy.appendChild(claim);

		Reply reply = new Reply().el("dateOfLossFormatted", field(glass, "LossDate"))
				.el("describeWhatHappened", field(glass, "DescribeWhatHappened"))
				.el("desiredContactPhoneNo", field(glass, "DesiredContactPhoneNo")).el("firstName", field(glass, "FirstName"))
				.el("isOtherSelected", "false").el("isSuccessful", "true").el("isVechicleSelectedHasCMP", "true")
				.el("isVechicleSelectedNotCMP", "false").el("isVehicleSelected", "true").el("lastName", field(glass, "LastName"))
				.el("lossDate", claim.getAttribute("incident")).el("makeOfVehicle", field(glass, "MakeOfVehicle"))
				.el("modelOfVehicle", field(glass, "ModelOfVehicle")).el("natureOfDamageCd", field(glass, "NatureOfDamageCd"))
				.el("natureOfDamageDesc", field(glass, "NatureOfDamageDesc")).el("pieceOfGlassDamagedCd", null)
				.el("pieceOfGlassDamagedDesc", field(glass, "PieceOfGlassDamagedDesc")).el("policyId", policy.getAttribute("id"))
				.el("reportedDate", claim.getAttribute("reported")).el("requestId", claim.getAttribute("number"))
				.el("selectedVehicleId", vehicle.getAttribute("id")).el("stateFraudText", null).el("timeOfLossFormatted", null)
				.el("VIN", field(glass, "VIN")).el("yearOfVehicle", field(glass, "YearOfVehicle")).el("ReportingSource", "Mobile");
		return reply.toString();
	}

	private static String field(Element glass, String name) {
		Element field = child(glass, name);
		return field == null ? null : field.getTextContent();
	}

	// --- the mobile site's pages

	/** The ID card of one of the session's policies, as an HTML page. */
	String idCardPage(String policyId) {
		Element policy = policy(policyId);
		Element term = currentTerm(policy);
		SimpleDateFormat day = new SimpleDateFormat("MM/dd/yyyy");
		Reply page = new Reply().open("html").open("body").el("h1", "Insurance identification card")
				.el("p", "Policy " + a(policy, "number") + ", " + a(policy, "state"))
				.el("p", "Effective " + day.format(date(a(term, "start"))) + " to " + day.format(date(a(term, "end")))).open("ul");
		for (Element holder : holders(policy)) {
			page.el("li", a(holder, "firstName") + " " + a(holder, "middleInitial") + " " + a(holder, "lastName"));
		}
		page.close("ul").open("table");
		for (Element vehicle : children(policy, "vehicle")) {
			page.open("tr").el("td", a(vehicle, "year")).el("td", a(vehicle, "make")).el("td", a(vehicle, "model"))
					.el("td", a(vehicle, "vin")).close("tr");
		}
		return page.close("table").close("body").close("html").toString();
	}

	/** The coverages of the policy the session assigned, as an HTML page. */
	String coveragesPage() {
		Element policy = service.assigned(token);
		Reply page = new Reply().open("html").open("body").el("h1", "Coverages of policy " + a(policy, "number")).open("table")
				.open("tr").el("th", "Coverage").el("th", "Limits").el("th", "Deductible").el("th", "Premium").close("tr");
		for (Element coverage : children(policy, "coverage")) {
			page.open("tr").el("td", a(coverage, "name")).el("td", a(coverage, "limit")).el("td", a(coverage, "deductible"))
					.el("td", "$" + a(coverage, "premium")).close("tr");
		}
		return page.close("table").close("body").close("html").toString();
	}

	// --- payments

	private void payment(Reply reply, Element record, int order) {
		reply.open("Payment").el("defaultOption", order == 1 ? "true" : "false").el("displayOrder", order)
				.el("displayText", a(record, record.getNodeName().equals("invoice") ? "text" : "title")).el("dueDate", a(record, "due"))
				.el("invoiceNumber", a(record, "number"))
				.el("isPastDue", Boolean.toString(a(record, "paid") == null && date(a(record, "due")).before(new Date())))
				.el("isPayable", Boolean.toString(a(record, "paid") == null)).el("paidDate", a(record, "paid"))
				.el("paymentAmount", a(record, "amount")).close("Payment");
	}

	private String paymentSummary(Element policy) {
		Reply reply = new Reply().el("action", "PaymentSummary").el("errorMessage", null).el("paymentMethod", null)
				.open("paymentSummary");
		int order = 1;
		for (Element record : children(policy, "record")) {
			payment(reply, record, order++);
		}
		reply.close("paymentSummary").el("payments", null).el("policyID", a(policy, "id")).open("policyTerms");
		List<Element> terms = children(policy, "term");
		for (Element term : terms) {
			reply.open("PolicyTerm").el("sequenceNumber", a(term, "seq")).el("termEffectiveDate", a(term, "start"))
					.el("termExpirationDate", a(term, "end")).el("termId", a(policy, "id") + "-" + a(term, "seq")).close("PolicyTerm");
		}
		return reply.close("policyTerms").el("requestUniqueID", null).el("responseCode", "0")
				.el("responseDate", new SimpleDateFormat(InsurerService.ISO).format(new Date())).el("responseUniqueID", null)
				.toString();
	}

	private List<Element> openInvoices(Element policy) {
		List<Element> open = new ArrayList<Element>();
		for (Element invoice : children(policy, "invoice")) {
			if (a(invoice, "paid") == null) {
				open.add(invoice);
			}
		}
		return open;
	}

	private String pendingPayment(Element policy) {
		List<Element> open = openInvoices(policy);
		Reply reply = new Reply().el("action", "PendingPayment");
		if (open.isEmpty()) {
			reply.el("errorMessage", "No payment balance").el("paymentMethod", null).el("paymentSummary", null);
		} else {
			Element card = child(policy, "card");
			Element echeck = child(policy, "echeck");
			Element holder = holders(policy).get(0);
			reply.el("errorMessage", null).open("paymentMethod");
			if (card == null) {
				reply.el("cardInformation", null);
			} else {
				reply.open("cardInformation").el("cardNumber", a(card, "number")).el("cardTypeCd", a(card, "type"))
						.el("cardTypeCode", a(card, "name")).el("expirationDate", a(card, "expires")).el("requireSecurityID", "true")
						.el("securityID", null).close("cardInformation");
			}
			if (echeck == null) {
				reply.el("echeckInformation", null);
			} else {
				reply.open("echeckInformation").el("accountNumber", a(echeck, "account")).el("accountTypeCode", a(echeck, "type"))
						.el("financialInstitutionName", a(echeck, "bank")).el("routingNumber", a(echeck, "routing"))
						.close("echeckInformation");
			}
			reply.open("payeeInformation").el("address", a(holder, "street")).el("city", a(holder, "city"))
					.el("payeeName", a(holder, "firstName") + " " + a(holder, "lastName")).el("state", a(holder, "state"))
					.el("zip", a(holder, "zip")).close("payeeInformation").el("paymentMethodType", card != null ? "Card" : "ECheck")
					.el("paymentType", "Installment").close("paymentMethod").open("paymentSummary");
			int order = 1;
			for (Element invoice : open) {
				payment(reply, invoice, order++);
			}
			reply.close("paymentSummary");
		}
		return reply.el("payments", null).el("policyID", a(policy, "id")).el("policyTerms", null).el("requestUniqueID", null)
				.el("responseCode", "0").el("responseDate", new SimpleDateFormat(InsurerService.ISO).format(new Date()))
				.el("responseUniqueID", null).toString();
	}

	private String submitPayment(Element policy, String cardId, String invoiceNumber) {
		Element invoice = null;
		for (Element candidate : openInvoices(policy)) {
			if (candidate.getAttribute("number").equals(invoiceNumber)) {
				invoice = candidate;
			}
		}
		if (invoice == null) {
			return "Payment failed: invoice " + invoiceNumber + " is not open";
		}
		Element card = child(policy, "card");
		if (card != null && !card.getAttribute("securityId").equals(cardId)) {
			return "Payment failed: the card's security code does not match";
		}
		String today = new SimpleDateFormat(InsurerService.ISO).format(new Date());
		invoice.setAttribute("paid", today);
		Element record = policy.getOwnerDocument().createElement("record");
		record.setAttribute("title", "Payment made");
		record.setAttribute("paid", today);
		record.setAttribute("due", invoice.getAttribute("due"));
		record.setAttribute("amount", invoice.getAttribute("amount"));
		policy.insertBefore(record, child(policy, "record"));
		return "Payment confirmed: " + invoiceNumber + ", $" + invoice.getAttribute("amount") + ", confirmation "
				+ policy.getAttribute("id") + "-" + invoiceNumber.replaceAll("\\D", "");
	}
}
