package com.pritalio;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.Signature;
import android.media.RingtoneManager;
import android.os.Looper;
import android.provider.Settings;
import android.widget.ListView;

import com.pritalio.acaratv.MainActivity;
import com.pritalio.acaratv.R;
import com.pritalio.form.HomeForm;
import com.pritalio.form.ListAcaraForm;
import com.pritalio.util.PrefsManager;

import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.Callable;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import server.AcaraServer;

/**
 * The host's part, for the tests and the start: what a phone has and Robolectric lacks, the
 * server stand-in, and the launcher's and user's steps through the app.
 */
public final class Host {

    public static final File DATA = new File("stubs/server/data.json");

    /** A package signature, an Android id and a notification sound, as a phone has. */
    public static Application prepare() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).signatures =
                new Signature[] {new Signature("0102")};
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "device-1");
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app, RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)),
                new ShadowMediaPlayer.MediaInfo(1000, 0));
        return app;
    }

    /** Starts the server stand-in on data and points the app's URL_MAIN_HOSTNAME setting at it. */
    public static AcaraServer serve(File data) throws Exception {
        AcaraServer server = new AcaraServer(data);
        PrefsManager.getInstance(RuntimeEnvironment.getApplication()).putString("URL_MAIN_HOSTNAME", server.baseUrl());
        return server;
    }

    /** A copy of data.json with one key of the home payload changed (null removes it). */
    public static File data(String key, Object value) throws Exception {
        JSONObject data = new JSONObject(new String(Files.readAllBytes(DATA.toPath()), "UTF-8"));
        data.getJSONObject("home").put(key, value);
        File file = File.createTempFile("data", ".json");
        file.deleteOnExit();
        Files.write(file.toPath(), data.toString().getBytes("UTF-8"));
        return file;
    }

    /** Runs the main looper, where Volley delivers, until the condition holds. */
    public static void await(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            Thread.sleep(20);
        }
        throw new AssertionError("timed out");
    }

    /** Launches the app as the launcher does and starts the home screen it asks for. */
    public static HomeForm home() throws Exception {
        final MainActivity launch = Robolectric.buildActivity(MainActivity.class).setup().get();
        await(new Callable<Boolean>() {
            public Boolean call() {
                return launch.isFinishing();
            }
        });
        Intent intent = shadowOf(launch).getNextStartedActivity();
        return Robolectric.buildActivity(HomeForm.class, intent).setup().get();
    }

    /** Whether an analytics hit written to the log holds all the given fields. */
    public static boolean tracked(String... fields) {
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("GAV3")) {
            boolean all = true;
            for (String field : fields) {
                all &= item.msg.contains(field);
            }
            if (all) {
                return true;
            }
        }
        return false;
    }

    /** Opens the drawer's station at position and waits for its schedule. */
    public static ListAcaraForm schedule(HomeForm home, int position) throws Exception {
        ListView drawer = (ListView) home.findViewById(R.id.left_drawer);
        drawer.performItemClick(null, position, position);
        final ListAcaraForm form = Robolectric.buildActivity(ListAcaraForm.class, shadowOf(home).getNextStartedActivity()).setup().get();
        await(new Callable<Boolean>() {
            public Boolean call() {
                return form.findViewById(R.id.progressLoading).getVisibility() == android.view.View.GONE;
            }
        });
        return form;
    }
}
