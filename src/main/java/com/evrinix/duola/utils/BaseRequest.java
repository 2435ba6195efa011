/*
 * Runs one HTTP or HTTPS request on a background thread and hands the result to a LoadCallback on
 * the UI thread. execute may first show a blocking progress dialog. An AsyncTask then builds query
 * parameters with addAppId and fetches the body with requestHttp or requestHttps, chosen by
 * getProtocol. The body goes to the subclass's parseResponse, and onPostExecute closes the dialog,
 * runs convertResult and calls onLoaded or onFailed. Subclasses supply the URL, messages, parsing
 * and conversion, and may override getMethod and getProtocol; failures on the background thread
 * write the shared errorMessage and exception fields.
 */
package com.evrinix.duola.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Build;
import android.util.Log;
import android.widget.Toast;

import com.evrinix.duola.cotrol.DuolaController;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;

public abstract class BaseRequest<ParamT, ResultT, ResponseT> {
	private Context context;

	private static final String charset = "utf8";
	private String TAG = "Duola";
	private String errorMessage;
	private Exception exception;
	private String mHttpKey="";
	private String postData;
	/**
	 * Each instance has its own cached pool, so several execute calls on one instance can fetch in
	 * parallel instead of queuing on AsyncTask's default serial executor.
	 */
	private ExecutorService executor = Executors.newCachedThreadPool();
	public final void setHttpKey(String key){
		mHttpKey=key;
	}
	public final String getHttpKey(){
		return mHttpKey;
	}
	public BaseRequest(Context context) {
		this.context = context;
	}

	private Context getContext() {
		return this.context;
	}

	/**
	 * Only a Map parameter gets the SDK app id: the map itself is modified by putting the id under
	 * "appid" and is returned as the query parameters. Null or any non-Map parameter yields null,
	 * so the request carries no query string. Appending "" turns the app id into a String whatever
	 * its type.
	 */
	public Map<String, String> addAppId(ParamT paramT) {
		Map<String, String> result = null;
		if (paramT == null)
			return result;
		if (paramT instanceof Map<?, ?>) {
			((Map<String, String>) paramT).put("appid", DuolaController
					.getInstance().getSdkInfo().getAppId()+"");
			result = (Map<String, String>) paramT;
		}
		return result;
	}

