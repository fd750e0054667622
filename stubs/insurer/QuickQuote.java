/*
 * Part of the insurer's service replacement (see InsurerService): the quick-quote endpoint. Looks
 * up ZIP codes and vehicles in the data's <quote> element and rates a driver from state, vehicle,
 * age, gender and insurance history.
 */
package insurer;

import static insurer.InsurerService.a;
import static insurer.InsurerService.children;

import java.util.Calendar;
import java.util.Locale;
import java.util.Map;

import org.w3c.dom.Element;

final class QuickQuote {
	private final Element quote;

	QuickQuote(Element quote) {
		this.quote = quote;
	}

	String answer(Map<String, String> in) {
		switch (String.valueOf(in.get("name"))) {
		case "ValidateZip":
			return validateZip(in.get("zip"));
		case "VehicleMakeByYear":
			return lookup(in.get("Year"), null, null, "make");
		case "VehicleModelByYearMake":
			return lookup(in.get("year"), in.get("makeId"), null, "model");
		case "VehicleBodyStyleByYearMakeModel":
			return lookup(in.get("year"), in.get("makeId"), in.get("modelId"), "body");
		case "GetPremium":
			return premium(in);
		default:
			throw new IllegalArgumentException("Unknown request " + in.get("name"));
		}
	}

	private Element find(Element parent, String name, String key, String value) {
		for (Element element : children(parent, name)) {
			if (element.getAttribute(key).equals(value)) {
				return element;
			}
		}
		return null;
	}

	/** "STATE,LOADID" for a ZIP code of a state the insurer writes. */
	private String validateZip(String zip) {
		Element place = find(quote, "zip", "code", zip);
		if (place == null) {
			return "We cannot find the ZIP code " + zip + ". Please check it and try again.";
		}
		Element state = find(quote, "state", "code", place.getAttribute("state"));
		return state == null ? "DNQ" : state.getAttribute("code") + "," + state.getAttribute("load");
	}

	private static boolean builtIn(Element model, String year) {
		String[] years = model.getAttribute("years").split("-");
		try {
			int y = Integer.parseInt(year);
			return y >= Integer.parseInt(years[0]) && y <= Integer.parseInt(years[1]);
		} catch (NumberFormatException e) {
			return false;
		}
	}

	/** The makes of a year, the models of a make in a year, or the body styles of a model, as LookupData. */
	private String lookup(String year, String makeKey, String modelKey, String level) {
		Reply reply = new Reply().open("ArrayOfLookupData");
		for (Element make : children(quote, "make")) {
			if (makeKey != null && !make.getAttribute("key").equals(makeKey)) {
				continue;
			}
			boolean listed = false;
			for (Element model : children(make, "model")) {
				if (!builtIn(model, year) || (modelKey != null && !model.getAttribute("key").equals(modelKey))) {
					continue;
				}
				if (level.equals("make") && !listed) {
					listed = true;
					reply.open("LookupData").el("Key", a(make, "key")).el("Value", a(make, "name")).close("LookupData");
				} else if (level.equals("model")) {
					reply.open("LookupData").el("Key", a(model, "key")).el("Value", a(model, "name")).close("LookupData");
				} else if (level.equals("body")) {
					for (Element body : children(model, "body")) {
						reply.open("LookupData").el("Key", a(body, "key")).el("Value", a(body, "name")).close("LookupData");
					}
				}
			}
		}
		return reply.close("ArrayOfLookupData").toString();
	}

	/**
	 * The monthly premium: the state's rate times the vehicle's factors, its age, the driver's age,
	 * gender and insurance history. Drivers under 16, and uninsured drivers under 25, are declined.
	 */
	private String premium(Map<String, String> in) {
		Element state = find(quote, "state", "code", String.valueOf(in.get("statecd")));
		Element model = null;
		Element body = null;
		for (Element make : children(quote, "make")) {
			if (make.getAttribute("key").equals(in.get("ddlMake"))) {
				model = find(make, "model", "key", String.valueOf(in.get("ddlModel")));
			}
		}
		if (model != null) {
			body = find(model, "body", "key", String.valueOf(in.get("ddlBodyStyle")));
		}
		if (state == null || body == null || !builtIn(model, in.get("ddlYear"))) {
			return "DNQ: we need to talk about this vehicle or state.";
		}
		Calendar today = Calendar.getInstance();
		Calendar birth = Calendar.getInstance();
		birth.clear();
		birth.set(Integer.parseInt(in.get("txtDOBYYYY")), Integer.parseInt(in.get("txtDOBMM")) - 1, Integer.parseInt(in.get("txtDOBDD")));
		int age = today.get(Calendar.YEAR) - birth.get(Calendar.YEAR);
		birth.set(Calendar.YEAR, today.get(Calendar.YEAR));
		if (birth.after(today)) {
			age--;
		}
		boolean insured = "1".equals(in.get("ddlCarInsuranceAnswers"));
		if (age < 16 || (!insured && age < 25)) {
			return "DNQ: this driver needs to talk with an agent.";
		}
		double premium = Double.parseDouble(state.getAttribute("rate")) * factor(model) * factor(body);
		int vehicleAge = today.get(Calendar.YEAR) - Integer.parseInt(in.get("ddlYear"));
		premium *= Math.max(0.75, 1 - 0.02 * vehicleAge);
		premium *= age < 21 ? 1.8 : age < 25 ? 1.35 : age < 65 ? 1.0 : 1.15;
		if ("M".equals(in.get("ddlGender")) && age < 25) {
			premium *= 1.1;
		}
		if (insured) {
			// The answers 2010 (less than a year) to 2004 (six years or more) count years insured.
			String gap = in.get("ddlGapAnswers");
			int years = gap == null || gap.isEmpty() ? 0 : 2010 - Integer.parseInt(gap);
			premium *= 1.1 - 0.05 * years;
		} else {
			premium *= 1.3;
		}
		return String.format(Locale.US, "Premium:%.2f", premium);
	}

	private static double factor(Element element) {
		return element.hasAttribute("factor") ? Double.parseDouble(element.getAttribute("factor")) : 1;
	}
}
