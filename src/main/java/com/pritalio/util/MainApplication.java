/*
 * Application subclass that sets up shared services when the process starts. onCreate keeps the
 * application context, sets a default font and creates the app-wide Volley request queue.
 * getTracker hands out Google Analytics trackers, one created lazily and cached per TrackerId.
 */
package com.pritalio.util;

import android.app.Application;
import android.content.Context;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.google.analytics.tracking.android.GoogleAnalytics;
import com.google.analytics.tracking.android.Tracker;

import java.util.HashMap;

public class MainApplication extends Application {
	public enum TrackerId {
		APP_TRACKER,
		GLOBAL_TRACKER,
		ECOMMERCE_TRACKER
	}
	private static RequestQueue requestQueue;
	private static Context appContext;
	HashMap<TrackerId, Tracker> trackers = new HashMap<TrackerId, Tracker>();
	
	/**
	 * Returns null until onCreate has run.
	 */
	public static RequestQueue getRequestQueue(){
		return MainApplication.requestQueue;
	}
	
	/**
	 * Fetch tracker for Google Analytic
	 * @return Tracker object
	 */
	public synchronized Tracker getTracker(TrackerId trackerId) {
		// Each id gets its own cached Tracker, but every id is created from the same tracking id
		// string. Synchronized, so concurrent callers share one instance per id.
		if(!trackers.containsKey(trackerId)){
			GoogleAnalytics analytics = GoogleAnalytics.getInstance(this);
			Tracker tracker = analytics.getTracker("UA-XXXXXXXX-X");
			trackers.put(trackerId, tracker);
		}
		return trackers.get(trackerId);
	}
	
	@Override
	public void onCreate() { 
		super.onCreate();
		appContext 	 = getApplicationContext();
		
		// Sets the default font before any request can be queued.
		FontOverride.setDefaultFont(this, "MONOSPACE", "fonts/Roboto-Regular.ttf");
		requestQueue = Volley.newRequestQueue(this);
	}
}
