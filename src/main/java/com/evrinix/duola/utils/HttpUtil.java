/*
 * Wraps the Apache HttpClient classes bundled with Android. The public httpGet and httpPost create
 * a new client per call and return the raw HttpResponse, leaving status and body to the caller.
 * The private path builds a POST with JSON and gzip headers and runs it through execute with
 * connect and read timeouts. execute returns a body only for status 200, and the body is decoded
 * as UTF-8, gunzipped first when the response declares gzip encoding. Any other status yields an
 * empty string or null rather than an exception, while network failures propagate as IOException.
 */
package com.evrinix.duola.utils;

import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.util.ArrayList;
import java.util.zip.GZIPInputStream;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicHeader;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;

public final class HttpUtil {
    private static final String CHARSET = "UTF8";
    private static String CONTENT_TYPE = "Content-Type";
    private static int retryDelay = 500;
    /**
     * Used for both the connect timeout and the socket read timeout, in milliseconds.
     */
    private static int DEFAULT_TIMEOUT = 15000;
    private static final String TAG = HttpUtil.class.getSimpleName();
    /**
     * Shared by every default POST. Because it asks for gzip, each body reader checks
     * Content-Encoding before decoding.
     */
    private static final Header[] DEFAULT_HEADERS = new Header[]{new BasicHeader("Accept", "application/json"), new BasicHeader(CONTENT_TYPE, "application/json"), new BasicHeader("Accept-Encoding", "gzip")};

    /**
     * POSTs with no body. It returns "" when the status is not 200 and returns gunzipped text when
     * the header value contains "gzip".
     */
    private static String fetchJson(String url) throws ClientProtocolException, IOException {
        String mJsonString = "";
        int timoutInMills = DEFAULT_TIMEOUT;
        HttpUriRequest request = buildDefaultPost(url, (HttpEntity)null);
        HttpEntity entity = execute(request, timoutInMills);
        if(entity == null) {
            return mJsonString;
        } else {
            Header header = entity.getContentEncoding();
            if(header != null) {
                String contentEncoding = header.getValue();
                if(contentEncoding != null && contentEncoding.contains("gzip")) {
                    Log.d(TAG, "Json string is gziped.");
                    return gunzipToString(entity.getContent());
                }
            }

            // EntityUtils uses the charset declared by the response and falls back to UTF8 only
            // when none is given.
            mJsonString = EntityUtils.toString(entity, "UTF8");
            return mJsonString;
        }
    }

    private static String fetchJsonBody(String url) throws ClientProtocolException, IOException {
        String mJsonString = "";
        int timoutInMills = DEFAULT_TIMEOUT;
        HttpUriRequest request = buildDefaultPost(url, (HttpEntity)null);
        HttpEntity entity = execute(request, timoutInMills);
        if(entity == null) {
            return mJsonString;
        } else {
            Header header = entity.getContentEncoding();
            if(header != null) {
                String contentEncoding = header.getValue();
                if(contentEncoding != null && contentEncoding.contains("gzip")) {
                    Log.d(TAG, "Json string is gziped.");
                    return gunzipToString(entity.getContent());
                }
            }

            mJsonString = EntityUtils.toString(entity, "UTF8");
            return mJsonString;
        }
    }

    /**
     * A null data posts with no body; otherwise the text is sent as a UTF-8 StringEntity. The
     * timeout comes from the caller.
     */
    private static String postJson(String url, String data, int timoutInMills) throws ClientProtocolException, IOException {
        String mJsonString = "";
        Object entity = null;
        if(data != null) {
            entity = new StringEntity(data, "UTF8");
        }

        HttpUriRequest request = buildDefaultPost(url, (HttpEntity)entity);
        HttpEntity responseentity = execute(request, timoutInMills);
        if(responseentity == null) {
            return mJsonString;
        } else {
            Header header = responseentity.getContentEncoding();
            if(header != null) {
                String contentEncoding = header.getValue();
                if(contentEncoding != null && contentEncoding.contains("gzip")) {
                    Log.d(TAG, "Json string is gziped.");
                    return gunzipToString(responseentity.getContent());
                }
            }

            mJsonString = EntityUtils.toString(responseentity, "UTF8");
            return mJsonString;
        }
    }

