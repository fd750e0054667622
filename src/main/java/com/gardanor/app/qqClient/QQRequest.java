/*
 * Callers set a URL, optionally a method and params, call execute and then read getResult. The
 * constructor is package-private, so requests are made inside the package on a DefaultHttpClient
 * handed in, which they share. Until execute runs the result is the empty string.
 */
package com.gardanor.app.qqClient;

import com.gardanor.app.common.AppGlobals;

import java.io.IOException;
import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.client.methods.RequestBuilder;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;

/**
 * One quick-quote request on the client QQClient shares. A POST sends its params form-encoded;
 * getResult gives the reply's text, or "" when the request failed.
 */
public class QQRequest {
	private final DefaultHttpClient httpClient;
	private String url;
	private String method = "POST";
	private final ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
	private String result = "";

	QQRequest(DefaultHttpClient httpClient) {
		this.httpClient = httpClient;
	}

	public void setUrl(String url) {
		// ServerURL is applied here, not in execute, so the gardanor.server property must already
		// be set when the URL is assigned.
		this.url = AppGlobals.ServerURL(url);
	}

	public void setMethod(String method) {
		this.method = method;
	}

	public void addParam(String name, String value) {
		params.add(new BasicNameValuePair(name, value));
	}

	public void execute() {
		try {
			// RequestBuilder puts the parameters in a form-encoded body for POST or PUT, and in
			// the query string for other methods.
			RequestBuilder request = RequestBuilder.create(method).setUri(url)
					.addParameters(params.toArray(new NameValuePair[0]));
			result = EntityUtils.toString(httpClient.execute(request.build()).getEntity(), "UTF-8");
		} catch (IOException e) {
			// Resetting to "" on failure keeps a reply from an earlier execute from being
			// returned.
			result = "";
		}
	}

	public String getResult() {
		return result;
	}
}