	/**
	 * Shorthand for execute with no request body.
	 */
	private void execute(ParamT param, LoadCallback<ResultT> result,
		    boolean bProgress) {
		    execute(param, result, bProgress, null);
		}
	@SuppressLint("NewApi")
	public final void execute(ParamT param, LoadCallback<ResultT> doAfter,
							  boolean bProgress, String post) {
		// The background fetch sends this call's own body, even if execute is called again before
		// it runs.
		this.postData = post;
		if (bProgress) {
			// The dialog cannot be cancelled by the user; only onPostExecute closes it.
			progressDialog = new ProgressDialog(context);
			progressDialog.setCancelable(false);
			progressDialog.setMessage(getProgressMessage());
			try {
				// A context that is not an Activity makes this cast throw; the catch swallows it
				// and the request goes on without a dialog. A finishing Activity also gets no
				// dialog.
				Activity activity = (Activity) context;
				if (activity != null && !activity.isFinishing()) {
					if (!progressDialog.isShowing()) {
						progressDialog.show();
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		// this call's own dialog, so a later execute's dialog is not the one dismissed here
		final ProgressDialog dialog = progressDialog;
		@SuppressWarnings("rawtypes")
		BaseRequest request = this;
		AsyncTask<String, Integer, ResponseT> task = new AsyncTask<String, Integer, ResponseT>() {

			@Override
			protected final ResponseT doInBackground(String... params) {
				// The varargs passed to the task are ignored; everything comes from the enclosing
				// request.
				return this.fetchResponse();
			}

			private ResponseT fetchResponse() {
				ResponseT response = null;
				Map<String, String> paramsMap = addAppId(param);
				byte[] content;
				// Any protocol other than exactly "http" goes through the HTTPS path.
				if (getProtocol().equals("http")) {
					content = requestHttp(getUrl(),paramsMap, post);
				} else {
					content = requestHttps(getUrl(), paramsMap,post);
				}
				// A null body, from a non-200 status or an exception, skips parsing, and the null
				// response sends onPostExecute down the failure path.
				if (content != null) {
					response = parseResponse(content);
					if (response == null) {
						errorMessage = "failed to parse response to:";
						exception = null;
					}
				}
				return response;
			}

			@Override
			protected final void onPostExecute(ResponseT response) {
				// Dismissal is wrapped because the dialog's window may already be gone, for
				// example if the Activity finished meanwhile.
				if (bProgress) {
					try {
						if (dialog.isShowing()) {
							dialog.dismiss();
						}
						
					} catch (Exception e) {
						Log.e(TAG, "cannot close dialog due to: ", e);
					}
				}

				// A null response and a null converted result both end in onFailed, preceded by
				// the subclass toast when getToastMessage is neither null nor empty. Exactly one
				// of onLoaded or onFailed runs per call.
				if (response != null) {
					ResultT  r = convertResult(response);
					if (r == null) {
						if (getToastMessage() != null
								&& !getToastMessage().equals("")) {
							Toast.makeText(request.context, getToastMessage(),
									Toast.LENGTH_SHORT).show();
						}
						doAfter.onFailed();
					} else {
						doAfter.onLoaded(r);
					}
				}else {
					if (getToastMessage() != null
							&& !getToastMessage().equals("")) {
						Toast.makeText(request.context, getToastMessage(),
								Toast.LENGTH_SHORT).show();
					}
					doAfter.onFailed();
				}

			}
		};
		// Before Honeycomb executeOnExecutor is unavailable, so the default executor is used; the
		// "" argument is never read.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
			task.execute("");
		} else {
			task.executeOnExecutor(executor);
		}
	}

	public abstract String getProgressMessage();

	public abstract String getToastMessage();

	public abstract ResponseT parseResponse(byte[] content);

	public abstract ResultT convertResult(ResponseT response);

	public abstract String getUrl();

	private static String getHostUrl() {
		return AppConfig.getGateHost();
	}

	/**
	 * Any value other than "GET" enables output and lets the post body be sent.
	 */
	protected String getMethod() {
		return "GET";
	}

	/**
	 * Returning anything other than "http" selects requestHttps.
	 */
	protected String getProtocol() {
		return "http";
	}

	ProgressDialog progressDialog;

	/**
	 * Builds the query string, replaces %HOSTURL% with the gate host, sends the request and
	 * returns the whole body only on status 200. Any other status or any exception gives null, and
	 * exceptions also set errorMessage and exception.
	 */
	private byte[] requestHttps(String urlInterface, Map<String, String> params, String postData) {
        byte[] result = null;
		InputStream in = null;
        Context context = getContext();
        String hostURL = AppConfig.getGateHost();
		
        StringBuffer sb = new StringBuffer(urlInterface);
        if (params != null) {
        	// Keys go in as they are and only values are URL-encoded as UTF-8, with null values
        	// sent as empty. The trailing character is then cut: {appid=7} gives url?appid=7, and
        	// an empty map leaves url plus "?", which the cut removes.
        	sb.append("?");
            for (Map.Entry<String, String> entry: params.entrySet()) {
            	sb.append(entry.getKey());
            	sb.append("=");
            	String valueString = entry.getValue();
            	if(valueString == null) {
            		valueString = "";
            	}
            	try {
					sb.append(URLEncoder.encode(valueString, charset));
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
            	sb.append("&");
			}
            sb.setLength(sb.length() - 1);
        }
		
		String targetURL = sb.toString();

        try {
			Log.d(TAG, hostURL);
            // A URL from getUrl may contain %HOSTURL%, so subclasses can give paths relative to
            // the configured gate host.
            targetURL = targetURL.replace("%HOSTURL%", hostURL);
			Log.d(TAG, targetURL);
			 SSLContext sc;
		     sc = SSLContext.getInstance("TLS");
		     // default trust managers: server certificates are verified
		     sc.init(null, null, null);
		     
             URL url = new URL(targetURL);
             HttpsURLConnection connection = (HttpsURLConnection) url.openConnection();
             connection.setSSLSocketFactory(sc.getSocketFactory());
             // Reads time out after 10 seconds and connecting after 30; a timeout throws and lands
             // in the catch below.
             connection.setReadTimeout(10000);
             connection.setConnectTimeout(30000);

             connection.setRequestMethod(getMethod());
             connection.setDoInput(true);  
             if (!getMethod().equals("GET")) {
            	 connection.setDoOutput(true);  
            	 connection.setUseCaches(false);
             }
             
             connection.connect();
             
             	// The body is written after connect and before getResponseCode, only for non-GET
             	// methods with a non-empty body. getBytes uses the platform default charset.
             	if (!getMethod().equals("GET") && postData != null && !postData.isEmpty()) {
					OutputStream out = connection.getOutputStream();
					out.write(postData.getBytes());
					out.flush();
				}
             
             int responseCode = connection.getResponseCode();
             
             Log.d(TAG, "The responseCode is: " + responseCode);
             // Only 200 counts as success; other 2xx codes such as 204 also yield null.
             if (responseCode == 200) {
            	 
            	in = connection.getInputStream();
     			if (in != null) {
         			sb.setLength(0);
         			ByteArrayOutputStream out = new ByteArrayOutputStream();
         			byte[] buf = new byte[10240];
         			int len = 0;
         			// Copies the stream in 10 KB chunks until read stops returning data, holding
         			// the whole body in memory.
         			while ((len = in.read(buf)) > 0) {
         				out.write(buf, 0, len);
         			}
         			result = out.toByteArray(); 
         			try {
         				in.close();
         			} catch (IOException e) {
         				Log.e(TAG, "input stream close error");
         			}
         		}
             }
            
		} catch (Exception  e) {
        	e.printStackTrace();
            errorMessage = "error when getHttpResponseContent";
            exception = e;
        } finally {
        	// Closes the stream when the normal path did not, such as after a read error.
        	if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
					Log.e(TAG, "input stream close error");
				}
			}
        }
        return result;
	}
	/**
	 * Same flow as requestHttps over plain HTTP without an SSL context. A non-200 status returns
	 * null at once, and the finally block still runs.
	 */
	private byte[] requestHttp(String urlInterface, Map<String, String> params, String postData) {
        byte[] result = null;
        InputStream in = null;
        Context context = getContext();
        String hostURL = AppConfig.getGateHost();
		
        StringBuffer sb = new StringBuffer(urlInterface);
        if (params != null) {
            sb.append("?");
            for (Map.Entry<String, String> entry: params.entrySet()) {
            	sb.append(entry.getKey());
            	sb.append("=");
            	String valueString = entry.getValue();
            	if(valueString == null) {
            		valueString = "";
            	}
            	try {
					sb.append(URLEncoder.encode(valueString, charset));
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
            	sb.append("&");
			}
            sb.setLength(sb.length() - 1);
        }
		
		String targetURL = sb.toString();

        try {
			Log.d(TAG, hostURL);
            targetURL = targetURL.replace("%HOSTURL%", hostURL);
            URL url = new URL(targetURL);
            HttpURLConnection connection = (HttpURLConnection) url.openConnection();
            connection.setReadTimeout(10000);
            connection.setConnectTimeout(30000);

            connection.setRequestMethod(getMethod());
            connection.setDoInput(true);
       
            if (!getMethod().equals("GET")) {
           	 connection.setDoOutput(true);  
           	 connection.setUseCaches(false);
            }
            
            connection.connect();
 
            	if (!getMethod().equals("GET") && postData != null && !postData.isEmpty()) {
					OutputStream out = connection.getOutputStream();
					out.write(postData.getBytes());
					out.flush();
				}
            
            if (connection.getResponseCode() != 200) {
            	return null;
            }
			
			in = connection.getInputStream();
			if (in != null) {
    			sb.setLength(0);
    			ByteArrayOutputStream out = new ByteArrayOutputStream();
    			byte[] buf = new byte[10240];
    			int len = 0;
    			while ((len = in.read(buf)) > 0) {
    				out.write(buf, 0, len);
    			}
    			result = out.toByteArray(); 
    			
    			try {
    				in.close();
				} catch (IOException e) {
					Log.e(TAG, "input stream close error");
				}
    		}
			
		} catch (Exception e) {
        	e.printStackTrace();
            errorMessage = "error when getHttpResponseContent";
            exception = e;
        } finally {
        	if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
					Log.e(TAG, "input stream close error");
				}
			}
        }
        return result;
	}
}
