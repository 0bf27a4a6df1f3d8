/*
 * Builds a GET or POST request from a parameter object's non-null fields, read by reflection, and
 * executes it with the client from HttpClientBase. It then reads the response body into memory and
 * decodes it with Gson into the requested class. request wraps doRequest, logs any exception and
 * returns null instead. Null is also returned when the cancelled flag is seen set at a checkpoint,
 * or when the body is empty. The httpMethod code from the base class selects both the verb and how
 * parameters are encoded.
 */
package com.soltavex.huiju.support.http;

import android.content.Context;
import android.util.Log;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.net.SocketException;
import java.net.URI;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import com.google.gson.Gson;
import com.soltavex.huiju.support.image.JsonBinder;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.protocol.HTTP;

public class JsonHttpRequester extends HttpClientBase {

    private static final String TAG = JsonHttpRequester.class.getName();

    private Gson gson;

    private boolean debugEnabled;

    private static final int BUFFER_SIZE = 8192;

    public JsonHttpRequester(Context context, int method) {
        super(context, method);
        initGson();
    }

    /**
     * 根据url来获取对象
     * 
     * @param actionApi
     * @param parms
     * @param clazz
     * @param <T> 正真要转换的对象
     */
    public <T> T request(String actionApi, Object parms, Class<T> clazz) {
    	T t = null;
    	try {
    		t = doRequest(actionApi, parms, clazz);
        } catch (Exception e) {
            logError(e);
        }
        return t;
    }

    /**
     * Code 1 sends fields as a form body and code 2 as a query string. Code 3 is a POST with no
     * parameters encoded, and any other code is a GET with no parameters.
     */
    protected <T> T doRequest(String actionApi, Object parms, Class<T> clazz) throws Exception {
        BufferedInputStream in = null;
        ByteArrayOutputStream byteArrayOutputStream = null;
        try {
            // methods 1 and 3 are sent as POST, all others as GET
            if (httpMethod != 1 && httpMethod != 3) {
                httpRequest = new HttpGet();
            } else {
                httpRequest = new HttpPost();
            }

            if (parms != null) {
				List<Field> fieldsList = JsonBinder.getAllDeclaredFields(parms.getClass(), Object.class);
				switch (httpMethod) {
				case 1:
					// non-null fields become form parameters
					List<NameValuePair> postParams = new ArrayList<NameValuePair>();
					for (Field field : fieldsList) {
						field.setAccessible(true);
						// Fields whose value is null are skipped; the rest are sent via
						// String.valueOf.
						if (field.get(parms) != null)
						postParams.add(new BasicNameValuePair(field.getName(), String.valueOf(field.get(parms))));
					}
					UrlEncodedFormEntity p_entity = new UrlEncodedFormEntity(postParams, HTTP.UTF_8);
					
					((HttpPost) httpRequest).setEntity(p_entity);
					break;
				case 2:
					// non-null fields are appended as a query string
					StringBuilder getParams = new StringBuilder();
					for (Field field : fieldsList) {
						field.setAccessible(true);
						if (field.get(parms) != null) {
						// Query values are URL encoded as UTF-8 before they are appended.
						getParams.append('&').append(field.getName()).append('=').append(URLEncoder.encode(String.valueOf(field.get(parms)), HTTP.UTF_8));
						}
					}
					if (getParams.length() > 0) {
					// Every pair was prefixed with '&', so the first one is swapped for '?'. For
					// example, fields a=1 and b=x give "?a=1&b=x". This requires that actionApi
					// has no query part yet.
					getParams.replace(0, 1, "?");
					actionApi += getParams.toString();
					}
					break;
				}
			}

            httpRequest.setURI(new URI(actionApi));
            HttpResponse response = getHttpClient().execute(httpRequest);
            // cancelled is checked after execute, after reading and after parsing, so a cancelled
            // request yields null rather than a result.
            if (cancelled) {
            	return null;
            }

            if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
                in = new BufferedInputStream(response.getEntity().getContent());
                byteArrayOutputStream = new ByteArrayOutputStream();
                byte[] buffer = new byte[BUFFER_SIZE];
                int count = 0;
                // The loop also stops once cancelled is set, leaving a partial body that the next
                // check discards.
                while ((-1 != (count = in.read(buffer, 0, buffer.length))) && !cancelled) {
                    byteArrayOutputStream.write(buffer, 0, count);
                }
            }
            else {
                // Any status other than 200 is thrown, so request() returns null for it.
                throw new SocketException("Status Code : " + response.getStatusLine().getStatusCode());
            }

            if (cancelled) {
            	return null;
            }

            // ByteArrayOutputStream.toString decodes the bytes with the platform default charset.
            String json = byteArrayOutputStream.toString();
            if (debugEnabled) {
                Log.d(TAG, json);
            }

            if (json != null && json.length() > 0) {
            	T t = null;
            	// With a null clazz, the body is read but null is returned.
            	if (clazz != null) {
            		t = gson.fromJson(json, clazz);
            	}
                
                if (cancelled) {
                	return null;
                }          
                return t;
            } else {
            	return null;
            }
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException ignore) {
                    Log.e(TAG, ignore.getMessage(), ignore);
                }
            }

            if (byteArrayOutputStream != null) {
                try {
                	byteArrayOutputStream.close();
                } catch (IOException ignore) {
                    Log.e(TAG, ignore.getMessage(), ignore);
                }
            }
            // The request is aborted on every exit, including a normal return, releasing its
            // connection.
            httpRequest.abort();
        }
    }

    protected void logError(Exception ex) {
        Log.e(TAG, ex.getMessage(), ex);
    }

    protected void initGson() {
        this.gson = new Gson();
    }

    public void setDebugEnabled(boolean debugEnabled) {
        this.debugEnabled = debugEnabled;
    }
}
