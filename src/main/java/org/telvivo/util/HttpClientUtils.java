/*
 * Sends form-encoded POST requests over HTTP and turns JSON text into maps of strings. postForm
 * creates a new client for each call, sends every entry of params as a UTF-8 form pair, and
 * returns the body only when the status is 200; any exception yields null. parseJsonList runs
 * parseMap on each array element, and neither parser throws: bad input gives an empty collection.
 */
package org.telvivo.util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONObject;

/** 服务器接口的表单请求和JSON解析 */
public final class HttpClientUtils {

	/** 以表单POST到 http://host/path，HTTP 200 时返回响应内容，否则返回null */
	public static String postForm(String host, String path, Map params) {
		String result = null;
		try {
			HttpClient httpClient = new DefaultHttpClient();
			// Limits only the time to establish the connection, to 8000 milliseconds.
			httpClient.getParams().setParameter("http.connection.timeout", 8000);

			HttpPost httpPost = new HttpPost("http://" + host + "/" + path);
			List<NameValuePair> pairs = new ArrayList<NameValuePair>();
			// Keys and values both go through String.valueOf, so a null value is sent as the text
			// "null".
			for (Object key : params.keySet()) {
				pairs.add(new BasicNameValuePair(String.valueOf(key),
						String.valueOf(params.get(key))));
			}
			httpPost.setEntity(new UrlEncodedFormEntity(pairs, "utf-8"));

			HttpResponse response = httpClient.execute(httpPost);
			if (200 == response.getStatusLine().getStatusCode()) {
				result = EntityUtils.toString(response.getEntity(), "utf-8");
			}
		} catch (Exception e) {
			System.out.println("postForm Exception=" + e.toString());
		}
		return result;
	}

	/** JSON对象转为Map，每个值都存为字符串；null或格式错误时返回空Map */
	public static Map<String, String> parseMap(String json) {
		Map<String, String> map = new HashMap<String, String>();
		try {
			JSONObject object = new JSONObject(json);
			Iterator<String> keys = object.keys();
			while (keys.hasNext()) {
				String key = keys.next();
				// Nested values are stored as their JSON text; for example {"a":[1,2]} gives "a"
				// mapped to "[1,2]".
				map.put(key, object.get(key).toString());
			}
		} catch (Exception e) {
			// Clearing the map ensures that a failure partway through returns an empty map rather
			// than a partial one.
			map.clear();
		}
		return map;
	}

	/** JSON数组转为Map的List；null或格式错误时返回空List */
	public static List<Map<String, String>> parseJsonList(String json) {
		List<Map<String, String>> list = new ArrayList<Map<String, String>>();
		try {
			JSONArray array = new JSONArray(json);
			for (int i = 0; i < array.length(); i++) {
				// Each element is turned back into text and parsed again. An element that is not
				// an object makes parseMap return an empty map instead of failing the list:
				// [1,{"a":"b"}] gives [{}, {a=b}].
				list.add(parseMap(array.get(i).toString()));
			}
		} catch (Exception e) {
			list.clear();
		}
		return list;
	}
}
