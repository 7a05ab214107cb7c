/*
 * Lets the user write a note with a name and a message and send it for the given station and
 * device. The constructor builds and shows the dialog and wires the close and send buttons.
 * sendMessage checks both fields and shows the host activity's loading indicator. On a successful
 * response it hides the indicator, closes the dialog and shows the server's message in a toast.
 */
package com.pritalio.form;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.pritalio.acaratv.R;
import com.pritalio.api.ApiRequest;
import com.pritalio.api.ResponseListener;
import com.pritalio.util.CommonUtils;

import org.json.JSONObject;

public class NotepadDialog {

    Activity activity;

    Dialog dialog;

    EditText nameInput, messageInput;

    String deviceId;

    String stationId;

    @SuppressLint("NewApi")
    public NotepadDialog(Activity activity, String deviceId, String stationId) {
        this.activity = activity;
        this.deviceId = deviceId;
        this.stationId = stationId;

        dialog = new Dialog(activity);

        // The width equals the full display width in pixels, since the factors cancel out.
        int width = (CommonUtils.getDisplayMetrics(activity).widthPixels * 100) / 100;

        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.notepad_dialog);
        // Back presses and outside taps do not close the dialog; only the close icon or a
        // successful send does.
        dialog.setCancelable(false);
        dialog.getWindow().setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        dialog.getWindow().getAttributes().windowAnimations = R.style.dialog_animation;

        nameInput = (EditText) dialog.findViewById(R.id.etNama);
        messageInput = (EditText) dialog.findViewById(R.id.etPesan);

        dialog.findViewById(R.id.icon_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        ((Button) dialog.findViewById(R.id.btnKirim)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendMessage();
            }
        });
        dialog.show();
    }

    /**
     * Both fields are trimmed, so input made only of spaces counts as empty and only the warning
     * toast appears.
     */
    private void sendMessage() {
        String name = nameInput.getText().toString().trim();
        String message = messageInput.getText().toString().trim();
        if (TextUtils.isEmpty(name) || TextUtils.isEmpty(message)) {
            Toast.makeText(activity, "MOHON ISI SEMUA KOLOM", Toast.LENGTH_LONG).show();
        } else {
            showLoading();
            // The dialog stays open while the request runs, so the typed text remains until a
            // successful response closes it.
            new ApiRequest(activity, new ResponseListener() {
                @Override
                public void onSuccess(JSONObject response) {
                    super.onSuccess(response);
                    hideLoading();
                    dialog.dismiss();
                    Toast.makeText(activity, response.optString("message"), Toast.LENGTH_LONG).show();
                }
            }).writeNote(stationId, deviceId, name, message);
        }
    }

    /**
     * The cast requires the dialog to be opened from a ListAcaraForm; any other activity throws
     * ClassCastException here.
     */
    private void showLoading() {
        ((ListAcaraForm) activity).showLoading();
    }

    private void hideLoading() {
        ((ListAcaraForm) activity).hideLoading();
    }

}
