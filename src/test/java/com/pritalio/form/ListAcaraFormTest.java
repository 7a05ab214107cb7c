/*
 * Exercises ListAcaraForm, the schedule of one station, reached from the HomeForm drawer through
 * Host.schedule, which waits until progressLoading is gone. It covers the programme list and its
 * empty case, and alarm toggling with the alarm JSON kept in PrefsManager under ALARM_. It also
 * covers the firing of such an alarm and the note dialog posted to AcaraServer. setUp starts the
 * server on data.json before each test and tearDown stops it, so each test launches fresh against
 * the same data.
 */
package com.pritalio.form;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.pritalio.Host;
import com.pritalio.acaratv.R;
import com.pritalio.alarm.NotificationReceiverActivity;
import com.pritalio.model.ProgramModel;
import com.pritalio.util.PrefsManager;

import java.util.Calendar;
import java.util.concurrent.Callable;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import server.AcaraServer;

@RunWith(RobolectricTestRunner.class)
public class ListAcaraFormTest {

    Application app;
    AcaraServer server;
    PrefsManager prefs;

    @Before
    public void setUp() throws Exception {
        app = Host.prepare();
        server = Host.serve(Host.DATA);
        prefs = PrefsManager.getInstance(app);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void scheduleShowsTheStationsProgrammes() throws Exception {
        // Drawer row 0's schedule is expected to show the station name, an info line ending in the
        // current year, 4 programmes, no error text and one banner child.
        ListAcaraForm form = Host.schedule(Host.home(), 0);
        assertEquals("Stasiun Satu", ((TextView) form.findViewById(R.id.tvStasiun)).getText().toString());
        assertTrue(((TextView) form.findViewById(R.id.textInfo)).getText().toString()
                .endsWith(String.valueOf(Calendar.getInstance().get(Calendar.YEAR))));
        assertEquals(4, form.adapter.getCount());
        // getView with a null convertView builds a fresh row, so its texts reflect adapter item 1
        // directly.
        View row = form.adapter.getView(1, null, (ListView) form.findViewById(R.id.listAcara));
        assertEquals("09:30", ((TextView) row.findViewById(R.id.tvTime)).getText().toString());
        assertEquals("Kartun Anak", ((TextView) row.findViewById(R.id.tvProgram)).getText().toString());
        assertEquals(View.GONE, form.findViewById(R.id.tvError).getVisibility());
        assertEquals(1, ((ViewGroup) form.findViewById(R.id.layoutAds)).getChildCount());
    }

    @Test
    public void aStationWithoutProgrammesShowsTheErrorText() throws Exception {
        // The station in drawer row 2 has no programmes, so the list stays empty and tvError is
        // shown instead.
        ListAcaraForm form = Host.schedule(Host.home(), 2);
        assertEquals(0, form.adapter.getCount());
        assertEquals(View.VISIBLE, form.findViewById(R.id.tvError).getVisibility());
    }

    @Test
    public void alarmToggleSetsAndCancelsTodaysAlarm() throws Exception {
        // Seeds an ALARM_ record with id_tanggal 0. Calendar's day of year starts at 1, so this
        // never matches today. Opening the schedule is expected to clear the record to an empty
        // string, dropping alarms stored for another day.
        prefs.putString("ALARM_", "{\"id_tanggal\":\"0\",\"1\":[\"06:00\"]}");
        HomeForm home = Host.home();
        ListAcaraForm form = Host.schedule(home, 0);
        assertEquals("", prefs.getString("ALARM_"));
        ProgramModel model = form.adapter.getItem(0);
        assertFalse(model.isAlarmOn());
        // The stored record is keyed by today's day of year as id_tanggal and maps each station id
        // to its array of alarm times.
        String dateId = String.valueOf(Calendar.getInstance().get(Calendar.DAY_OF_YEAR));
        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));

        // The first programme is at 06:00. The expected trigger is 06:00 today with seconds and
        // milliseconds zeroed, moved a day ahead if that moment has passed. At 14:00 on day 100,
        // for example, it becomes 06:00 on day 101.
        form.onAlarmClick(model);
        Calendar at = Calendar.getInstance();
        at.set(Calendar.HOUR_OF_DAY, 6);
        at.set(Calendar.MINUTE, 0);
        at.set(Calendar.SECOND, 0);
        at.set(Calendar.MILLISECOND, 0);
        if (at.getTimeInMillis() < System.currentTimeMillis()) {
            at.add(Calendar.DAY_OF_MONTH, 1);
        }
        assertEquals(at.getTimeInMillis(), alarms.peekNextScheduledAlarm().triggerAtTime);
        assertEquals("Start Alarm", ShadowToast.getTextOfLatestToast());
        JSONObject stored = new JSONObject(prefs.getString("ALARM_"));
        assertEquals(dateId, stored.getString("id_tanggal"));
        assertEquals("[\"06:00\"]", stored.getJSONArray("1").toString());
        // Row 0 now shows alarm_active while row 1 keeps alarm_on, so each icon follows its own
        // item's flag.
        assertEquals(R.drawable.alarm_active, alarmIcon(form, 0));
        assertEquals(R.drawable.alarm_on, alarmIcon(form, 1));

