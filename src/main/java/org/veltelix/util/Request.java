package org.veltelix.util;

import android.content.Context;

import com.landatro.android.util.ToastUtil;
import com.landatro.javase.http.HttpClient;
import com.landatro.javase.http.HttpException;
import com.landatro.javase.http.HttpParams;
import com.landatro.javase.http.HttpUtil;
import com.landatro.javase.util.MapUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.ws.rs.WebApplicationException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Calls to the course server. The server address is the SERVER_URL meta-data of the manifest;
 * a method is posted to that address plus the method name, with the common values MyApplication
 * fills in here. Every reply is a JSON object holding "code" (200 when OK) and "message".
 */
public class Request {

	/**
	 * These are read on every getRequestMap call, so later changes apply to later requests.
	 */
	public static String appversion_value;
	public static boolean isChannelEnable;
	public static int channelid_value;
	public static boolean isPhone;
	public static String udid_value;
	public static String uadetail_value;

	private static final int CODE_OK = 200;

	private String serverURL;

	private Request(String serverURL) {
		this.serverURL = serverURL;
	}

	/**
	 * A client for the server address the manifest gives now.
	 */
	public static Request getClient() {
		// This needs an activity on AppManager's stack; if the stack is empty,
		// NoSuchElementException is thrown. The address is read again on each call.
		return new Request(Utils.getMetaValue(AppManager.getAppManager().currentActivity(), "SERVER_URL"));
	}

	public static HttpClient getHttpClient(String url) {
		return HttpUtil.getHttpClient(url);
	}

	/**
	 * A new map holding the values every method sends; the caller adds the method's own.
	 */
	public static Map getRequestMap(String method) {
		Map map = new HashMap();
		map.put("appversion", appversion_value);
		// channelid is sent only while channels are enabled.
		if (isChannelEnable)
			map.put("channelid", channelid_value);
		map.put("isphone", isPhone);
		map.put("udid", udid_value);
		map.put("uadetail", uadetail_value);
		return map;
	}

	/**
	 * Posts the map as a form and gives the JSON reply as a map.
	 *
	 * @throws WebApplicationException with the HTTP status when the call fails
	 */
	public Map post(String method, Map map) {
		HttpClient httpClient = getHttpClient(serverURL);
		httpClient.setParameter("DEFAULT_CHARSET", "UTF-8");
		HttpParams params = new HttpParams();
		// Keys become strings; a null key is sent as "null".
		for (Object key : map.keySet())
			params.setObject(String.valueOf(key), map.get(key));
		try {
			// The method name is appended to the address with no separator, so "api/" + "login"
			// gives "api/login".
			return toMap(new JSONObject(httpClient.postGetText(serverURL + method, params)));
		} catch (HttpException e) {
			// no status when the server could not be reached
			throw new WebApplicationException(e, e.getStatusCode() > 0 ? e.getStatusCode() : 503);
		} catch (JSONException e) {
			// A reply that is not JSON gives status 500, the exception's default.
			throw new WebApplicationException(e);
		}
	}

	/**
	 * The failure in the shape of a reply.
	 */
	public static Map getErrorJSON(WebApplicationException e) {
		Map map = new HashMap();
		// Same shape as a reply, so isOK shows the failure's message like a server error.
		map.put("code", e.getResponse().getStatus());
		map.put("message", e.getMessage());
		return map;
	}

	/**
	 * True for an OK reply; otherwise the reply's message is shown.
	 */
	public static boolean isOK(Context context, Map reply) {
		// Any code other than 200 counts as failure, and its message is shown.
		if (MapUtil.getInt(reply, "code") == CODE_OK)
			return true;
		ToastUtil.show(context, MapUtil.getString(reply, "message"));
		return false;
	}

	private static Map toMap(JSONObject json) throws JSONException {
		Map map = new HashMap();
		Iterator<String> keys = json.keys();
		while (keys.hasNext()) {
			String key = keys.next();
			// Nested objects and arrays become maps and lists, all the way down.
			map.put(key, toValue(json.get(key)));
		}
		return map;
	}

	private static Object toValue(Object value) throws JSONException {
		if (value instanceof JSONObject)
			return toMap((JSONObject) value);
		if (value instanceof JSONArray) {
			JSONArray array = (JSONArray) value;
			List list = new ArrayList();
			for (int i = 0; i < array.length(); i++)
				list.add(toValue(array.get(i)));
			return list;
		}
		// JSONObject.NULL becomes null, so callers test for null instead of the JSON null marker.
		return value == JSONObject.NULL ? null : value;
	}
}
