package com.pritalio.acaratv;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;
import android.view.Window;

import com.google.android.gcm.GCMRegistrar;
import com.pritalio.api.ApiRequest;
import com.pritalio.api.ResponseListener;
import com.pritalio.form.BaseActivity;
import com.pritalio.form.HomeForm;
import com.pritalio.util.AppConfig;
import com.pritalio.util.CommonUtils;
import com.pritalio.util.DeviceUtils;
import com.pritalio.util.PrefsManager;
import com.pritalio.wiget.loading.CircleProgressBar;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import org.json.JSONObject;

public class MainActivity extends BaseActivity {

	private View loadingLayout;
	CircleProgressBar loadingProgressBar;
	int versionCode;

	public static String deviceId;

	String pushTitle, pushMessage, pushImage;

	private void checkAccess() {
		String gcmId = GCMRegistrar.getRegistrationId(this);

		boolean gcmRegistered = false;
		if (!TextUtils.isEmpty(gcmId)) {
			PrefsManager prefsManager = PrefsManager.getInstance(this);
			// compare with last registered gcm id
			String lastGcmId = prefsManager.getString("PUSH_NOTIF_");
			// Throws if the stored value is null; an empty or changed id leaves gcmRegistered
			// false so the server is told to re-register.
			gcmRegistered = lastGcmId.equals(gcmId);
		}

		new ApiRequest(this, new ResponseListener() {
			@Override
			public void onError() {
				// Both spinner views are hidden before the error screen appears.
				super.onError();
				loadingLayout.setVisibility(View.GONE);
				loadingProgressBar.setVisibility(View.GONE);
				showNoInternetSnackbar();
			}

			@Override
			public void onSuccess(JSONObject json) {
				super.onSuccess(json);
				loadingProgressBar.setVisibility(View.GONE);
				Intent intent = new Intent(MainActivity.this, HomeForm.class);
				// The full version response is passed to HomeForm as a string for it to parse.
				intent.putExtra("version", json.toString());
				startActivity(intent);
				// Finishing keeps the back button from returning to this loading screen.
				finish();

			}
		}).registerDevice(gcmId, DeviceUtils.getAndroidId(this), versionCode, gcmRegistered);
	}

	private void registerPush() {
		try {
			GCMRegistrar.checkDevice(this);

			GCMRegistrar.checkManifest(this);

			// Registers only when no id is stored; an existing id is reused.
			if (GCMRegistrar.getRegistrationId(this).equals("")) {
				GCMRegistrar.register(this, AppConfig.gcmSenderId);
			}
		} catch (Exception e) {
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_main);
		
		loadingLayout = findViewById(R.id.lLoading);
		loadingLayout.setVisibility(View.VISIBLE);

		loadingProgressBar = (CircleProgressBar) findViewById(R.id.loading_circular_progressbar);

		// cek dari notification
		Bundle extras = getIntent().getExtras();
		// Extras exist when launched from a push notification; the event is tracked even if a key
		// is missing, showing "null".
		if(extras!=null) {
			if(extras.containsKey("EXTRA_PUSH_NOTIFICATION_TITLE")) {
				pushTitle = extras.getString("EXTRA_PUSH_NOTIFICATION_TITLE");
			}
			if(extras.containsKey("EXTRA_PUSH_NOTIFICATION_MESSAGE")) {
				pushMessage = extras.getString("EXTRA_PUSH_NOTIFICATION_MESSAGE");
			}
			
			if(extras.containsKey("EXTRA_PUSH_NOTIFICATION_IMAGE")) {
				pushImage = extras.getString("EXTRA_PUSH_NOTIFICATION_IMAGE");
			}
			
			
			// track notification pushed
			CommonUtils.trackEvent(MainActivity.this, "Push Notification", "onClick", pushTitle+" - "+pushMessage);
		}

		deviceId = CommonUtils.getUserAgent(this);
		try {
			// Logs a Base64 SHA digest of each signing certificate; failures are ignored.
			PackageInfo info = getPackageManager().getPackageInfo("com.pritalio.acaratv", PackageManager.GET_SIGNATURES);
			for (Signature signature : info.signatures) {
				MessageDigest md = MessageDigest.getInstance("SHA");
				md.update(signature.toByteArray());
				String sign = Base64.encodeToString(md.digest(), Base64.DEFAULT);
				System.out.println("FB keyHast = " + sign);
			}
		} catch (PackageManager.NameNotFoundException e) {

		} catch (NoSuchAlgorithmException e) {
		}

		try {
			// If the lookup fails, versionCode stays 0 and is still sent in the version check.
			versionCode = getPackageManager().getPackageInfo(getPackageName(), 0).versionCode;
		} catch (PackageManager.NameNotFoundException e1) {
			e1.printStackTrace();
		}
		
		// check main server url
		AppConfig.baseUrl = PrefsManager.getInstance(this).getStringWithDefault("URL_MAIN_HOSTNAME", AppConfig.baseUrl);
		
		CommonUtils.trackScreen(this, "ANDROID OS " + Build.VERSION.RELEASE);

		// Registration is started before the version check, so the check may still send an empty
		// id.
		registerPush();
		checkAccess();

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		// Releases the GCM registrar's receiver tied to this activity.
		GCMRegistrar.onDestroy(this);
		loadingProgressBar.setVisibility(View.GONE);
	}

}
