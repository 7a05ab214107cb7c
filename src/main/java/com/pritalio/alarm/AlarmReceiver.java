package com.pritalio.alarm;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.support.v4.app.NotificationCompat;

import com.pritalio.acaratv.R;
import com.pritalio.model.ProgramModel;
import com.pritalio.model.Station;
import com.pritalio.util.CommonUtils;
import com.pritalio.util.Logger;
import com.pritalio.util.PrefsManager;

import org.json.JSONArray;
import org.json.JSONObject;

public class AlarmReceiver extends BroadcastReceiver {

	/**
	 * Stores one JSON object per day: "id_tanggal" plus an array of times for each station id.
	 */
	private void saveAlarm(Context context, String idTanggal, String idStasiun, ProgramModel programModel) {
		String alarmString = PrefsManager.getInstance(context).getString("ALARM_");

		JSONObject alarmJson = null;
		try {
			if ("".equals(alarmString)) {
				alarmJson = new JSONObject();
			} else {
				alarmJson = new JSONObject(alarmString);
				// A stored object for a different day is discarded, so only the latest day's
				// alarms remain.
				if (!idTanggal.equals(alarmJson.optString("id_tanggal"))) {
					alarmJson = new JSONObject();
				}
			}

			alarmJson.put("id_tanggal", idTanggal);

			JSONArray stationAlarmJsonArray = alarmJson.optJSONArray(idStasiun);

			if (stationAlarmJsonArray == null) {
				stationAlarmJsonArray = new JSONArray();
			}

			// Toggles: an active alarm has its time removed, otherwise the time is appended, which
			// may duplicate it.
			if (programModel.isAlarmActive()) {

				stationAlarmJsonArray = CommonUtils.removeValue(stationAlarmJsonArray, programModel.getTime());

			} else {

				stationAlarmJsonArray.put(programModel.getTime());
			}

			alarmJson.put(idStasiun, stationAlarmJsonArray);

			Logger.log(" == onNotification == ", alarmJson.toString());
			PrefsManager.getInstance(context).putString("ALARM_", alarmJson.toString());
		} catch (Exception e) {
		}

	}

	@SuppressWarnings("deprecation")
	@Override
	public void onReceive(Context context, Intent intent) {

		// play default notification sound
		Uri notification = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
		Ringtone r = RingtoneManager.getRingtone(context, notification);
		r.play();

		// Both extras must be present; a missing station or program throws below.
		ProgramModel programModel = (ProgramModel) (intent.getSerializableExtra("acara_model"));
		Station station = (Station) (intent.getSerializableExtra("stasiun_model"));

		saveAlarm(context, intent.getStringExtra("id_tanggal"), intent.getStringExtra("id_stasiun"), programModel);

		Intent receiverIntent = new Intent(context, NotificationReceiverActivity.class);

		// Request code 0 with no flags reuses one pending intent for every alarm.
		PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, receiverIntent, 0);

		NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context).setContentTitle("Alarm : " + station.getName().toUpperCase())
				.setContentText(programModel.getTime() + " | " + programModel.getProgram()).setSmallIcon(R.drawable.ic_launcher)
				.setContentIntent(pendingIntent).setAutoCancel(true);
		NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		// Fixed id 0, so each new alarm replaces the previous alarm notification.
		notificationManager.notify(0, mBuilder.build());

	}

}
