/*
 * Home screen that builds itself from a JSON payload: first from the launching intent's "version"
 * extra, then from the server whenever it resumes more than five minutes after the last request.
 * parseResponse is the single path for both sources. It either shows a blocking error dialog, or
 * it stores settings, rebuilds the slider and menuItems, and then either prompts for an update or
 * fills the menu grid, ad area and streaming config. menuItems, bannerModel and streamingModel are
 * shared state read later by the drawer and openMenuItem. onCreate must set up the slider before
 * the first parse and build the drawer after it.
 */
package com.pritalio.form;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarDrawerToggle;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.daimajia.slider.library.Animations.DescriptionAnimation;
import com.daimajia.slider.library.Indicators.PagerIndicator;
import com.daimajia.slider.library.SliderLayout;
import com.daimajia.slider.library.SliderTypes.BaseSliderView.ScaleType;
import com.google.android.gcm.GCMRegistrar;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.pritalio.acaratv.R;
import com.pritalio.api.ApiRequest;
import com.pritalio.api.ResponseListener;
import com.pritalio.model.Banner;
import com.pritalio.model.Station;
import com.pritalio.model.Streaming;
import com.pritalio.pushnotification.NotificationView;
import com.pritalio.pushnotification.PushListener;
import com.pritalio.receiver.PushNotificationReciever;
import com.pritalio.slider.SliderItemView;
import com.pritalio.util.AppConfig;
import com.pritalio.util.CommonUtils;
import com.pritalio.util.DeviceUtils;
import com.pritalio.util.PrefsManager;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HomeForm extends BaseActivity implements View.OnClickListener {

	/**
	 * Last parsed payload; showMenuGrid, showBanner and loadStreamingConfig read it, so they only
	 * work after parseResponse has set it.
	 */
	JSONObject response;
	/**
	 * One builder reused for both the error dialog and the update dialog.
	 */
	AlertDialog.Builder messageDialog;
	/**
	 * Installed version code compared with the server's "version"; it stays 0 if the package
	 * lookup fails, and then any positive server version triggers the update prompt.
	 */
	int versionCode;
	/**
	 * Time of the last server request in milliseconds; it starts at 0, so the first onResume
	 * always sends a request.
	 */
	long lastRefreshTime;
	private SliderLayout slider;
	AdView adView;
	
	/**
	 * Entries from "multiple_menu" in server order; drawer row positions index straight into this
	 * list.
	 */
	List<Station> menuItems = new ArrayList<Station>();
	private DrawerLayout drawerLayout;
    private ListView drawerList;
    private ActionBarDrawerToggle drawerToggle;

	/**
	 * Both models stay null until a payload carries "banner" or "streaming", and they are passed
	 * to ListAcaraForm as they are, null included.
	 */
	Banner bannerModel = null;
	Streaming streamingModel = null;

	private String updateUrl;

	/**
	 * Shows pushed messages as dialogs while this screen lives; "go to app" opens the two images.
	 */
	List<Dialog> pushDialogs = new ArrayList<Dialog>();
	PushNotificationReciever pushReceiver = new PushNotificationReciever(this, pushDialogs, new PushListener() {
		@Override
		public void onImageUrls(String url1, String url2) {
			Intent intent = new Intent(HomeForm.this, NotificationView.class);
			intent.putExtra("url1", url1);
			intent.putExtra("url2", url2);
			startActivity(intent);
		}

		@Override
		public void onClose() {
		}
	});

	/**
	 * Only the positive button acts. A non-empty url_update opens that address; otherwise the
	 * market page for this app's own package opens, which is also the case when the key is
	 * missing, because optString then yields an empty string.
	 */
	DialogInterface.OnClickListener updateClickListener = new DialogInterface.OnClickListener() {
		@Override
		public void onClick(DialogInterface dialog, int which) {
			switch (which) {
			case DialogInterface.BUTTON_POSITIVE:
				if (!"".equals(updateUrl)) {
					CommonUtils.openUrl(HomeForm.this, updateUrl);
				} else {
					CommonUtils.openMarket(HomeForm.this, getPackageName());
				}
				break;
			}
		}
	};
	
	/**
	 * Row position maps to menuItems because the drawer adapter was filled from that list in the
	 * same order.
	 */
	private class DrawerItemClickListener implements ListView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView parent, View view, int position, long id) {
        	openMenuItem(menuItems.get(position));
            drawerLayout.closeDrawers();
        }
    }
	
	/**
	 * Only entries whose type_video is "jadwal" open anything; the entry and the current banner
	 * and streaming models travel in the Bundle.
	 */
	private void openMenuItem(Station selectedMenu) {
		if("jadwal".equals(selectedMenu.getTypeVideo())) {
			Intent intent = new Intent(HomeForm.this, ListAcaraForm.class);
			Bundle bundle = new Bundle();
			bundle.putSerializable("MENU", selectedMenu);
			bundle.putSerializable("BANNER_MODEL", bannerModel);
			bundle.putSerializable("STREAMING_MODEL", streamingModel);
			intent.putExtras(bundle);
			startActivity(intent);
		}
	}
	
	private void loadHomeData(String response) {
        // Clearing first makes a refresh replace the menu entries instead of appending to them.
        menuItems.clear();
		parseResponse(response);
		// A refresh relabels the drawer from the new entries; the first parse runs before
		// setupDrawer, which labels it.
		if (drawerList != null) {
			String[] streams = new String[menuItems.size()];
			for (int i = 0; i < menuItems.size(); i++) {
				streams[i] = menuItems.get(i).getParam();
			}
			drawerList.setAdapter(new ArrayAdapter(this, R.layout.drawer_list_item, streams));
		}
	}
	
	/**
	 * Adds one SliderItemView per array entry, with the caption from "desc" and the image from
	 * "image"; missing keys give empty strings.
	 */
	private void showImageSlider(JSONArray images) {
		slider.removeAllSliders();
		for (int i=0; i < images.length(); i++) {
			String imageSlider = images.optJSONObject(i).optString("image");
			String imageDesc   = images.optJSONObject(i).optString("desc");
			SliderItemView textSliderView = new SliderItemView(this);
			textSliderView
					.description(imageDesc)
					.image(imageSlider)
					.setScaleType(ScaleType.Fit);
			slider.addSlider(textSliderView);
		}
	}
	
	private void parseResponse(String body) {
		try {
			response = new JSONObject(body);
		} catch (JSONException e2) {
			e2.printStackTrace();
		}
		// "error_message" takes priority: when it is present nothing else in the payload is
		// applied, and the dialog's button, labelled from "button", closes the activity.
		if (!response.isNull("error_message")) {
			String type_msg = response.optString("error_message");
			String type_txt = response.optString("button");
			messageDialog
					.setMessage(type_msg)
					.setPositiveButton(type_txt, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) { finish(); }
					})
					.show();
		} else {
			if (!response.isNull("push_notif")) {
				// Stored so requestHomeData can later compare it with the current GCM registration
				// id.
				String push_register = response.optString("push_notif");
				PrefsManager.getInstance(HomeForm.this).putString("PUSH_NOTIF_", push_register);
			}
			if (!response.isNull("normal_player")) {
				// The key is known to be present here, so the true default applies only when its
				// value is not boolean-like.
				AppConfig.analyticsEnabled = response.optBoolean("normal_player", true);
			}
			if (!response.isNull("url_main")) {
				String url_main = response.optString("url_main");
				PrefsManager.getInstance(HomeForm.this).putString("URL_MAIN_HOSTNAME", url_main);
			}
			if (!response.isNull("image_slider")) {
				JSONArray images = response.optJSONArray("image_slider");
				showImageSlider(images);
			}
			// The slider is shown only when "slide_durasi" is present; without it the slider is
			// hidden even if images were just loaded.
			if (!response.isNull("slide_durasi")) {
				int sliderDuration = response.optInt("slide_durasi");
				slider.setDuration(sliderDuration);
				slider.setVisibility(View.VISIBLE);
			} else {
				slider.setVisibility(View.GONE);
			}
			if (!response.isNull("multiple_menu")) {
				JSONArray m = response.optJSONArray("multiple_menu");
				// A failure on one entry is caught and only that entry is dropped, while the loop
				// goes on with the rest.
				for (int i = 0; i < m.length(); i++) {
					try {
						Station item = new Station();
						item.setId(m.getJSONObject(i).optString("id"));
						item.setIcon(m.getJSONObject(i).optString("icon"));
						item.setParam(m.getJSONObject(i).optString("param"));
						item.setUrl(m.getJSONObject(i).optString("url"));
						item.setTypeVideo(m.getJSONObject(i).optString("type_video"));
						item.setHref(m.getJSONObject(i).optString("href"));
						item.setShowControl(m.getJSONObject(i).optBoolean("show_control", false));
						
						// get throws when "streaming" is missing, which drops the entry. An object
						// supplies url_video and title, and any other value becomes urlVideo as a
						// string.
						if (m.getJSONObject(i).get("streaming") instanceof JSONObject) {
							JSONObject streaming = m.getJSONObject(i).optJSONObject("streaming");
							item.setUrlVideo(streaming.optString("url_video"));
							item.setTitle(streaming.optString("title"));
						} else {
							item.setUrlVideo(m.getJSONObject(i).optString("streaming"));
						}
						 
						menuItems.add(item);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
			
			// Example: installed 12 and server 13 show the update dialog only, so the grid, banner
			// and streaming config are not set up from this payload; a missing "version" reads as
			// 0 and never prompts.
			if(response.optInt("version") > versionCode) {
				updateUrl = response.optString("url_update");
				messageDialog
				.setMessage(response.optString("message"))
				.setPositiveButton(response.optString("button"), updateClickListener)
				.show();
			} else {
				showMenuGrid();
				// With no "banner" a Google AdView ad is requested; otherwise the server banner is
				// shown.
				if (response.isNull("banner")) {
					showAdView();
				} else {
					showBanner();
				}
				// When "streaming" is absent, streamingModel keeps its earlier value, which is
				// null on the first load.
				if (!response.isNull("streaming")) {
					loadStreamingConfig();
				}
			}
		}
	}
	
	/**
	 * Runs once in onCreate, after the first parse; loadHomeData relabels the drawer on a refresh.
	 */
	private void setupDrawer() {
		drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        drawerList = (ListView) findViewById(R.id.left_drawer);
		String[] streams = new String[menuItems.size()];
		for (int i = 0; i < menuItems.size(); i++) {
			streams[i] = menuItems.get(i).getParam();
		}

		drawerLayout.setDrawerShadow(R.drawable.drawer_shadow, Gravity.START);
        drawerList.setAdapter(new ArrayAdapter(this, R.layout.drawer_list_item,
        		streams));
        drawerList.setOnItemClickListener(new DrawerItemClickListener());

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        
        // Both overridden callbacks only invalidate the options menu.
        drawerToggle = new ActionBarDrawerToggle(this, drawerLayout, R.string.drawer_open,R.string.drawer_close) {
            public void onDrawerClosed(View view) {
                invalidateOptionsMenu();
            }

            public void onDrawerOpened(View drawerView) {
                invalidateOptionsMenu();
            }
        };
        drawerLayout.setDrawerListener(drawerToggle);
    	ActionBar ab = getSupportActionBar();
    	ab.setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.blue_dark)));
    	// Replaces the action bar title with a centred custom view holding fixed text.
    	View view = getLayoutInflater().inflate(R.layout.action_bar_title_layout, null);
		ActionBar.LayoutParams params = new ActionBar.LayoutParams(ActionBar.LayoutParams.WRAP_CONTENT, ActionBar.LayoutParams.MATCH_PARENT, Gravity.CENTER);
		TextView textview = (TextView) view.findViewById(R.id.actionbar_textview);
		textview.setText("ACARA TV HARIAN");
		ab.setCustomView(view, params);
		ab.setDisplayShowCustomEnabled(true);
        ab.setDisplayShowTitleEnabled(false);
	}
	
	private void requestHomeData() {
		// The time is recorded before sending, so even a failed request holds off the next
		// onResume refresh for five minutes.
		lastRefreshTime = System.currentTimeMillis();
		String registerId = GCMRegistrar.getRegistrationId(this);
		String androidId = DeviceUtils.getAndroidId(this);
		
		// looking status push notify is exist
		boolean pushNotifExist = true;
		if(TextUtils.isEmpty(registerId) || !PrefsManager.getInstance(HomeForm.this).getString("PUSH_NOTIF_").equals(registerId)) {
			pushNotifExist = false;
		}
        new ApiRequest(this, new ResponseListener() {
            // Only success is overridden. super dismisses the loading dialog, and the object is
            // turned back into a string because loadHomeData parses from text; raw or error
            // replies just dismiss the dialog and leave the screen unchanged.
            @Override
            public void onSuccess(JSONObject response) {
                super.onSuccess(response);
                loadHomeData(response.toString());
            }
        }).registerDevice(registerId, androidId, versionCode, pushNotifExist);
	}
	
	/**
	 * Must run before the first parseResponse, which calls methods on slider.
	 */
	private void setupSlider() {
		slider = (SliderLayout) findViewById(R.id.slider);
		slider.setCustomIndicator((PagerIndicator) findViewById(R.id.custom_indicator));
        slider.setPresetTransformer(SliderLayout.Transformer.Default);
        slider.setPresetIndicator(SliderLayout.PresetIndicators.Center_Bottom);
        slider.setCustomAnimation(new DescriptionAnimation());
	}

	private void loadStreamingConfig() {
		// Missing keys give false, false and 0 for the flags and type, and empty strings for the
		// texts.
		JSONObject streaming= response.optJSONObject("streaming");
		streamingModel = new Streaming();
		streamingModel.setBannerShow(streaming.optBoolean("banner_show", false));
		streamingModel.setBannerClosable(streaming.optBoolean("banner_closable", false));
		streamingModel.setTypeBanner(streaming.optInt("type_banner", 0));
		streamingModel.setHalloBanner(streaming.optString("hallo_banner"));
		streamingModel.setHalloInterstitial(streaming.optString("hallo_Interstitial"));
		streamingModel.setWordingLoading(streaming.optString("wording_loading"));
	}
	
	private void showBanner() {
		// Builds the Banner model from the "banner" object, then adds a web view made from it to
		// layoutAds.
		JSONObject banner = response.optJSONObject("banner");
		bannerModel = new Banner();
		bannerModel.setActType(banner.optString("act_type"));
		bannerModel.setAllBannerShow(banner.optBoolean("all_banner_show", false));
		bannerModel.setNameBanner(banner.optString("name_banner"));
		bannerModel.setNamePackage(banner.optString("name_package"));
		bannerModel.setDataBanner(banner.optString("data_banner"));
		bannerModel.setUrlBrowser(banner.optString("url_browser"));
		
		RelativeLayout layoutAds = (RelativeLayout) findViewById(R.id.layoutAds);
		// A refresh replaces the banner shown before instead of stacking another under it.
		layoutAds.removeAllViews();
		layoutAds.addView(CommonUtils.createWebView(this, bannerModel));
		
	}
	
	private void showAdView() {
		// The ad view is made visible only from the overridden listener callback, not when the
		// request is sent.
		adView = (AdView) findViewById(R.id.adView);
		AdRequest adRequest = new AdRequest.Builder().build();
		adView.setAdListener(new AdListener() {
        	@Override
        	public void onAdLoaded() {
        		super.onAdLoaded();
        		adView.setVisibility(View.VISIBLE);
        	}
        });
		adView.loadAd(adRequest);
	}
	
	private void showMenuGrid() {
		// Rebuilds layout_center with one item_grid_menu per "menu_type" entry, titles rendered as
		// HTML; entries whose href is "#jadwal_dan_live" are skipped.
		JSONArray menuType = response.optJSONArray("menu_type");
		
		LinearLayout layoutCenter = (LinearLayout) findViewById(R.id.layout_center);
		layoutCenter.removeAllViews();
		
		for (int i = 0; i < menuType.length(); i++) {
			JSONObject jsonObject = menuType.optJSONObject(i);
			if (!"#jadwal_dan_live".equals(jsonObject.optString("href"))) {
				View view = getLayoutInflater().inflate(R.layout.item_grid_menu, null);
				TextView title = (TextView) view.findViewById(R.id.tvTitleTV);
				title.setText(Html.fromHtml(jsonObject.optString("title")));
				layoutCenter.addView(view);
			}
		}
		
		scrollToTop();
	}
	
	private void scrollToTop() {
		final ScrollView scrollView = (ScrollView) findViewById(R.id.svMain);
		// Posting even with zero delay runs the scroll on a later message-loop pass, after the
		// views just added have been laid out.
		scrollView.postDelayed(new Runnable() {
			@Override
			public void run() {
				scrollView.scrollTo(0, 0);
				scrollView.smoothScrollTo(0, 0);
				scrollView.fullScroll(ScrollView.FOCUS_UP);
			}
		}, 0);
	}

	// ------------------- LIFECYCLE METHOD ---------------------- //
	// ------------------------------------------------------------ //
	
	@Override
	public void onClick(View v) {
		// Expects the clicked view's tag to be a Station.
		openMenuItem((Station)v.getTag());
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		drawerToggle.onConfigurationChanged(newConfig);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// requestWindowFeature has to come before setContentView, or Android throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		CommonUtils.trackScreen(this, "HOME ACARA TV");
		setContentView(R.layout.home_form);
		messageDialog = new AlertDialog.Builder(this);
		try {
			// On lookup failure versionCode stays 0.
			versionCode = getPackageManager().getPackageInfo(getPackageName(), 0).versionCode;
		} catch (PackageManager.NameNotFoundException e1) {
			e1.printStackTrace();
		}
		// The order matters: the slider must exist before the intent payload is parsed, and the
		// drawer reads menuItems that the parse fills.
		setupSlider();

		String versionString = getIntent().getStringExtra("version");
		loadHomeData(versionString);

		setupDrawer();
		registerReceiver(pushReceiver, new IntentFilter(PushNotificationReciever.ACTION_PUSH_NOTIFICATION));
	}

	@Override
	protected void onDestroy() {
		unregisterReceiver(pushReceiver);
		super.onDestroy();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.main, menu);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// The drawer toggle gets first chance at the item so the home button opens and closes the
		// drawer.
		if (drawerToggle.onOptionsItemSelected(item)) {
			return true;
		}

		switch (item.getItemId()) {
		case R.id.action_refresh:
			drawerLayout.closeDrawers();
			// The loading dialog is dismissed by the ResponseListener base class whatever the
			// outcome.
			showLoading();
			requestHomeData();
			return true;
		}
		
		return super.onOptionsItemSelected(item);
	}

	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
		// Syncs the toggle's indicator after the activity has restored its state.
		drawerToggle.syncState();
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		return super.onPrepareOptionsMenu(menu);
	}

	@Override
	protected void onResume() {
		super.onResume();
		
		// 300000 ms is five minutes: with the last request at 1,000,000, a resume at 1,200,000
		// (difference 200,000) does nothing, while one at 1,400,000 (400,000) refreshes; abs also
		// refreshes when the clock has moved backwards.
		if (Math.abs(System.currentTimeMillis() - lastRefreshTime) > 300000) {
			// refresh if only more then 5 mins
			requestHomeData();
		}
		
	}

	@Override
	protected void onStop() {
		slider.stopAutoCycle();
		super.onStop();
	}
	
}
