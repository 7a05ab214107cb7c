/*
 * Shows one station's TV schedule in a list, lets the user toggle a reminder alarm for each
 * programme, and opens a note dialog. onCreate reads the station from the launching intent, shows
 * either a web banner or an ad, and then calls loadSchedule. loadSchedule fetches the schedule,
 * records the station and date ids from the response, and marks each row whose time is already in
 * the saved alarm store. The adapter calls onAlarmClick, which updates that store in preferences
 * and then sets or cancels the matching system alarm. The store is a JSON string under the key
 * "ALARM_" holding one date id and, for each station id, an array of programme time strings.
 */
package com.pritalio.form;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.pritalio.acaratv.R;
import com.pritalio.alarm.AlarmReceiver;
import com.pritalio.api.ApiRequest;
import com.pritalio.api.ResponseListener;
import com.pritalio.model.Banner;
import com.pritalio.model.ProgramModel;
import com.pritalio.model.Station;
import com.pritalio.model.Streaming;
import com.pritalio.slider.AcaraAdapter;
import com.pritalio.util.CommonUtils;
import com.pritalio.util.DeviceUtils;
import com.pritalio.util.Logger;
import com.pritalio.util.PrefsManager;
import com.pritalio.wiget.loading.CircleProgressBar;

import java.util.Calendar;

import org.json.JSONArray;
import org.json.JSONObject;

public class ListAcaraForm extends BaseActivity implements AcaraAdapter.OnAlarmClickListener {

    /**
     * Android ID of the device, sent with the schedule request and with notes.
     */
    private String deviceId;

    /**
     * Station id taken from the schedule response; it is null until the first successful response
     * and serves as the key of this station's time array in the alarm store.
     */
    private String stationId;

    /**
     * Date id taken from the schedule response, default "0"; isAlarmSet and onAlarmClick call
     * equals on it, so they rely on loadSchedule having set it first.
     */
    private String dateId;

    /**
     * Station passed in under "MENU"; onCreate and loadSchedule read its name and id without a
     * null check, so this extra is required.
     */
    Station menu = null;
    /**
     * Banner model; when present and isAllBannerShow returns true, a web banner replaces the ad
     * view.
     */
    Banner banner = null;
    /**
     * Read from the "STREAMING_MODEL" extra and only kept in this field.
     */
    Streaming streaming = null;

    /**
     * Receives each parsed programme and calls back into onAlarmClick, since this activity is
     * passed to it as the listener.
     */
    AcaraAdapter adapter;

    /**
     * Visible while the schedule request runs and hidden as soon as onSuccess runs.
     */
    CircleProgressBar progressBar;

    /**
     * The request code and the alarm time are built from the date id, the hour and the minute.
     */
    private void setAlarm(ProgramModel model, int idTanggal, int hour, int minute) {
        // The extras carry the programme, the date and station ids as strings, and the station,
        // for AlarmReceiver to read when the alarm fires.
        Intent intent = new Intent(this, AlarmReceiver.class);
        intent.putExtra("acara_model", model);
        intent.putExtra("id_tanggal", idTanggal + "");
        intent.putExtra("id_stasiun", stationId + "");
        intent.putExtra("stasiun_model", menu);

        // Request code is built from the date id, then hour and minute as two digits each, so the
        // alarm can be cancelled later
        PendingIntent pendingIntent = PendingIntent.getBroadcast(this, idTanggal * 10000 + hour * 100 + minute, intent, PendingIntent.FLAG_CANCEL_CURRENT);
        AlarmManager am = (AlarmManager) getSystemService(Activity.ALARM_SERVICE);
        Calendar cal = Calendar.getInstance();
        // Only hour and minute are replaced on today's calendar; a time already past today moves
        // to tomorrow.
        cal.set(Calendar.HOUR_OF_DAY, hour);
        cal.set(Calendar.MINUTE, minute);
        cal.set(Calendar.SECOND, 0);
        cal.set(Calendar.MILLISECOND, 0);
        // Example: at 21:00, an alarm for 20:30 moves to 20:30 the next day, while one for 21:15
        // stays today.
        if (cal.getTimeInMillis() < System.currentTimeMillis()) {
            cal.add(Calendar.DAY_OF_MONTH, 1);
        }
        // RTC_WAKEUP fires at wall-clock time and wakes the device; set schedules one alarm with
        // no repeat.
        am.set(AlarmManager.RTC_WAKEUP, cal.getTimeInMillis(), pendingIntent);
        Toast.makeText(this, "Start Alarm", Toast.LENGTH_LONG).show();
    }

