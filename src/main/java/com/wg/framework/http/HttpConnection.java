/*
 * Sends HTTP requests through one shared static HttpURLConnection and keeps session cookies
 * between requests. getHttpUrlConnection opens the connection and attaches the stored cookies.
 * getResponse and the stream-returning getData first need a connected network, then write an
 * optional UTF-8 body; on a 200 reply they replace the stored cookies from Set-Cookie and hand
 * back a reader or stream, gzip-decoded when the server says so. The string getData reads that
 * reader to the end and then calls closeConnection. getHttpUrlConnection, getData, getResponse and
 * closeConnection are synchronized on the class because they share the connection and the cookie
 * map.
 */
package com.wg.framework.http;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.wg.framework.core.AppConstant;
import com.wg.framework.exception.CustomException;
import com.wg.framework.exception.ExceptionConstants;
import com.wg.framework.io.WSParserListener;
import com.wg.framework.log.CustomLogHandler;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.zip.GZIPInputStream;

/** 
 * @ClassName	: HttpConnection
 * @Description	: Implementation of the HTTP connection and its various functions.
 */
public class HttpConnection {

	/**
	 * The class simple name.
	 */
	private static final String TAG = HttpConnection.class.getSimpleName();

	/**
	 * The current HTTP connection.
	 */
	private static HttpURLConnection httpConnection;

	/**
	 * Opens a new connection for urlstr and stores it in the shared field, replacing any earlier
	 * one, so the request steps that follow must finish on that field before another call opens a
	 * new one. output should be true only when a body will be written, and contentType is set only
	 * when non-null.
	 */
	public static synchronized HttpURLConnection getHttpUrlConnection(String urlstr, String contentType, boolean output)
			throws Throwable {
		URL url = new URL(urlstr);
		httpConnection = (HttpURLConnection) url.openConnection();
		httpConnection.setConnectTimeout(HttpConstants.connectionTimeout);
		httpConnection.setReadTimeout(HttpConstants.readTimeout);
		// Sets a process-wide system property rather than a per-connection option, so it turns off
		// keep-alive reuse for every later connection in the app.
		System.setProperty("http.keepAlive", "false");
		httpConnection.setUseCaches(false);
		httpConnection.setDoOutput(output);
		if (contentType != null)
			httpConnection.setRequestProperty("content-type", contentType);
		httpConnection.setRequestProperty("Accept-Encoding", "gzip,deflate,sdch");
		// Cookies are attached only after an earlier OK response has created the map.
		if (cookieList != null) {
			String cookies = generateCookie();
			if (cookies != null)
				httpConnection.setRequestProperty("Cookie", cookies);
		}
		return httpConnection;
	}

	/**
	 * Checks if is net connected.
	 * 
	 * @return true if an internet connection is available
	 * @throws Throwable
	 */
	public static boolean isNetConnected() throws Throwable {
		// Returns true if any network the system reports is in the CONNECTED state; the loop does
		// not stop at the first match. AppConstant.appContext must be set before the first call.
		boolean isNetConnected = false;
		ConnectivityManager cm = (ConnectivityManager) AppConstant.appContext.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (cm != null) {
			NetworkInfo[] activenetworkinfo = cm.getAllNetworkInfo();
			if (activenetworkinfo != null) {
				for (int i = 0; i < activenetworkinfo.length; i++) {
					NetworkInfo networkinfo = activenetworkinfo[i];
					if (networkinfo.getState() == NetworkInfo.State.CONNECTED)
						isNetConnected = true;
				}
			}
		}
		CustomLogHandler.printDebuglog(TAG, "====isNetConnected====" + isNetConnected);
		return isNetConnected;
	}

	/**
	 * Joins the reply's lines with no separator, so a body with the lines "a" and "b" comes back
	 * as "ab". Any failure is logged and rethrown wrapped in a new Throwable.
	 */
	public static synchronized String getData(String urlstr, String data, String contenttype) throws Throwable {
		BufferedReader buffreader = null;
		try {
			buffreader = new BufferedReader(getResponse(urlstr, data, contenttype, null));
			StringBuffer stringbuffer = new StringBuffer();
			String line = "";
			while ((line = buffreader.readLine()) != null) {
				stringbuffer.append(line);
			}
			return stringbuffer.toString();
		} catch (Throwable e) {
			CustomLogHandler.printErrorlog(e);
			throw new Throwable(e);
		} finally {
			if (buffreader != null) {
				buffreader.close();
				closeConnection();
			}
		}
	}

