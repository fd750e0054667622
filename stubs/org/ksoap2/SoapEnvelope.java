/*
 * Stand-in for ksoap2's SoapEnvelope (ksoap2 is not served by any registry): a small working
 * replacement with only the members this app calls. It writes a SOAP 1.1 envelope with the
 * header elements and body object, and reads the body of the reply.
 */
package org.ksoap2;

import java.io.IOException;

import org.kxml2.kdom.Element;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlSerializer;

public abstract class SoapEnvelope {
	public static final int VER11 = 110;
	public static final String ENV = "http://schemas.xmlsoap.org/soap/envelope/";
	public static final String XSI = "http://www.w3.org/2001/XMLSchema-instance";

	public Element[] headerOut;
	public Object bodyOut;
	public Object bodyIn;

	public SoapEnvelope(int version) {
	}

	public void write(XmlSerializer writer) throws IOException {
		writer.setPrefix("i", XSI);
		writer.setPrefix("v", ENV);
		writer.startTag(ENV, "Envelope");
		writer.startTag(ENV, "Header");
		if (headerOut != null) {
			for (Element header : headerOut) {
				header.write(writer);
			}
		}
		writer.endTag(ENV, "Header");
		writer.startTag(ENV, "Body");
		writeBody(writer);
		writer.endTag(ENV, "Body");
		writer.endTag(ENV, "Envelope");
	}

	/** Reads the reply up to its body and hands the body's first element to readBody. */
	public void parse(XmlPullParser parser) throws IOException, XmlPullParserException {
		while (parser.next() != XmlPullParser.END_DOCUMENT) {
			if (parser.getEventType() == XmlPullParser.START_TAG && "Body".equals(parser.getName())) {
				parser.nextTag();
				if ("Fault".equals(parser.getName())) {
					throw new IOException("SOAP fault: " + readFault(parser));
				}
				bodyIn = readBody(parser);
				return;
			}
		}
		throw new IOException("The reply has no SOAP body");
	}

	private String readFault(XmlPullParser parser) throws IOException, XmlPullParserException {
		StringBuilder text = new StringBuilder();
		while (!(parser.next() == XmlPullParser.END_TAG && "Fault".equals(parser.getName()))) {
			if (parser.getEventType() == XmlPullParser.TEXT) {
				text.append(parser.getText().trim()).append(' ');
			}
		}
		return text.toString().trim();
	}

	protected abstract void writeBody(XmlSerializer writer) throws IOException;

	protected abstract Object readBody(XmlPullParser parser) throws IOException, XmlPullParserException;
}
