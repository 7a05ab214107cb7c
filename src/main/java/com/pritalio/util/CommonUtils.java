/*
 * Static helpers shared across the app. Banner WebViews get their HTML loaded and a touch handler
 * that logs a click through the Google Analytics helpers. The handler then opens the banner's link
 * or its store page. Display metrics and the WebView user agent are each worked out once and kept
 * in static fields. The other helpers cover JSON array filtering, intents that open URLs or the
 * store, and a running-task check.
 */
package com.pritalio.util;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;

import com.google.analytics.tracking.android.MapBuilder;
import com.pritalio.model.Banner;

import java.util.List;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;

public class CommonUtils {
	/**
	 * Filled by getUserAgent the first time a WebView is built for it, then reused.
	 */
	private static String userAgent = "";
	/**
	 * Filled from the first activity passed to getDisplayMetrics; later calls return this same
	 * object whatever activity they pass.
	 */
	private static DisplayMetrics displayMetrics = null;

	public static int randomId() {
		Random r = new Random();
		// nextInt(9999) yields 0 to 9998, so adding 1 gives an id from 1 to 9999.
		return r.nextInt(10000 - 1) + 1;
	}

	public static DisplayMetrics getDisplayMetrics(Activity ctx) {
		if (CommonUtils.displayMetrics == null) {
			CommonUtils.displayMetrics = new DisplayMetrics();
			ctx.getWindowManager().getDefaultDisplay()
					.getMetrics(CommonUtils.displayMetrics);
		}
		return CommonUtils.displayMetrics;
	}

	/**
	 * Builds a transparent WebView that renders the banner HTML and reacts to touch according to
	 * the banner's action type.
	 */
	public static WebView createWebView(final Context context, final Banner banner) {
		WebView webView = new WebView(context);

		webView.setBackgroundColor(Color.TRANSPARENT);
		webView.getSettings().setDefaultTextEncodingName("utf-8");

		// From FROYO on, the HTML is base64-encoded and loaded with the "base64" encoding, so the
		// WebView decodes it without URL-decoding the raw markup.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
			webView.loadData(Base64.encodeToString(banner.getDataBanner().getBytes(), Base64.DEFAULT),
					"text/html; charset=utf-8", "base64");
		} else {
			// Older versions load the markup directly, with an XML declaration put in front of it.
			webView.loadData(
					"<?xml version=\"1.0\" encoding=\"UTF-8\" ?>"
							+ banner.getDataBanner(), "text/html; charset=UTF-8", null);
		}

		webView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Works only on ACTION_DOWN, so a single tap logs one click and launches at most
				// one intent, not one per move or up event.
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					trackBannerClick(context, banner.getNameBanner());

					if ("do_url".equals(banner.getActType())) {
						Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(banner.getUrlBrowser()));
						context.startActivity(i);
					} else if ("do_market".equals(banner.getActType())) {
						openMarket(context, banner.getNamePackage());
					}
				}

				// Returning false leaves the event unconsumed, so the WebView still gets its
				// normal touch handling.
				return false;
			}
		});

		return webView;
	}

	/**
	 * A WebView is created only when no user agent is cached yet; its default settings supply the
	 * string.
	 */
	public static String getUserAgent(Context context) {
		if (CommonUtils.userAgent.isEmpty()) {
			WebView webView = new WebView(context);
			CommonUtils.userAgent = webView.getSettings().getUserAgentString();
		}

		return CommonUtils.userAgent;
	}

	/**
	 * Returns a new array without the entries equal to value; the input is left as it is. Example:
	 * ["a","b","a"] with "a" gives ["b"]. Non-string entries are compared through optString, so
	 * the number 5 matches "5". Value must be non-null.
	 */
	public static JSONArray removeValue(JSONArray jsonArray, String value) {
		JSONArray jsonArrayOutput = new JSONArray();

		for (int i = 0, count = jsonArray.length(); i < count; i++) {
			if (value.equals(jsonArray.optString(i))){
				continue;
			}

			// JSONArray.get declares a checked JSONException, which is rethrown unchecked here.
			try {
				jsonArrayOutput.put(jsonArray.get(i));
			} catch (JSONException e) {
				throw new RuntimeException(e);
			}
		}

		return jsonArrayOutput;
	}

	/**
	 * Sends an app-view hit on the APP_TRACKER with screenName as the screen name.
	 */
	public static void trackScreen(Context context, String screenName) {
		((MainApplication) context.getApplicationContext()).getTracker(MainApplication.TrackerId.APP_TRACKER).send(MapBuilder.createAppView().set("&cd", screenName).build());
	}

	/**
	 * Sends an event hit with the given category, action and label and no value.
	 */
	public static void trackEvent(Context context, String category, String action, String label) {
		((MainApplication) context.getApplicationContext()).getTracker(MainApplication.TrackerId.APP_TRACKER).send(MapBuilder.createAppView().createEvent(category, action, label, null).build());
	}

	public static void trackBannerClick(Context context, String bannerCode) {
		((MainApplication) context.getApplicationContext()).getTracker(MainApplication.TrackerId.APP_TRACKER).send(MapBuilder.createAppView().createEvent("Banner", "onClick", bannerCode, null).build());
	}

	public static void openUrl(Context context, String url) {
		context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
	}

	public static void openMarket(Context context, String packageName) {
		try {
			context.startActivity(new Intent(
					Intent.ACTION_VIEW,
					Uri.parse("market://details?id=" + packageName)));
		} catch (ActivityNotFoundException e) {
			context.startActivity(new Intent(
					Intent.ACTION_VIEW,
					Uri.parse("https://play.google.com/store/apps/details?id=" + packageName)));
		}
	}

	/**
	 * Asks ActivityManager for all running tasks and returns true if any task's root activity has
	 * this fully qualified class name. An activity that is running but not at the root of its task
	 * is not matched.
	 */
	public static boolean isActivityRunning(Context context, String activityClass) {
		ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningTaskInfo> tasks = activityManager.getRunningTasks(Integer.MAX_VALUE);

		for (ActivityManager.RunningTaskInfo task : tasks) {
			if (task.baseActivity.getClassName().equals(activityClass)) {
				return true;
			}
		}

		return false;
	}
}