        // A second click on the same programme cancels it. No alarm stays scheduled, the station's
        // array is left empty rather than removed, and the icon returns to alarm_on.
        form.onAlarmClick(model);
        assertEquals("Alarm Canceled", ShadowToast.getTextOfLatestToast());
        assertEquals(0, alarms.getScheduledAlarms().size());
        assertEquals("[]", new JSONObject(prefs.getString("ALARM_")).getJSONArray("1").toString());
        assertEquals(R.drawable.alarm_on, alarmIcon(form, 0));

        // 01:15 and 11:05 each keep their own alarm.
        ListAcaraForm second = Host.schedule(home, 1);
        // Both programmes of drawer row 1's station stay scheduled side by side, so their pending
        // intents must not replace each other. Turning the first off removes only its own alarm.
        second.onAlarmClick(second.adapter.getItem(0));
        second.onAlarmClick(second.adapter.getItem(1));
        assertEquals(2, alarms.getScheduledAlarms().size());
        second.onAlarmClick(second.adapter.getItem(0));
        assertEquals(1, alarms.getScheduledAlarms().size());
    }

    @Test
    public void firedAlarmUpdatesTheListAndNotifies() throws Exception {
        ListAcaraForm form = Host.schedule(Host.home(), 0);
        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        // Alarms are set for programmes 2 and 3, but only the first one's pending intent is kept.
        // Sending it is how the test makes that alarm go off.
        form.onAlarmClick(form.adapter.getItem(2));
        PendingIntent fired = alarms.peekNextScheduledAlarm().operation;
        form.onAlarmClick(form.adapter.getItem(3));

        // Sending the intent runs its receiver as the alarm would, and idling the looper lets that
        // work finish.
        fired.send();
        shadowOf(Looper.getMainLooper()).idle();

        // Only 21:30, the alarm that did not fire, remains in the station's array, so the fired
        // time was removed from storage.
        assertEquals("[\"21:30\"]", new JSONObject(prefs.getString("ALARM_")).getJSONArray("1").toString());
        // The notification has id 0. Its title is "Alarm : " plus the upper-cased station name,
        // and its text joins time and programme with " | ". Tapping it opens
        // NotificationReceiverActivity.
        Notification notification = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(0);
        assertEquals("Alarm : STASIUN SATU", notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("19:00 | Sinetron Keluarga", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        assertEquals(NotificationReceiverActivity.class.getName(),
                shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());
    }

    @Test
    public void noteIsSentWithBothFieldsAndRefusedWithAnEmptyOne() throws Exception {
        ListAcaraForm form = Host.schedule(Host.home(), 0);
        // ivWrite opens the note dialog. With only the name filled in, sending is refused with a
        // toast.
        form.findViewById(R.id.ivWrite).performClick();
        final Dialog note = ShadowDialog.getLatestDialog();
        ((EditText) note.findViewById(R.id.etNama)).setText("Budi");
        note.findViewById(R.id.btnKirim).performClick();
        assertEquals("MOHON ISI SEMUA KOLOM", ShadowToast.getTextOfLatestToast());

        ((EditText) note.findViewById(R.id.etPesan)).setText("Tayangkan lagi & ulang");
        note.findViewById(R.id.btnKirim).performClick();
        // The dialog is expected to close once the server has answered, so waiting on it waits for
        // the request.
        Host.await(new Callable<Boolean>() {
            public Boolean call() {
                return !note.isShowing();
            }
        });
        assertEquals("Terima kasih Budi, catatan Anda sudah kami terima", ShadowToast.getTextOfLatestToast());
        // server.notes records each received note as JSON. This one carries station id 1, the
        // message as typed, and the ANDROID_ID from Host.prepare as note_devices_id.
        assertEquals(1, server.notes().size());
        JSONObject sent = server.notes().get(0);
        assertEquals("1", sent.getString("id_stasiun"));
        assertEquals("Tayangkan lagi & ulang", sent.getString("note_pesan"));
        assertEquals("device-1", sent.getString("note_devices_id"));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        form.findViewById(R.id.ivWrite).performClick();
        // A new dialog opened afterwards can be closed with icon_close.
        Dialog another = ShadowDialog.getLatestDialog();
        another.findViewById(R.id.icon_close).performClick();
        assertFalse(another.isShowing());
    }

    /**
     * Builds a fresh row and returns the drawable resource its ivAlarm was created from, so icon
     * checks compare resource ids rather than images.
     */
    private static int alarmIcon(ListAcaraForm form, int position) {
        View row = form.adapter.getView(position, null, (ListView) form.findViewById(R.id.listAcara));
        return shadowOf(((ImageView) row.findViewById(R.id.ivAlarm)).getDrawable()).getCreatedFromResId();
    }
}
