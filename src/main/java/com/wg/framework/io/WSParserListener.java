/*
 * Callback contract for a web-service call: it supplies request parameters as a list or a string,
 * and parses the response from a Reader or a stream.
 */
package com.wg.framework.io;

import java.io.InputStream;
import java.io.Reader;
import java.util.List;

import org.apache.http.NameValuePair;

public interface WSParserListener {

	public void parseJsonResponse(Reader response);

	public void parseJsonResponse(InputStream response);

	public List<NameValuePair> generateWSParam();
	
	public String generateWSParamString();

}
