/*
 * Stand-in for ksoap2's MarshalDate (ksoap2 is not served by any registry). Registering maps
 * xsd:dateTime to Date on the envelope; the app's classes parse dates from the reply's text.
 */
package org.ksoap2.serialization;

import java.util.Date;

public class MarshalDate {
	public void register(SoapSerializationEnvelope envelope) {
		envelope.addMapping("http://www.w3.org/2001/XMLSchema", "dateTime", Date.class);
	}
}
