/*
 * Each post builds its own client with 20-second connect and read timeouts, sends the JSON as a
 * UTF-8 body and reads the reply as UTF-8 text. The client is shut down after every call, whether
 * it succeeded or failed.
 */
package com.soltavex.huiju.support.http;

import java.io.IOException;

import com.soltavex.huiju.support.error.SXException;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.util.EntityUtils;

/**
 * Posts a JSON body to the server and returns the reply body as text.
 */
public class HttpClient {

	/**
	 * In milliseconds; used for both the connect timeout and the socket read timeout.
	 */
	private static final int TIMEOUT = 20 * 1000;

	/**
	 * Any failure, and any status other than 200, is raised as an SXException.
	 */
	public String post(String url, String json) throws SXException {
		DefaultHttpClient client = new DefaultHttpClient();
		HttpConnectionParams.setConnectionTimeout(client.getParams(), TIMEOUT);
		HttpConnectionParams.setSoTimeout(client.getParams(), TIMEOUT);
		try {
			HttpPost post = new HttpPost(url);
			StringEntity entity = new StringEntity(json, "UTF-8");
			entity.setContentType("application/json;charset=UTF-8");
			post.setEntity(entity);
			HttpResponse response = client.execute(post);
			int status = response.getStatusLine().getStatusCode();
			// Turning a bad status into an IOException lets the single catch below wrap it in the
			// same way as a network error.
			if (status != HttpStatus.SC_OK)
				throw new IOException("Status Code : " + status);
			return EntityUtils.toString(response.getEntity(), "UTF-8");
		} catch (IOException e) {
			throw new SXException(e.getMessage(), e);
		} finally {
			// Runs on every path and releases the connections of this one-use client.
			client.getConnectionManager().shutdown();
		}
	}
}