    /**
     * Tells whether the programme's time is in the saved list for the current station and date. If
     * the store holds a different date id, the whole store is reset to an empty string as a side
     * effect, which drops reminders from an older schedule. A JSON parse error is printed and
     * counted as not set.
     */
    private boolean isAlarmSet(ProgramModel model) {
        boolean alarmSudahSet = false;
        try {
            String alarmString = PrefsManager.getInstance(this).getString("ALARM_");
            if (!"".equals(alarmString)) {
                JSONObject alarmJson = new JSONObject(alarmString);
                String dateStored = alarmJson.optString("id_tanggal");
                if (!dateId.equals(dateStored)) {
                    PrefsManager.getInstance(this).putString("ALARM_", "");
                } else {
                    JSONArray acaraJson = alarmJson.optJSONArray(stationId);
                    if (acaraJson != null) {
                        for (int i = 0; i < acaraJson.length(); i++) {
                            // Matching uses exact string equality with the programme time, so the
                            // format must be the same one onAlarmClick saved.
                            if (acaraJson.optString(i).equals(model.getTime())) {
                                alarmSudahSet = true;
                                break;
                            }
                        }
                    }
                }
            }
        } catch (Exception E) {
            E.printStackTrace();
        }
        return alarmSudahSet;
    }

    /**
     * Shows the progress bar and requests the schedule for the station's id and name along with
     * the device id. An empty or missing "result" array, or an exception outside the per-row loop,
     * shows the error text instead of the list.
     */
    private void loadSchedule() {
        progressBar.setVisibility(View.VISIBLE);
        new ApiRequest(this, new ResponseListener() {
            @Override
            public void onSuccess(JSONObject response) {
                super.onSuccess(response);
                progressBar.setVisibility(View.GONE);
                try {
                    JSONArray jsonArray = response.optJSONArray("result");
                    if (jsonArray != null && jsonArray.length() != 0) {

                        // Both ids are stored before any row is built because isAlarmSet reads
                        // them; missing ids fall back to "0".
                        stationId = response.optString("id_stasiun", "0");
                        dateId = response.optString("id_tanggal", "0");

                        for (int i = 0; i < jsonArray.length(); i++) {
                            // A row that fails to parse is printed and skipped, so the rest of the
                            // list still loads.
                            try {
                                JSONObject jsonObject = jsonArray.getJSONObject(i);
                                ProgramModel model = new ProgramModel(jsonObject.optString("program"), jsonObject.optString("time"));
                                model.setAlarmOn(isAlarmSet(model));
                                adapter.add(model);
                            } catch (Exception E) {
                                E.printStackTrace();
                            }
                        }

                        TextView textInfo = ((TextView) findViewById(R.id.textInfo));
                        textInfo.setText(response.optString("todaysdate"));
                    } else {
                        showError();
                    }
                } catch (Exception E) {
                    showError();
                }
            }
        }).getSchedule(menu.getId(), menu.getName(), deviceId);
    }

    /**
     * Reveals the error text view and leaves the list as it is.
     */
    private void showError() {
        ((TextView) findViewById(R.id.tvError)).setVisibility(View.VISIBLE);
    }

    /**
     * Adds a web view built from the banner model into the ads container.
     */
    private void showBanner() {
        RelativeLayout layoutAds = (RelativeLayout) findViewById(R.id.layoutAds);
        layoutAds.addView(CommonUtils.createWebView(this, banner));
    }

    AdView adView;

