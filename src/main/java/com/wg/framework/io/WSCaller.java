/*
 * Runs a web-service request off the UI thread and returns the response Reader from
 * doInBackground, or null if the call throws.
 */
package com.wg.framework.io;

import android.os.AsyncTask;

import com.wg.framework.http.HttpConnection;
import com.wg.framework.log.CustomLogHandler;

import java.io.Reader;

public class WSCaller extends AsyncTask<Object, Integer, Reader> {
	private Reader response = null;

	@Override
	protected Reader doInBackground(Object... params) {
		response = null;

		try {
			// params must hold the listener at index 0, the URL at 1 and an optional string at 2;
			// a null at index 2 is passed on as null instead of calling toString on it.
			if (params[2] == null) {
				response = HttpConnection.getResponse(params[1].toString(),
						null, null, (WSParserListener) params[0]);
			} else {
				response = HttpConnection.getResponse(params[1].toString(),
						params[2].toString(), null, (WSParserListener) params[0]);
			}
		} catch (Throwable e) {
			CustomLogHandler.printErrorlog(e);
		}
		return response;
	}

}
