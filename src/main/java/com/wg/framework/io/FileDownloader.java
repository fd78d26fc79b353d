/*
 * Downloads a URL to a file in a given directory on a background task while a progress dialog is
 * shown. downloadFile builds a DownloadTask, which shows the dialog before running and streams the
 * HTTP response into a file named after the last path segment of the URL. It then dismisses the
 * dialog. Errors at each stage are logged and swallowed, so callers get neither a result nor a
 * failure signal.
 */
package com.wg.framework.io;

import android.content.Context;
import android.os.AsyncTask;

import com.wg.framework.http.HttpConnection;
import com.wg.framework.log.CustomLogHandler;
import com.wg.framework.view.ActivityHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

public class FileDownloader 
{
	private Context m_context;
	
	public FileDownloader(Context p_context) 
	{
		m_context = p_context;
	}
	
	public void downloadFile(String p_downloadUrl , String p_sdCardPath , String p_progressStr)
	{
		// Each call starts a new task; the empty-string argument reaches doInBackground as params
		// but is not read there.
		new DownloadTask(p_downloadUrl , p_sdCardPath , p_progressStr).execute("");
	}
	
	class DownloadTask extends AsyncTask<Object, Object, Object> 
	{
		String url = "";
		String sdCardPath = "";
		String progressStr = "";
		
		public DownloadTask(String p_downloadUrl , String p_sdCardPath , String p_progressStr)
		{
			url = p_downloadUrl;
			sdCardPath = p_sdCardPath;
			progressStr = p_progressStr;
		}
		
		@Override
		protected void onPreExecute() 
		{
			super.onPreExecute();
			try
			{
				ActivityHelper.showProgressDialog(m_context ,  progressStr, true);
			}
			catch (Throwable e)
			{
				CustomLogHandler.printErrorlog(e);
			}
		}
		
		@Override
		protected Object doInBackground(Object... params) 
		{
			File SDCardRoot;
			InputStream inputStream = null;
			FileOutputStream fileOutput = null;
			try
			{
				// Example: for a URL ending in /files/a.pdf the name is a.pdf; a URL with no slash
				// keeps the whole string, since lastIndexOf returns -1 and substring then starts
				// at 0.
				String fileName = url.substring(url.lastIndexOf('/')+1);
				SDCardRoot = new File(sdCardPath+File.separator+fileName);
				 inputStream =  HttpConnection.getData(url,null,null,null);
				 fileOutput = new FileOutputStream(SDCardRoot);
				
			      byte[] buffer = new byte[1024];
			      int bufferLength = 0; 
			      // Copies in 1024-byte chunks until read returns -1 at end of stream.
			      while ( (bufferLength = inputStream.read(buffer)) > 0 ) 
			      {
			    	  fileOutput.write(buffer, 0, bufferLength);
			      }
			      fileOutput.close();   
			}
			catch (Throwable e)
			{
				CustomLogHandler.printErrorlog(e);
			}
			finally
			{
				try
				{
					// Closing a FileOutputStream a second time has no effect; this close matters
					// when an exception skipped the one inside the try.
					if (fileOutput != null) fileOutput.close();
				}
				catch (Throwable e)
				{
					CustomLogHandler.printErrorlog(e);
				}
				try
				{
					if (inputStream != null) inputStream.close();
				}
				catch (Throwable e)
				{
					CustomLogHandler.printErrorlog(e);
				}
			}
			return null;
		}
		
		@Override
		protected void onPostExecute(Object result)
		{
			super.onPostExecute(result);
		    try
		    {
				// Runs on the UI thread after doInBackground whether or not the download
				// succeeded, because every error there is caught.
				ActivityHelper.dismissProgressDialog();
			}
			catch (Throwable e)
			{
				CustomLogHandler.printErrorlog(e);
			}

		}
	} 
}
