/*
 * Base for requests whose response body is a JSON object: parseResponse is fixed to decode the
 * bytes as UTF-8 and parse them with fastjson. URL, messages and convertResult are left to
 * subclasses.
 */
package com.evrinix.duola.utils;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.io.UnsupportedEncodingException;

/**
 * Extends BaseRequest raw, so parseResponse and convertResult work on Object.
 */
public abstract class JsonRequest<ParamT, ResultT> extends BaseRequest {

	protected JsonRequest(Context context) {
		super(context);
	}

	private String TAG;
	private static final String ENCODING = "utf8";

	@Override
	public final Object parseResponse(byte[] content) {
		JSONObject json = null;
		try {
			json = JSON.parseObject(new String(content, ENCODING));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return json;
	}
}
