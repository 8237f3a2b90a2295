/*
 * Collects form fields in order and renders them either as a UTF-8 form body for PUT and POST, or
 * as a query string for GET.
 */
package com.tordalix.ZHHX.net;

import org.apache.http.HttpEntity;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.message.BasicNameValuePair;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

/**
 * Form fields of a request, sent UTF-8 encoded.
 */
public class RequestParams {
	/**
	 * A list, not a map, so put keeps insertion order and a repeated key is sent more than once.
	 */
	private final List<NameValuePair> fields = new ArrayList<NameValuePair>();

	public void put(String key, String value) {
		fields.add(new BasicNameValuePair(key, value));
	}

	HttpEntity getEntity() {
		try {
			return new UrlEncodedFormEntity(fields, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			// UTF-8 is always supported on Java, so this exception does not occur in practice;
			// wrapping it keeps getEntity free of checked exceptions.
			throw new IllegalStateException(e);
		}
	}

	String getParamString() {
		// Encodes each pair and joins them with '&'; spaces become '+', so fields a=1 and b="x y"
		// give "a=1&b=x+y".
		return URLEncodedUtils.format(fields, "UTF-8");
	}
}
