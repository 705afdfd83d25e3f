// Stand-in for xUtils 2 (not served by any registry): query-string parameters of a request.
package com.lidroid.xutils.http;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class RequestParams {
	private final String charset;
	private final StringBuilder query = new StringBuilder();

	public RequestParams(String charset) {
		this.charset = charset;
	}

	public void addQueryStringParameter(String name, String value) {
		try {
			query.append('&').append(URLEncoder.encode(name, charset)).append('=')
					.append(URLEncoder.encode(value == null ? "" : value, charset));
		} catch (UnsupportedEncodingException e) {
			throw new IllegalArgumentException(e);
		}
	}

	/** The url with these parameters appended to its query. */
	public String appendTo(String url) {
		if (query.length() == 0) {
			return url;
		}
		return url + (url.indexOf('?') < 0 ? "?" + query.substring(1) : query.toString());
	}
}
