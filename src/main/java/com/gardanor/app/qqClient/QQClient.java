/*
 * Keeps a single lazily created instance that owns one HTTP client, and every QQRequest made by
 * createRequest is handed that same client.
 */
package com.gardanor.app.qqClient;

import org.apache.http.impl.client.DefaultHttpClient;

public class QQClient {
	private static QQClient instance;
	protected DefaultHttpClient httpClient;

	private QQClient() {
		httpClient = new DefaultHttpClient();
	}

	public static QQClient getInstance() {
		if (instance == null) {
			instance = new QQClient();
		}

		return instance;
	}

	public QQRequest createRequest() {
		QQRequest request = new QQRequest(this.httpClient);
		return request;
	}

}
