/*
 * Stand-in for ksoap2's HttpTransportSE (ksoap2 is not served by any registry): POSTs the
 * envelope as a SOAP 1.1 request with its SOAPAction header and has the envelope read the reply.
 */
package org.ksoap2.transport;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.ksoap2.SoapEnvelope;
import org.kxml2.io.KXmlParser;
import org.kxml2.io.KXmlSerializer;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlSerializer;

public class HttpTransportSE {
	private final String url;
	/** When set, the last request and reply are kept in requestDump and responseDump. */
	public boolean debug;
	public String requestDump;
	public String responseDump;

	public HttpTransportSE(String url) {
		this.url = url;
	}

	public void call(String soapAction, SoapEnvelope envelope) throws IOException, XmlPullParserException {
		ByteArrayOutputStream request = new ByteArrayOutputStream();
		XmlSerializer writer = new KXmlSerializer();
		writer.setOutput(request, "UTF-8");
		writer.startDocument("UTF-8", null);
		envelope.write(writer);
		writer.endDocument();

		HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
		connection.setDoOutput(true);
		connection.setRequestMethod("POST");
		connection.setRequestProperty("Content-Type", "text/xml;charset=utf-8");
		connection.setRequestProperty("SOAPAction", soapAction);
		try (OutputStream out = connection.getOutputStream()) {
			out.write(request.toByteArray());
		}
		InputStream in = connection.getResponseCode() < 400 ? connection.getInputStream() : connection.getErrorStream();
		byte[] reply = in.readAllBytes();
		in.close();
		if (debug) {
			requestDump = request.toString("UTF-8");
			responseDump = new String(reply, "UTF-8");
		}

		XmlPullParser parser = new KXmlParser();
		parser.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, true);
		parser.setInput(new ByteArrayInputStream(reply), "UTF-8");
		envelope.parse(parser);
	}
}
