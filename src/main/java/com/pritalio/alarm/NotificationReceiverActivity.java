package com.pritalio.alarm;

import android.app.Activity;
import android.os.Bundle;

import com.pritalio.acaratv.R;

/**
 * Only shows a static layout; it reads no extras from the alarm.
 */
public class NotificationReceiverActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.notification);
	}
}
