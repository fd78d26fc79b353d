/*
 * Uploads one file by HTTP POST as a single multipart/form-data part on its own thread. send
 * starts the thread. run checks connectivity, writes the boundary and part headers, streams the
 * file body, closes the boundary, then reads and logs each response line. Any failure, including
 * no connection, is replaced by a generic CustomException with code 2 and passed to
 * customException, which shows it as a toast on the UI thread; the context must be an Activity for
 * that step.
 */
package com.wg.framework.io;

import android.app.Activity;
import android.content.Context;
import android.widget.Toast;

import com.wg.framework.core.AppConstant;
import com.wg.framework.exception.CustomException;
import com.wg.framework.http.HttpConnection;
import com.wg.framework.log.CustomLogHandler;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

public class FileUpload extends Thread {
	private Context context;
	private String url;
	private static final String TAG = FileUpload.class.getSimpleName();
	private String filePath;

	public FileUpload(Context p_context, String p_Url,String imgPath) {
		context = p_context;
		url = p_Url;
		filePath = imgPath;
	}
	public void send()
	{
		// Thread.start runs run() on a new thread; calling send twice on one instance throws
		// IllegalThreadStateException.
		start();
	}

	public void run() {
		super.run();
		FileInputStream fileInputStream = null;
		HttpURLConnection conn = null;
		DataOutputStream dos = null;
		try {
			if(!HttpConnection.isNetConnected())
			{
				// Thrown only to reach the catch below, which replaces it with the generic upload
				// error.
				throw new CustomException(AppConstant.noInternetConnection, 2);
			}
			String existingFileName = filePath;
			fileInputStream = new FileInputStream(new File(existingFileName) );
			URL connectURL = new URL(url);		
			conn = (HttpURLConnection) connectURL.openConnection();
			conn.setDoInput(true);
			conn.setDoOutput(true);
			conn.setUseCaches(false);
			conn.setRequestMethod("POST");
			conn.setRequestProperty("Connection", "Keep-Alive");
			// The boundary literal here must match the delimiter lines written before and after
			// the file body.
			conn.setRequestProperty("Content-Type", "multipart/form-data;boundary="+"*****");
			dos = new DataOutputStream( conn.getOutputStream() );
			dos.writeBytes("--" + "*****" + "\r\n"); 
			dos.writeBytes("Content-Disposition: post-data; name=uploadedfile;filename="+filePath +"\r\n");
			dos.writeBytes("\r\n");
			CustomLogHandler.printDebuglog(TAG,"Headers are written");
			
			// The buffer is sized by the first available() call and later reads are capped at 1000
			// bytes; example: for a 5000-byte file where available() reports 5000, one read fills
			// the buffer, then available() is 0 and the loop ends.
			int bytesAvailable = fileInputStream.available();
			int bufferSize = bytesAvailable;
			byte[] buffer = new byte[bufferSize];
			int bytesRead = fileInputStream.read(buffer, 0,bufferSize);
			while (bytesRead > 0)
				{
				  dos.write(buffer, 0, bytesRead);
				  bytesAvailable = fileInputStream.available();
				  bufferSize = Math.min(bytesAvailable, 1000);
				  bytesRead = fileInputStream.read(buffer, 0,bufferSize);   
				}
			
			// A CRLF ends the body, then the closing delimiter carries two trailing dashes.
			dos.writeBytes("\r\n");
			dos.writeBytes("--" + "*****" + "--" + "\r\n"); 
			
			fileInputStream.close();
			dos.flush(); 
			dos.close(); 
			CustomLogHandler.printDebuglog(TAG,"File is written");
			// Reading the response completes the request; its lines are only logged, not returned.
			BufferedReader reader = new BufferedReader(new InputStreamReader(conn.getInputStream()));
			String message = "";
			while ((message = reader.readLine()) != null) {
				CustomLogHandler.printDebuglog(TAG,"Message: "+message);				
				}
			reader.close();
		}
		catch (Throwable e) {
			// The caught cause is dropped, so only the generic message reaches the user and the
			// log.
			customException(new CustomException("Error in file uploading...",2));
		}	
		finally {
			// These closes cover paths where an exception skipped the closes inside the try.
			try { if (fileInputStream != null) fileInputStream.close(); } catch (Exception ignored) {}
			try { if (dos != null) dos.close(); } catch (Exception ignored) {}
			if (conn != null) conn.disconnect();
		}
	}
public void customException(final CustomException ex) 
	{
		((Activity) context).runOnUiThread(new Runnable() {
		public void run() {
			// Only code 2 shows a toast; the exception is logged either way.
			if(ex.getErrorCode()==2)
			{	
				
				Toast.makeText(context, ex.getErrorMessage()+"", Toast.LENGTH_SHORT).show();	
			}
			CustomLogHandler.printErrorlog(ex);
		}
		});
	}
}
