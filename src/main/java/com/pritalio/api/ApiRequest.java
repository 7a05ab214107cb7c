/*
 * Sends GET requests through Volley and routes each reply to one ResponseListener. A body that
 * parses as a JSONObject goes to onSuccess, any other body goes to onRawResponse, and a Volley
 * error goes to onError. The public methods only build query strings and append them to an ApiUrls
 * path or to a URL the caller gives. They then hand the result to sendGetRequest. Each instance
 * holds a single callback, so a request's outcome always reaches the listener given to the
 * constructor.
 */
package com.pritalio.api;

import android.content.Context;
import android.os.Build;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.pritalio.util.MainApplication;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ApiRequest extends ApiUrls {
	
	private ResponseListener callback;
	private Map<String, String> params;
	
	public ApiRequest(Context context, ResponseListener callback) {
		this.callback = callback;
		this.params = new HashMap<String, String>();
	}

	/**
	 * Uses UTF-8, which every Java platform supports, so the empty fallback is not reached in
	 * practice; for example "a b&c" becomes "a+b%26c".
	 */
	private String encodeParam(String param) {
		String encoded = "";
		try {
			encoded = URLEncoder.encode(param, "utf-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return encoded;
	}
	
	private void sendRequest(int method, String url, boolean cache) {
		StringRequest request = new StringRequest(method, url,
				new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						try {
							// A body that is not a JSON object falls through to onRawResponse; the
							// status is fixed at 200 because this listener only runs for
							// successful replies and receives only the body.
							callback.onSuccess(new JSONObject(response));
						} catch (JSONException e) {
							callback.onRawResponse(200, response);
						}
					}
				},
				new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						callback.onError();
					}
				}
		) {

			@Override
			protected Map<String, String> getParams() {
				return params;
			}
		};
		MainApplication.getRequestQueue().add(request);
	}

	private void sendGetRequest(String url, boolean cache) {
        sendRequest(Request.Method.GET, url, cache);
	}
	
	/**
	 * Example: SDK 23, registerId "r1", androidId "a1", code 5, false gives
	 * "?sdk_version=23&push_register=r1&devices_id=a1&apk_version_code=5&push_notif_exist=false";
	 * none of these values are URL-encoded.
	 */
	public void registerDevice(String registerId, String androidId, int versionCode, boolean pushNotifExist) {
		String params = "?sdk_version="   + Build.VERSION.SDK_INT
				+ "&push_register="		  + registerId
				+ "&devices_id="      	  + androidId
				+ "&apk_version_code=" 	  + versionCode
				+ "&push_notif_exist="	  + pushNotifExist;
		sendGetRequest(getVersionUrl() + params, false);
	}

	/**
	 * Only the station name goes through encodeParam.
	 */
	public void getSchedule(String stationId, String stationName, String deviceId) {
		String params = "?id_stasiun="		+ stationId
				+ "&nama_stasiun="		+ encodeParam(stationName)
				+ "&devices_id="		+ deviceId;
		sendGetRequest(getScheduleUrl() + params, false);
	}

	public void submitEmail(String url_save_email, String platform, String email) {
		String params = "&id_email="		+ encodeParam(email);
        sendGetRequest(url_save_email + platform + params, true);
	}
	
	/**
	 * Only name and message go through encodeParam, and stationId and deviceId are appended
	 * exactly as given.
	 */
	public void writeNote (String stationId, String deviceId, String name, String message) {
		String params = "?id_stasiun="		+ stationId
				+ "&note_nama="  		    + encodeParam(name)
				+ "&note_devices_id="  	    + deviceId
				+ "&note_pesan=" 		    + encodeParam(message);
        sendGetRequest(getNoteUrl() + params, false);
	}
	
}
