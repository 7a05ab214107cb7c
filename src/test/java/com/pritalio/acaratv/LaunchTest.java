package com.pritalio.acaratv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.view.View;
import android.widget.TextView;

import com.pritalio.Host;
import com.pritalio.util.PrefsManager;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

    Application app;

    @Before
    public void setUp() {
        app = Host.prepare();
    }

    @Test
    public void unreachableServerShowsNoInternetSnackbarWhoseOkCloses() throws Exception {
        ServerSocket closed = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
        PrefsManager.getInstance(app).putString("URL_MAIN_HOSTNAME", "http://" + closed.getInetAddress().getHostAddress() + ":" + closed.getLocalPort());
        closed.close();

        final MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        Host.await(new Callable<Boolean>() {
            public Boolean call() {
                return activity.findViewById(android.support.design.R.id.snackbar_text) != null;
            }
        });

        assertEquals(View.GONE, activity.findViewById(R.id.lLoading).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.loading_circular_progressbar).getVisibility());
        assertEquals(app.getString(R.string.no_internet_access),
                ((TextView) activity.findViewById(android.support.design.R.id.snackbar_text)).getText().toString());
        activity.findViewById(android.support.design.R.id.snackbar_action).performClick();
        assertTrue(activity.isFinishing());
    }
}