	/**
	 * Makes the same request as getResponse but returns a raw InputStream, and sends data without
	 * escaping it. Without a network it throws a bare Throwable instead of a CustomException. If
	 * the caller gets the stream back, the caller owns it and should call closeConnection after
	 * reading it.
	 */
	public static synchronized InputStream getData(String urlstr, String data, String contenttype, WSParserListener wsParserListener)
			throws SocketTimeoutException, IOException, Throwable {
		InputStream inputStream = null;
		if (!isNetConnected()) {
			throw new Throwable();
		}
		if (data != null)
			getHttpUrlConnection(urlstr, contenttype, true);
		else
			getHttpUrlConnection(urlstr, contenttype, false);
		try {
			if (data != null) {
				OutputStreamWriter writer = new OutputStreamWriter(httpConnection.getOutputStream(), "UTF-8");
				writer.write(data);
				writer.flush();
				writer.close();
			}
			// Only status 200 counts as success; any other status becomes a CustomException with
			// the unableToConnectServer message.
			if (httpConnection.getResponseCode() == HttpURLConnection.HTTP_OK) {
				// Each OK response that has Set-Cookie headers replaces all stored cookies instead
				// of merging with them, so a cookie the server did not resend is dropped.
				responseCookieList = httpConnection.getHeaderFields().get("Set-Cookie");
				if (responseCookieList != null) {
					if (cookieList == null)
						cookieList = new HashMap<String, String>();
					cookieList.clear();
					for (int i = 0; i < responseCookieList.size(); i++) {
						int pos = responseCookieList.get(i).indexOf(";");
						// a cookie without attributes has no ';'
						if (pos < 0)
							pos = responseCookieList.get(i).length();
						// Keeps the text before the first ';' and splits only at the first '=', so
						// "SID=a=b; Path=/" is stored as key "SID" with value "a=b".
						String cookieKeyValue[] = responseCookieList.get(i).substring(0, pos).split("=", 2);
						cookieList.put(cookieKeyValue[0], cookieKeyValue[1]);
					}
				}
				if (httpConnection.getHeaderField("Content-encoding") != null
						&& "gzip".equals(httpConnection.getHeaderField("Content-encoding").trim().toLowerCase(Locale.ENGLISH))) {
					inputStream = new GZIPInputStream(httpConnection.getInputStream());
				} else {
					inputStream = httpConnection.getInputStream();
				}
				if (wsParserListener != null) {
					wsParserListener.parseJsonResponse(inputStream);
					return null;
				} else
					return inputStream;
			} else {
				throw new CustomException(AppConstant.unableToConnectServer, ExceptionConstants.CUSTOM_ERROR_CODE);
			}
		} catch (SocketTimeoutException socketTimeoutException) {
			// SocketTimeoutException is a subclass of IOException, so its catch has to come first;
			// in this method both map to the same message.
			CustomLogHandler.printErrorlog(socketTimeoutException);
			throw new CustomException(AppConstant.unableToConnectServer, ExceptionConstants.CUSTOM_ERROR_CODE, socketTimeoutException);
		} catch (IOException iOException) {
			CustomLogHandler.printErrorlog(iOException);
			throw new CustomException(AppConstant.unableToConnectServer, ExceptionConstants.CUSTOM_ERROR_CODE, iOException);
		}
	}

	/**
	 * Closes the response stream and, even if that throws, disconnects and clears the field, so a
	 * second call does nothing.
	 */
	public static synchronized void closeConnection() throws Throwable {
		if (httpConnection != null) {
			try {
				httpConnection.getInputStream().close();
			} finally {
				httpConnection.disconnect();
				httpConnection = null;
			}
		}
	}

