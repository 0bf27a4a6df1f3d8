/*
 * Requesters extend this class to share one HTTP client across all instances. The first
 * getHttpClient call builds the client from that instance's properties, so properties loaded
 * later, or held by other instances, never change the shared limits. Each instance keeps its own
 * current request and cancel flag, and cancel may be called from a thread other than the one
 * sending.
 */
package com.soltavex.huiju.support.http;

import android.content.Context;

import java.util.Properties;

import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.conn.params.ConnManagerParams;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.SchemeRegistryFactory;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

/**
 * Base of the requesters: holds the method (1 form POST, 2 query GET, 3 POST), the current request
 * and the cancel flag, and shares one thread-safe client whose limits come from the properties.
 */
public class HttpClientBase {

    /**
     * Static, so one connection pool serves every requester; once set, it is never replaced.
     */
    private static HttpClient sharedClient;

    protected final Properties properties = new Properties();

    protected Context context;

    protected int httpMethod;

    protected HttpRequestBase httpRequest;

    /**
     * Volatile so that a cancel made on one thread is seen by the thread running the request.
     */
    protected volatile boolean cancelled;

    public HttpClientBase(Context context, int method) {
        this.context = context;
        this.httpMethod = method;
    }

    protected HttpClient getHttpClient() {
        // The lock is on the class because the field is static; without it, two first calls could
        // each build a client.
        synchronized (HttpClientBase.class) {
            if (sharedClient == null) {
                HttpParams params = new BasicHttpParams();
                // The defaults are 64 connections in total and 20000 ms for both the connect and
                // read timeouts; a non-numeric value throws NumberFormatException here.
                ConnManagerParams.setMaxTotalConnections(params, Integer.parseInt(properties.getProperty("maxTotalConnections", "64")));
                ConnManagerParams.setMaxConnectionsPerRoute(params, new PropertiesConnPerRoute(this, properties));
                HttpConnectionParams.setConnectionTimeout(params, Integer.parseInt(properties.getProperty("connectionTimeout", "20000")));
                HttpConnectionParams.setSoTimeout(params, Integer.parseInt(properties.getProperty("soTimeout", "20000")));
                sharedClient = new DefaultHttpClient(new ThreadSafeClientConnManager(params, SchemeRegistryFactory.createDefault()), params);
            }
            return sharedClient;
        }
    }

    /**
     * Stops the request under way; the requester then returns null.
     */
    public void cancel() {
        cancelled = true;
        if (httpRequest != null) {
            httpRequest.abort();
        }
    }
}
