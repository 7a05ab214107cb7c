package com.pritalio.receiver;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.pritalio.acaratv.R;
import com.pritalio.pushnotification.PushListener;
import com.pritalio.util.Logger;

import java.util.List;

/**
 * Has no no-argument constructor, so it can only be registered from code with its context, dialog
 * list and listener.
 */
public class PushNotificationReciever extends BroadcastReceiver {
	/**
	 * Action string the caller registers this receiver for; onReceive itself does not check the
	 * action.
	 */
	public static final String ACTION_PUSH_NOTIFICATION = "com.pritalio.acaratv.PUSH_NOTIFICATION";

	private Context context;
	/**
	 * Shared with the caller, so dialogs opened by other receivers on the same list are closed
	 * together.
	 */
	private List<Dialog> dialogs;
	private PushListener listener;
	
	public PushNotificationReciever(Context ctx, List<Dialog> dialogs, PushListener listener){
		this.context 	= ctx;	
		this.dialogs	= dialogs;	
		this.listener	= listener;	
	}
	
	/**
	 * Builds a dialog from notif_dialog, shows it, then appends it to the shared list.
	 */
	public void showDialog(final String message, final String pageId){	
	    final Dialog dialog = new Dialog(context);
	    
	    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
	    dialog.setContentView(R.layout.notif_dialog);
	    
	    Button buttonIgnore		= (Button) dialog.findViewById(R.id.abaikan);
	    Button buttonGoToApp	= (Button) dialog.findViewById(R.id.goToApp);
	    TextView textMessage	= (TextView) dialog.findViewById(R.id.message_text);
	    
	    textMessage.setText(message);
	    
	    buttonGoToApp.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Dismisses every dialog tracked in the list, this one included, before handing
				// the message and page id to the listener.
				for (Dialog dialog : PushNotificationReciever.this.dialogs) {
					dialog.dismiss();
				}
				PushNotificationReciever.this.listener.onImageUrls(message,pageId);
			}
		});
	    
	    // Unlike the go-to-app button, this calls onClose first and then dismisses only this
	    // dialog.
	    buttonIgnore.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				PushNotificationReciever.this.listener.onClose();
				dialog.dismiss();
			}
		});

		dialog.setCancelable(true);
	    dialog.show();
		// Added after show, so the next go-to-app click will find and dismiss it.
		this.dialogs.add(dialog);
	}


	/**
	 * Each broadcast opens a new dialog from the "message" and "page_id" extras; several
	 * broadcasts stack several dialogs.
	 */
	@Override
	public void onReceive(Context context, Intent intent) {
		Logger.log("PushNotificationReceiver","Receive message data");
		showDialog(intent.getStringExtra("message"), intent.getStringExtra("page_id"));
	}

}
