/*
 * Downloads a URL in the background and hands the chosen JSON fields to a callback on the UI
 * thread. fetch stores the URL and column names in shared fields and starts a FetchTask. The
 * task's background step keeps the response bytes, and onPostExecute parses them and calls the
 * callback, so setCallback must come before a result arrives.
 */
package www.kdict.net.network;

import android.os.AsyncTask;
import android.os.RemoteException;
import android.util.Log;

import java.io.IOException;

import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.BasicResponseHandler;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONException;
import org.json.JSONObject;

public class RemoteFetcher {
	public interface Callback {
		void onResult(String... result) throws RemoteException;
	}

	private String url;
	private String[] columns;
	private Callback callback;

	public RemoteFetcher() {
		
	}
	
	/**
	 * The task reads these fields when it runs, so calling fetch again before an earlier task
	 * finishes makes that task use the newer URL or columns.
	 */
	public void fetch(String url, String... columns) {
		this.url = url;
		this.columns = columns;
		FetchTask task = new FetchTask();
		task.execute();
	}
	
	public void setCallback(Callback c) {
		callback = c;
	}

	
	private class FetchTask extends AsyncTask<String, Void, String> {
		byte[] responseBytes;
		private final HttpClient client = new DefaultHttpClient();
		
		@Override
		protected String doInBackground(String... params) {
			return request(params);
		}
		
		@Override
		protected void onPostExecute(String result) {
			parseResponse(result);
		}
		
		protected String request(String... params) {
			Log.d("data", "333333333333");
			
			try {
				HttpGet get = new HttpGet(url);
				BasicResponseHandler resHandler = new BasicResponseHandler();
				// BasicResponseHandler throws for statuses of 300 and above, and any exception
				// leaves responseBytes null, which parseResponse reports by calling onResult with
				// no arguments.
				String response = client.execute(get, resHandler);
				responseBytes = response.getBytes("UTF-8");
			} catch (ClientProtocolException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}
			
			return null;
		}
		
		protected void parseResponse(String result) {
			try {				
				if (responseBytes != null) {
					String[] items = new String[columns.length];
					
					JSONObject json = new JSONObject(new String(responseBytes));
					
					for (int i = 0; i < columns.length; i++) {
						// getString throws JSONException when a column is missing, and the catch
						// below then logs it without calling the callback.
						items[i] = json.getString(columns[i]);
					}
					
					if (items.length > 0) {
						callback.onResult(items);
					}
				} else {
					callback.onResult();
				}
			} catch (JSONException e) {
				e.printStackTrace();
				Log.d("data", e.getMessage());
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}
	}
}
