/*
 * Shared base for screens, giving subclasses a loading dialog and a no-connection message.
 * showLoading and hideLoading wrap the static LoadingDialog, and ResponseListener also dismisses
 * that dialog. dialogBuilder exists only after onCreate, so subclasses must call super.onCreate
 * before using it.
 */
package com.pritalio.form;

import android.app.AlertDialog;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.pritalio.acaratv.R;

public class BaseActivity extends AppCompatActivity {

	AlertDialog.Builder dialogBuilder;

	protected void showLoading() {
		LoadingDialog.show(this);
	}
	
	protected void hideLoading() {
		LoadingDialog.dismiss();
	}
	
	/**
	 * The snackbar stays until OK is pressed, and OK closes the activity. It attaches to the
	 * content view, so setContentView must already have run.
	 */
	protected void showNoInternetSnackbar() {
		Snackbar snackbar = Snackbar.make(findViewById(android.R.id.content), R.string.no_internet_access, Snackbar.LENGTH_INDEFINITE);
		snackbar.setAction("OK", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		snackbar.show();
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		dialogBuilder = new AlertDialog.Builder(this);
	}
	
}
