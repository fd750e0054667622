/*
 * Stand-in for ksoap2's MarshalFloat (ksoap2 is not served by any registry). Registering maps
 * xsd:float and xsd:double on the envelope; float properties go out as their decimal text.
 */
package org.ksoap2.serialization;

public class MarshalFloat {
	public void register(SoapSerializationEnvelope envelope) {
		envelope.addMapping("http://www.w3.org/2001/XMLSchema", "float", Float.class);
		envelope.addMapping("http://www.w3.org/2001/XMLSchema", "double", Double.class);
	}
}