	/**
	 * Returns null both when no OK response has stored cookies yet and when key is absent.
	 */
	public String getCookieValue(String key) throws Throwable {
		synchronized (HttpConnection.class) {
			return cookieList == null ? null : cookieList.get(key);
		}
	}

	// Receive Cookie
	private static HashMap<String, String> cookieList = null;
	private static List<String> responseCookieList = null;

	public HashMap<String, String> getCookieList() throws Throwable {
		return cookieList;
	}

	// Generate Cookie
	private static String generateCookie() throws Throwable {
		// Builds the Cookie header as key=value pairs, each followed by ';'. For example,
		// {SID=abc, lang=en} gives "SID=abc;lang=en;" in HashMap iteration order.
		StringBuffer cookies = new StringBuffer();
		for (Map.Entry<String, String> mapEntry : cookieList.entrySet()) {
			cookies.append(mapEntry.getKey());
			cookies.append("=");
			cookies.append(mapEntry.getValue());
			cookies.append(";");
		}
		return cookies.toString();
	}

	/**
	 * Opens the shared connection with doOutput set only when data is non-null. On status 200 it
	 * stores cookies and returns a Reader in the platform default charset over the possibly
	 * gzip-decoded body.
	 */
	public static synchronized Reader getResponse(String urlstr, String data, String contenttype, WSParserListener wsParserListener)
			throws Throwable {
		Reader reader = null;
		if (!isNetConnected()) {
			throw new CustomException(AppConstant.noInternetConnection, ExceptionConstants.CUSTOM_ERROR_CODE);
		}
		if (data != null)
			getHttpUrlConnection(urlstr, contenttype, true);
		else
			getHttpUrlConnection(urlstr, contenttype, false);
		try {
			if (data != null) {
				OutputStreamWriter writer = new OutputStreamWriter(httpConnection.getOutputStream(), "UTF-8");
				// Each single quote is escaped with a backslash before the body is sent, so a'b is
				// written as a\'b.
				data = data.replace("'", "\\'");
				writer.write(data);
				writer.flush();
				writer.close();
			}
			if (httpConnection.getResponseCode() == HttpURLConnection.HTTP_OK) {
				responseCookieList = httpConnection.getHeaderFields().get("Set-Cookie");
				if (responseCookieList != null) {
					if (cookieList == null)
						cookieList = new HashMap<String, String>();
					cookieList.clear();
					for (int i = 0; i < responseCookieList.size(); i++) {
						int pos = responseCookieList.get(i).indexOf(";");
						// a cookie without attributes has no ';'
						if (pos < 0)
							pos = responseCookieList.get(i).length();
						String cookieKeyValue[] = responseCookieList.get(i).substring(0, pos).split("=", 2);
						cookieList.put(cookieKeyValue[0], cookieKeyValue[1]);
					}
				}
				if (httpConnection.getHeaderField("Content-encoding") != null
						&& "gzip".equals(httpConnection.getHeaderField("Content-encoding").trim().toLowerCase(Locale.ENGLISH))) {
					reader = new InputStreamReader(new GZIPInputStream(httpConnection.getInputStream()));
				} else {
					reader = new InputStreamReader(httpConnection.getInputStream());
				}
				// With a listener, parsing runs inside this synchronized call and null is
				// returned. Without one, the caller reads the reader and then calls
				// closeConnection.
				if (wsParserListener != null) {
					wsParserListener.parseJsonResponse(reader);
					return null;
				} else
					return reader;
			} else {
				throw new CustomException(AppConstant.unableToConnectServer, ExceptionConstants.CUSTOM_ERROR_CODE);
			}
		} catch (SocketTimeoutException e) {
			CustomLogHandler.printErrorlog(e);
			// A timeout gets the connectionTimeOut message, while other I/O failures get
			// unableToConnectServer.
			throw new CustomException(AppConstant.connectionTimeOut, ExceptionConstants.CUSTOM_ERROR_CODE, e);
		} catch (IOException e) {
			CustomLogHandler.printErrorlog(e);
			throw new CustomException(AppConstant.unableToConnectServer, ExceptionConstants.CUSTOM_ERROR_CODE, e);
		}
	}
}