    private static HttpPost buildDefaultPost(String url, HttpEntity entity) {
        Header[] headers = DEFAULT_HEADERS;
        return buildPost(url, entity, headers);
    }

    /**
     * A null headers array leaves the request with no custom headers, and a null entity sends no
     * body.
     */
    private static HttpPost buildPost(String url, HttpEntity entity, Header... headers) {
        HttpPost post = new HttpPost(url);
        if(headers != null) {
            post.setHeaders(headers);
        }

        post.setEntity(entity);
        return post;
    }

    /**
     * Each call creates a new DefaultHttpClient with these timeouts. Only an exact 200 returns the
     * entity, so 201 or 204 gives null.
     */
    private static HttpEntity execute(HttpUriRequest request, int timoutInMills) throws ClientProtocolException, IOException {
        HttpResponse response = null;
        HttpParams httpParameters = new BasicHttpParams();
        HttpConnectionParams.setConnectionTimeout(httpParameters, timoutInMills);
        HttpConnectionParams.setSoTimeout(httpParameters, timoutInMills);

        DefaultHttpClient client = new DefaultHttpClient(httpParameters);
        response = client.execute(request);
        return response.getStatusLine().getStatusCode() == 200?response.getEntity():null;
    }

    /**
     * Reads the whole body into memory and returns null for any status other than 200.
     */
    private static byte[] getBytes(URI uri) throws ClientProtocolException, IOException {
        HttpUriRequest request = new HttpGet(uri);
        HttpEntity entity = execute(request, DEFAULT_TIMEOUT);
        return entity != null?EntityUtils.toByteArray(entity):null;
    }

    private static byte[] downloadBytes(String url) throws ClientProtocolException, IOException, URISyntaxException {
        // The single-argument URI constructor throws URISyntaxException on illegal characters such
        // as a space.
        URI uri = new URI(url);
        HttpUriRequest request = new HttpGet(uri);
        HttpEntity entity = execute(request, DEFAULT_TIMEOUT);
        return entity != null?EntityUtils.toByteArray(entity):null;
    }

    /**
     * Routes through URL and the multi-argument URI constructor, which quotes illegal characters;
     * for example, a path "/a b" becomes "/a%20b".
     */
    private static URI toUri(String urlString) throws MalformedURLException, URISyntaxException {
        URL url = new URL(urlString);
        return new URI(url.getProtocol(), url.getUserInfo(), url.getHost(), url.getPort(), url.getPath(), url.getQuery(), url.getRef());
    }

    /**
     * Inflates the stream in 256-byte chunks until read returns -1. A read failure returns "",
     * while a failed UTF-8 decode leaves result null.
     */
    private static String gunzipToString(InputStream entity) {
        ByteArrayOutputStream outStream = new ByteArrayOutputStream();
        String result = null;

        try {
            GZIPInputStream gzipStream = new GZIPInputStream(entity);
            byte[] buf = new byte[256];

            while(true) {
                int offset = gzipStream.read(buf);
                if(offset < 0) {
                    break;
                }

                outStream.write(buf, 0, offset);
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            return "";
        } catch (IOException e) {
            e.printStackTrace();
            return "";
        }

        try {
            result = outStream.toString("UTF8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (RuntimeException e) {
            e.printStackTrace();
        }

        return result;
    }

    /**
     * Uses the client's default timeouts, not DEFAULT_TIMEOUT.
     */
    public static HttpResponse httpGet(String uri) throws Exception {
        HttpClient httpclient = new DefaultHttpClient();
        HttpGet httpget = new HttpGet(uri);
        HttpResponse response = httpclient.execute(httpget);
        return response;
    }

    /**
     * Sends params as a UTF-8 form body. Any exception, including a null params list, is caught,
     * so failure returns null instead of throwing and callers must check for null.
     */
    public static HttpResponse httpPost(String uri, ArrayList<NameValuePair> params) throws Exception {
        HttpResponse response = null;
        HttpClient httpclient = new DefaultHttpClient();
        HttpPost httppost = new HttpPost(uri);
        try {
            Log.e("httputil", params.toString());
            httppost.setEntity(new UrlEncodedFormEntity(params, "UTF-8"));
            response = httpclient.execute(httppost);

        } catch (Exception e) {
            e.getMessage();
        }
        return response;
    }
}
