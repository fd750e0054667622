/*
 * Stand-in for ksoap2's SoapPrimitive (ksoap2 is not served by any registry): the text of one
 * element of a reply.
 */
package org.ksoap2.serialization;

public class SoapPrimitive {
	private final String namespace;
	private final String name;
	private final String value;

	public SoapPrimitive(String namespace, String name, String value) {
		this.namespace = namespace;
		this.name = name;
		this.value = value;
	}

	@Override
	public String toString() {
		return value;
	}
}
