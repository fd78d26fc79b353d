/*
 * Sends HTTPS requests through one shared static HttpsURLConnection and keeps its own cookie map,
 * separate from HttpConnection's. getResponse checks the network through
 * HttpConnection.isNetConnected and opens the connection with getHttpsUrlConnection. It then
 * writes an optional UTF-8 body and, on a 200 reply, replaces the stored cookies and returns a
 * Reader that decodes gzip or deflate bodies. getData reads that Reader into one string and wraps
 * any failure in a plain Throwable.
 */
package com.wg.framework.http;

import android.content.Context;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.net.URL;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.zip.GZIPInputStream;
import java.util.zip.InflaterInputStream;

import javax.net.ssl.HttpsURLConnection;

public class HttpsConnection {

	private static final String TAG = HttpsConnection.class.getSimpleName();

	private static HttpsURLConnection httpsConnection;

	/**
	 * Output is always enabled here. Cookies stored from an earlier OK response are attached as a
	 * Cookie header.
	 */
	public static synchronized HttpsURLConnection getHttpsUrlConnection(final String urlstr) throws Throwable {
		URL url = new URL(urlstr);
		httpsConnection = (HttpsURLConnection) url.openConnection();
		httpsConnection.setConnectTimeout(HttpConstants.connectionTimeout);
		httpsConnection.setReadTimeout(HttpConstants.readTimeout);
		// Sets a process-wide property that turns off keep-alive reuse for all later connections,
		// not just this one.
		System.setProperty("http.keepAlive", "false");
		httpsConnection.setUseCaches(false);
		httpsConnection.setDoOutput(true);
		httpsConnection.setRequestProperty("Accept-Encoding", "gzip,deflate,sdch");
		if (cookieList != null) {
			String cookies = generateCookie();
			if (cookies != null)
				httpsConnection.setRequestProperty("Cookie", cookies);
		}
		return httpsConnection;
	}

	/**
	 * Joins the reply's lines with no separator, so the lines "a" and "b" give "ab".
	 */
	public static synchronized String getData(Context mContext, final String urlstr, String data) throws Throwable {
		try {
			BufferedReader buffreader = new BufferedReader(getResponse(mContext, urlstr, data));
			StringBuffer stringbuffer = new StringBuffer();
			String line = "";
			while ((line = buffreader.readLine()) != null) {
				stringbuffer.append(line);
			}
			return stringbuffer.toString();
		} catch (Throwable e) {
			throw new Throwable(e);
		}
	}

	/**
	 * Closes the response stream, disconnects, and clears the field, so a second call does
	 * nothing.
	 */
	public static synchronized void closeConnection() throws Throwable {
		if (httpsConnection != null) {
			httpsConnection.getInputStream().close();
			httpsConnection.disconnect();
			httpsConnection = null;
		}
	}

	public String getCookieValue(String key) throws Throwable {
		return cookieList == null ? null : cookieList.get(key);
	}

	// Receive Cookie
	private static HashMap<String, String> cookieList = null;

	private static List<String> responseCookieList = null;

	public HashMap<String, String> getCookieList() {
		return cookieList;
	}

	/**
	 * Produces key=value pairs each ending in ';', so {SID=abc} gives "SID=abc;". It is called
	 * only when cookieList is non-null.
	 */
	private static String generateCookie() {
		StringBuffer cookies = new StringBuffer();
		for (Map.Entry<String, String> mapEntry : cookieList.entrySet()) {
			cookies.append(mapEntry.getKey());
			cookies.append("=");
			cookies.append(mapEntry.getValue());
			cookies.append(";");
		}
		return cookies.toString();
	}

	public static synchronized Reader getResponse(Context context, final String urlstr,String data) throws Throwable {
		Reader reader = null;
		// Having no network and getting a non-200 reply both throw a bare Throwable with no
		// message.
		if (!HttpConnection.isNetConnected()) {
			throw new Throwable();
		}
		getHttpsUrlConnection(urlstr);
		if (data != null) {
			OutputStreamWriter writer = new OutputStreamWriter(
					httpsConnection.getOutputStream(), "UTF-8");
			writer.write(data);
			writer.flush();
			writer.close();
		}
		if (httpsConnection.getResponseCode() == HttpsURLConnection.HTTP_OK) {
			responseCookieList = httpsConnection.getHeaderFields().get(
					"Set-Cookie");
			if (responseCookieList != null) {
				if (cookieList == null)
					cookieList = new HashMap<String, String>();
				// On each OK response that has Set-Cookie headers, the stored cookies are
				// replaced, not merged.
				cookieList.clear();
				for (int i = 0; i < responseCookieList.size(); i++) {
					int pos = responseCookieList.get(i).indexOf(";");
					// a cookie without attributes has no ';'
					if (pos < 0)
						pos = responseCookieList.get(i).length();
					String cookieKeyValue[] = responseCookieList.get(i)
							.substring(0, pos).split("=", 2);
					// A cookie with no '=', such as "flag; Path=/", is stored with an empty value.
					cookieList.put(cookieKeyValue[0], cookieKeyValue.length > 1 ? cookieKeyValue[1] : "");
				}
			}
			// The encoding is matched after trimming and Locale.ENGLISH lower-casing. gzip and
			// deflate are decoded, and any other value is read as is.
			if (httpsConnection.getHeaderField("Content-encoding") != null
					&& "gzip".equals(httpsConnection
							.getHeaderField("Content-encoding").trim()
							.toLowerCase(Locale.ENGLISH))) {
				reader = new InputStreamReader(new GZIPInputStream(
						httpsConnection.getInputStream()));
			} else if (httpsConnection.getHeaderField("Content-encoding") != null
					&& "deflate".equals(httpsConnection
							.getHeaderField("Content-encoding").trim()
							.toLowerCase(Locale.ENGLISH))) {
				reader = new InputStreamReader(new InflaterInputStream(
						httpsConnection.getInputStream()));
			} else {
				reader = new InputStreamReader(httpsConnection.getInputStream());
			}
			return reader;
		} else {
			// On a non-200 reply the connection is dropped and the field cleared before throwing,
			// so closeConnection is not needed afterwards.
			httpsConnection.disconnect();
			httpsConnection = null;
			throw new Throwable();
		}
	}
	
}