    /**
     * The ad view becomes visible only after an ad has loaded, so a failed load leaves it with
     * whatever visibility the layout sets.
     */
    private void showAds() {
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

    /**
     * Cancels the alarm that setAlarm created for the same date id, hour and minute.
     */
    public void cancelAlarm(int idTanggal, int hour, int minute) {
        AlarmManager am = (AlarmManager) getSystemService(Activity.ALARM_SERVICE);
        Intent intent = new Intent(this, AlarmReceiver.class);
        // This intent has no extras, but PendingIntent matching ignores extras. The same receiver
        // plus the same request code therefore picks out the alarm: date id 5 at 20:30 gives
        // 5*10000 + 20*100 + 30 = 52030.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(this, idTanggal * 10000 + hour * 100 + minute, intent, PendingIntent.FLAG_CANCEL_CURRENT);
        am.cancel(pendingIntent);
        Toast.makeText(this, "Alarm Canceled", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onAlarmClick(ProgramModel model) {
        String alarmString = PrefsManager.getInstance(this).getString("ALARM_");
        try {
            JSONObject alarmJson;
            // An empty store, or one saved for another date id, starts again from a new object,
            // which also drops the lists kept for other stations.
            if ("".equals(alarmString)) {
                alarmJson = new JSONObject();
            } else {
                alarmJson = new JSONObject(alarmString);
                String dateStored = alarmJson.optString("id_tanggal");
                if (!dateId.equals(dateStored)) {
                    alarmJson = new JSONObject();
                }
            }

            alarmJson.put("id_tanggal", dateId);
            JSONArray acaraJson = alarmJson.optJSONArray(stationId);
            if (acaraJson == null) {
                acaraJson = new JSONArray();
            }

            // put appends without a duplicate check, so the row's flag is what keeps a time from
            // being listed twice.
            if (model.isAlarmOn()) {
                acaraJson = CommonUtils.removeValue(acaraJson, model.getTime());
            } else {
                acaraJson.put(model.getTime());
            }

            alarmJson.put(stationId, acaraJson);
            Logger.log(" == onSetAlarm == ", alarmJson.toString());
            PrefsManager.getInstance(this).putString("ALARM_", alarmJson.toString());

            // Parsing happens after the store is saved. A time without a colon or with non-digits
            // throws here and is caught below, leaving the stored list changed but the alarm and
            // the row's flag unchanged.
            String[] data = model.getTime().split(":");
            int idTanggal = Integer.parseInt(dateId);
            int hour = Integer.parseInt(data[0]);
            int minute = Integer.parseInt(data[1]);
            if (model.isAlarmOn()) {
                model.setAlarmOn(false);
                cancelAlarm(idTanggal, hour, minute);
            } else {
                model.setAlarmOn(true);
                setAlarm(model, idTanggal, hour, minute);
            }
            // Redraws the list so the row shows its new flag.
            adapter.notifyDataSetChanged();
        } catch (Exception E) {
            E.printStackTrace();
        }
    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.slide_in_left, R.anim.move_to_right);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The no-title feature must be requested before setContentView; Android throws an
        // exception if it is requested afterwards.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.list_acara_form);
        this.overridePendingTransition(R.anim.slide_in_right, R.anim.move_to_left);
        // getExtras is used without a null check, so the activity must be started with extras that
        // include "MENU".
        Bundle bundle = getIntent().getExtras();

        if (bundle.containsKey("MENU")) {
            menu = (Station) bundle.getSerializable("MENU");
        }

        if (bundle.containsKey("BANNER_MODEL")) {
            banner = (Banner) bundle.getSerializable("BANNER_MODEL");
        }

        if (bundle.containsKey("STREAMING_MODEL")) {
            streaming = (Streaming) bundle.getSerializable("STREAMING_MODEL");
        }

        ((TextView) findViewById(R.id.tvStasiun)).setText(menu.getName());
        progressBar = (CircleProgressBar) findViewById(R.id.progressLoading);

        deviceId = DeviceUtils.getAndroidId(this);
        adapter = new AcaraAdapter(this, this);
        ((ListView) findViewById(R.id.listAcara)).setAdapter(adapter);

        ((ImageButton) findViewById(R.id.ivWrite)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // stationId is null until the schedule has loaded, so a note sent before then
                // carries a null station id.
                new NotepadDialog(ListAcaraForm.this, deviceId, stationId);
            }
        });

        // The web banner and the ad view exclude each other: the ad request runs only when there
        // is no banner or isAllBannerShow returns false for it.
        if (banner != null && banner.isAllBannerShow()) {
            showBanner();
        } else {
            showAds();
        }

        CommonUtils.trackScreen(this, "JADWAL TV \"" + menu.getName() + "\"");
        // Runs last, after the adapter and progress bar exist, because the response callback uses
        // both.
        loadSchedule();
    }
}
