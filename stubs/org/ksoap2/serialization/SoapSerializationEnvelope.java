/*
 * Stand-in for ksoap2's SoapSerializationEnvelope (ksoap2 is not served by any registry). The body
 * goes out as the SoapObject's element with one child per property. The reply's body element is
 * read whole: an element with child elements becomes a SoapObject of those children in order, an
 * empty one an empty SoapObject, text a SoapPrimitive, and i:nil="true" null.
 */
package org.ksoap2.serialization;

import java.io.IOException;
import java.util.Hashtable;

import org.ksoap2.SoapEnvelope;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlSerializer;

public class SoapSerializationEnvelope extends SoapEnvelope {
	public boolean dotNet;
	/** Element names the caller maps to classes; replies are still read as SoapObjects. */
	final Hashtable<String, Class> mappings = new Hashtable<String, Class>();

	public SoapSerializationEnvelope(int version) {
		super(version);
	}

	public void setOutputSoapObject(Object soapObject) {
		bodyOut = soapObject;
	}

	public void addMapping(String namespace, String name, Class clazz) {
		mappings.put(name, clazz);
	}

	/** The first property of the reply's body element, such as the MethodResult of a MethodResponse. */
	public Object getResponse() {
		SoapObject body = (SoapObject) bodyIn;
		return body.getPropertyCount() == 0 ? null : body.getProperty(0);
	}

	@Override
	protected void writeBody(XmlSerializer writer) throws IOException {
		SoapObject object = (SoapObject) bodyOut;
		writer.startTag(object.namespace, object.name);
		for (int i = 0; i < object.getPropertyCount(); i++) {
			Object value = object.getProperty(i);
			writer.startTag(object.namespace, object.names.get(i));
			if (value == null) {
				writer.attribute(XSI, "nil", "true");
			} else {
				writer.text(value.toString());
			}
			writer.endTag(object.namespace, object.names.get(i));
		}
		writer.endTag(object.namespace, object.name);
	}

	@Override
	protected Object readBody(XmlPullParser parser) throws IOException, XmlPullParserException {
		return read(parser);
	}

	/** Reads the element at the parser's START_TAG up to its END_TAG. */
	private Object read(XmlPullParser parser) throws IOException, XmlPullParserException {
		String namespace = parser.getNamespace();
		String name = parser.getName();
		boolean nil = "true".equals(parser.getAttributeValue(XSI, "nil"));
		SoapObject object = new SoapObject(namespace, name);
		StringBuilder text = new StringBuilder();
		while (parser.next() != XmlPullParser.END_TAG) {
			if (parser.getEventType() == XmlPullParser.START_TAG) {
				String child = parser.getName();
				object.addProperty(child, read(parser));
			} else if (parser.getEventType() == XmlPullParser.TEXT) {
				text.append(parser.getText());
			}
		}
		if (nil) {
			return null;
		}
		if (object.getPropertyCount() > 0 || text.length() == 0) {
			return object;
		}
		return new SoapPrimitive(namespace, name, text.toString());
	}
}
