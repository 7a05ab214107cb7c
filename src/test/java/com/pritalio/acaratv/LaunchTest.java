/*
 * Drives MainActivity, the launcher step, through four cases: a server that refuses the
 * connection, a normal launch against AcaraServer with GCM registration, a launch from a push
 * notification, and push messages handled by GCMIntentService. Each test starts from Host.prepare,
 * so the application has the signature, Android id and notification sound a phone would give it.
 * Tests that launch point URL_MAIN_HOSTNAME at a server first, because the launch request goes to
 * that setting. Host.await runs the main looper, where the network replies arrive.
 */
package com.pritalio.acaratv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.view.View;
import android.widget.TextView;

import com.google.android.gcm.GCMRegistrar;
import com.pritalio.Host;
import com.pritalio.form.HomeForm;
import com.pritalio.util.PrefsManager;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.Callable;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import server.AcaraServer;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

    Application app;

    @Before
    public void setUp() {
        // Runs before each test, so every launch finds the package signature, ANDROID_ID and
        // notification sound already in place.
        app = Host.prepare();
    }

    @Test
    public void unreachableServerShowsNoInternetSnackbarWhoseOkCloses() throws Exception {
        // Port 0 asks the system for a free loopback port. The address is stored as the server URL
        // and the socket is then closed, so any connection to it is refused at once rather than
        // waiting for a timeout.
        ServerSocket closed = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
        PrefsManager.getInstance(app).putString("URL_MAIN_HOSTNAME", "http://" + closed.getInetAddress().getHostAddress() + ":" + closed.getLocalPort());
        closed.close();

        // The snackbar text view exists only once the failure has been reported. Waiting for it,
        // rather than for a fixed time, tells the test when the error path has run.
        final MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        Host.await(new Callable<Boolean>() {
            public Boolean call() {
                return activity.findViewById(android.support.design.R.id.snackbar_text) != null;
            }
        });

        // Both loading indicators are expected to be hidden by the time the no-internet message
        // shows.
        assertEquals(View.GONE, activity.findViewById(R.id.lLoading).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.loading_circular_progressbar).getVisibility());
        assertEquals(app.getString(R.string.no_internet_access),
                ((TextView) activity.findViewById(android.support.design.R.id.snackbar_text)).getText().toString());
        // The snackbar's action is expected to finish the activity, closing the app rather than
        // retrying.
        activity.findViewById(android.support.design.R.id.snackbar_action).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void launchRegistersForPushAndHandsTheServerReplyToHome() throws Exception {
        // Installing a package under the services framework name makes the device pass the GCM
        // registrar's device check. The launch can then start the REGISTER service that is
        // asserted below.
        PackageInfo gsf = new PackageInfo();
        gsf.packageName = "com.google.android.gsf";
        gsf.applicationInfo = new ApplicationInfo();
        gsf.applicationInfo.packageName = gsf.packageName;
        shadowOf(app.getPackageManager()).installPackage(gsf);
        AcaraServer server = Host.serve(Host.DATA);

        // Host.home waits for MainActivity to finish and then starts the HomeForm it asked for.
        // The intent read here is therefore the one MainActivity built from the server reply.
        HomeForm home = Host.home();
        Intent register = shadowOf(app).getNextStartedService();
        assertEquals("com.google.android.c2dm.intent.REGISTER", register.getAction());
        // The "version" extra carries the whole server JSON as one string. url_main echoes the
        // server's base URL, multiple_menu has the 4 entries of data.json, and push_notif is null
        // because no registration id exists yet.
        JSONObject payload = new JSONObject(home.getIntent().getStringExtra("version"));
        assertEquals(server.baseUrl(), payload.getString("url_main"));
        assertEquals(4, payload.getJSONArray("multiple_menu").length());
        assertTrue(payload.isNull("push_notif"));

        // GCM answers with an id: it is kept, sent at the next launch and stored from the reply.
        Intent registration = new Intent("com.google.android.c2dm.intent.REGISTRATION").putExtra("registration_id", "push-7");
        // Calling onHandleIntent directly runs the registration branch synchronously, without
        // starting the service.
        Robolectric.setupService(GCMIntentService.class).onHandleIntent(registration);
        assertEquals("push-7", GCMRegistrar.getRegistrationId(app));
        Host.home();
        // A null here means the second launch found an id already kept and did not ask GCM to
        // register again.
        assertNull(shadowOf(app).getNextStartedService());
        assertEquals("push-7", PrefsManager.getInstance(app).getString("PUSH_NOTIF_"));
        server.stop();
    }

    @Test
    public void launchFromPushNotificationIsTracked() throws Exception {
        Host.serve(Host.DATA);
        // These two extras are the ones a notification's content intent carries, as the next test
        // checks. The logged hit is expected to join them as "title - message" in its label.
        Intent intent = new Intent(app, MainActivity.class).putExtra("EXTRA_PUSH_NOTIFICATION_TITLE", "Promo")
                .putExtra("EXTRA_PUSH_NOTIFICATION_MESSAGE", "Film baru");
        Robolectric.buildActivity(MainActivity.class, intent).setup();
        // Host.tracked looks for a log line under the GAV3 tag that contains every given
        // substring, so the hit is checked by its encoded fields.
        assertTrue(Host.tracked("&ec=Push Notification", "&el=Promo - Film baru"));
    }

    @Test
    public void pushMessageExpiringTodayIsShownOnceAndOpensTheApp() throws Exception {
        GCMIntentService service = Robolectric.setupService(GCMIntentService.class);
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // time_expired is written in this pattern. A message expiring today is expected to show,
        // and one expiring tomorrow is not.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
        String today = format.format(new Date());
        Calendar tomorrow = Calendar.getInstance();
        tomorrow.add(Calendar.DAY_OF_YEAR, 1);

        // The first delivery of id 41 with today's expiry posts notification 41; its id is taken
        // from notification_id.
        service.onHandleIntent(push(41, today));
        Notification notification = shadowOf(manager).getNotification(41);
        assertEquals("Promo", notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Film baru", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        // The pending intent can hold a stack of intents, and the last one is the activity that
        // opens. That activity is MainActivity, with the title and message as the extras the
        // previous test launches with.
        Intent[] opens = shadowOf(notification.contentIntent).getSavedIntents();
        Intent open = opens[opens.length - 1];
        assertEquals(MainActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("Promo", open.getStringExtra("EXTRA_PUSH_NOTIFICATION_TITLE"));
        assertEquals("Film baru", open.getStringExtra("EXTRA_PUSH_NOTIFICATION_MESSAGE"));

        // Clearing the posted notifications first means anything present afterwards must come from
        // the two deliveries below. One repeats id 41, already shown once; the other is id 42,
        // which expires tomorrow rather than today. Neither is expected to post.
        manager.cancelAll();
        service.onHandleIntent(push(41, today));
        service.onHandleIntent(push(42, format.format(tomorrow.getTime())));
        assertEquals(0, shadowOf(manager).size());
    }

    /**
     * Builds a RECEIVE intent the way GCM delivers it, with all message fields packed as one JSON
     * string in the "data" extra.
     */
    private static Intent push(int id, String timeExpired) throws Exception {
        JSONObject data = new JSONObject().put("title", "Promo").put("message", "Film baru")
                .put("time_expired", timeExpired).put("notification_id", id);
        return new Intent("com.google.android.c2dm.intent.RECEIVE").putExtra("data", data.toString());
    }
}
