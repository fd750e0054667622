/*
 * Sends a ValidateZipCode SOAP request to a fixed web service endpoint with ksoap2 and returns the
 * reply as a string. CallValidateZipCode builds the request and envelope and hands them to call,
 * which runs the blocking HTTP exchange and extracts the response. Any failure becomes an empty
 * string for the caller.
 */
package com.gardanor.app;

import java.io.IOException;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;
import org.xmlpull.v1.XmlPullParserException;

public class ServiceCall {

	private static String NAMESPACE = "http://tempuri.org/";
	private static String SOAP_ACTION = "http://tempuri.org/";
	private static String URL = "https://stg3isa.insurer.example/OnlineBind/QuickQuoteService.asmx";
	/**
	 * With false, call returns envelope.getResponse(); with true, it returns the whole bodyIn
	 * object. Nothing in this class sets it to true.
	 */
	private boolean isResultVector = false;

	/**
	 * Blocks on the network. Every exception is printed and swallowed, so a transport or parse
	 * failure comes back as null.
	 */
	protected Object call(String soapAction,
			SoapSerializationEnvelope envelope) {

		Object response = null;

		HttpTransportSE ht = new HttpTransportSE(URL);

		ht.debug = false;

		try {

			ht.call(soapAction, envelope);
			if (isResultVector == false) {
				response = envelope.getResponse();
			} else {
				response = envelope.bodyIn;
			}

		} catch (IOException e) {
			e.printStackTrace();
		} catch (XmlPullParserException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return response;

	}

	public String CallValidateZipCode() {
		final String METHOD_NAME_VALIDATEZIPCODE = "ValidateZipCode";
		SoapObject request = new SoapObject(NAMESPACE,
				METHOD_NAME_VALIDATEZIPCODE);

		// The olbRequest property carries a fixed XML document with a fixed ZipCode value; every
		// other element is sent empty.
		request.addProperty("olbRequest",
				"<?xml version=\"1.0\"?>"
						+ " <QuickQuoteDetails>"
						+ " <ZipCode>914538</ZipCode>"
						+ " <StateCd></StateCd>"
						+ " <LoadId></LoadId>"
						+ " <QuoteId></QuoteId>"
						+ " <Vehicles>"
						+ " <Vehicle>"
						+ " <Year></Year>"
						+ " <Make></Make>"
						+ " <Model></Model>"
						+ " <VIN></VIN>"
						+ "             <BodyStyle></BodyStyle>"
						+ " </Vehicle>" + " </Vehicles>" + " <Drivers>"
						+ " <Driver>" + " <FirstName></FirstName>"
						+ " <Gender></Gender>" + " <DOB></DOB>"
						+ " <EmailAddress></EmailAddress>"
						+ " <PolicyExists></PolicyExists>" + " </Driver>"
						+ " </Drivers>" + " <PriorInsuranceDetails>"
						+ " <PriorInsuranceDetail>"
						+ " <PriorInsuranceReasonId></PriorInsuranceReasonId>"
						+ " <YearContinouslyInsured></YearContinouslyInsured>"
						+ " </PriorInsuranceDetail>"
						+ " </PriorInsuranceDetails>" + " <QuickQuoteResponses>"
						+ " <QuickQuoteResponse>" + " <QuoteId></QuoteId>"
						+ " <Premium></Premium>" + " <Errors>" + " </Errors>"
						+ " </QuickQuoteResponse>" + " </QuickQuoteResponses>"
						+ " </QuickQuoteDetails>");

		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
				SoapEnvelope.VER11);
		// Selects ksoap2's .NET-style encoding for the request, which an .asmx service expects.
		envelope.dotNet = true;
		envelope.setOutputSoapObject(request);
		// The SOAP action is the namespace followed by the method name.
		Object response = call(SOAP_ACTION + METHOD_NAME_VALIDATEZIPCODE,
				envelope);
		String strResponse = "";
		// A null response becomes "", so the caller can't tell a failure apart from an empty
		// reply.
		if (response != null) {

			strResponse = response.toString();
		}
		return strResponse;
	}
}
