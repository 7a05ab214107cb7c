/*
 * Base callback for ApiRequest in which every outcome dismisses the shared LoadingDialog, so
 * overrides should call super to keep that.
 */
package com.pritalio.api;

import com.pritalio.form.LoadingDialog;

import org.json.JSONObject;

public class ResponseListener {
	
	public void onSuccess(JSONObject response) {
        LoadingDialog.dismiss();
	}
	
	public void onRawResponse(int statusCode, String rawResponse) {
        LoadingDialog.dismiss();
    }

    public void onError() {
        LoadingDialog.dismiss();
    }
	
}
