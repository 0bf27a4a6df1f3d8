/*
 * Fetches the version file over HTTP on its own thread, parses its XML into a VersionInfo and
 * sends that to the given handler as message 0, or null when nothing came back. run performs the
 * fetch, the parse and the send in that order, so the handler gets one message after both are
 * done.
 */
package com.soltavex.huiju.support.version;

import android.os.Handler;
import android.os.Message;
import android.util.Xml;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.StringReader;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.xmlpull.v1.XmlPullParser;

public class VersionChecker extends Thread {

	private String url = null;
	private Handler handler = null;
	
	public VersionChecker(String u , Handler h){
		this.url = u;
		this.handler = h;
	}
	
	@Override
	public void run() {
		VersionInfo vInfo = parseVersionInfo(url);
		sendResult(vInfo);
	}
	
	private void sendResult(final VersionInfo vInfo){
		final Message msg = handler.obtainMessage(0);
		msg.obj = vInfo;
		msg.sendToTarget();
	}
	
	public VersionInfo parseVersionInfo(final String url){
		VersionInfo vInfo = null;
		String resultStr = fetchContent(url);
		// fetchContent turns a non-200 status or a failed request into an empty string, so those
		// cases send null info.
		if(resultStr == null || resultStr.equals("")){
			return vInfo;
		}
		
		XmlPullParser parser = Xml.newPullParser();
		try{
			parser.setInput( new StringReader(resultStr));
			int event = parser.getEventType();
			// VersionInfo is created at START_DOCUMENT, and each recognised start tag's text fills
			// one field; version, name and url match in any case, updateInfo only exactly.
			while(event != XmlPullParser.END_DOCUMENT){
				String tagName = parser.getName();
				
				switch(event){
					case XmlPullParser.START_DOCUMENT:
						vInfo = new VersionInfo();
						break;
					case XmlPullParser.START_TAG:
						if( tagName.equalsIgnoreCase("version")){
							vInfo.setVersion(parser.nextText());
						}else if(tagName.equalsIgnoreCase("name")){
							vInfo.setName(parser.nextText());
						}else if(tagName.equalsIgnoreCase("url")){
							vInfo.setUrl(parser.nextText());
						}else if(tagName.equals("updateInfo")){
			        vInfo.setUpdateInfo(parser.nextText());
			    }
						break;
					case XmlPullParser.END_TAG:
						break;
				}
				event = parser.next();
			}
		}catch(Exception e){
			// On a parse error the partly filled VersionInfo is still returned.
			e.printStackTrace();
		}
		
		return vInfo;
	}
	
	/**
	 * 获取远程信息
	 */
	private String fetchContent(final String strURL){
		
		BufferedReader bufReader = null;
		StringBuffer sb = null;
		
		HttpClient httpClient = new DefaultHttpClient();
		HttpGet httpGet = new HttpGet(strURL);
		httpGet.addHeader("Content-Type", " text/json");
		try {
			HttpResponse response = httpClient.execute(httpGet);
			if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
				
				bufReader = new BufferedReader(new InputStreamReader(response.getEntity().getContent()));
				sb = new StringBuffer();
				String line = "";
				// readLine drops line breaks, so text spread over several lines in the file
				// arrives joined.
				while ((line = bufReader.readLine()) != null) {
					sb.append(line);
				}
			} else if (response.getStatusLine().getStatusCode() == HttpStatus.SC_SERVICE_UNAVAILABLE) {
				
			}
		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}finally{
			if(bufReader!=null){
		      try {
		        bufReader.close();
		      } catch (IOException e) {
		        e.printStackTrace();
		      }
		    }
		}
		
		// sb is created only on a 200 response, so every other outcome returns an empty string,
		// never null.
		String resultValues = (sb == null )?"":sb.toString();
		return resultValues;
	}

}
