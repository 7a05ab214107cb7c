/*
 * Checks HomeForm against what AcaraServer serves: the image slider, the centre grid, the station
 * drawer and the banner. It also covers the alternatives chosen by the payload (no banner, a newer
 * version, an error message), the refresh menu item, drawer clicks and in-app push dialogs. Each
 * test serves a copy of data.json with one key of the home object changed by Host.data. The screen
 * is reached through Host.home, so the payload comes through MainActivity as in a real launch.
 * Every test assigns server, and tearDown stops it.
 */
package com.pritalio.form;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.daimajia.slider.library.SliderAdapter;
import com.daimajia.slider.library.Tricks.InfinitePagerAdapter;
import com.daimajia.slider.library.Tricks.ViewPagerEx;
import com.pritalio.Host;
import com.pritalio.acaratv.R;
import com.pritalio.model.Station;
import com.pritalio.pushnotification.NotificationView;
import com.pritalio.receiver.PushNotificationReciever;
import com.pritalio.util.AppConfig;

import java.util.concurrent.Callable;

import org.json.JSONArray;
import org.json.JSONObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import server.AcaraServer;

@RunWith(RobolectricTestRunner.class)
public class HomeFormTest {

    AcaraServer server;

    @Before
    public void setUp() {
        // Gives the application its signature, Android id and notification sound before any
        // launch.
        Host.prepare();
    }

    @After
    public void tearDown() {
        // Frees the server's port after each test; a test that never assigned server would make
        // this throw.
        server.stop();
    }

    @Test
    public void homeShowsTheServersSliderGridStationsAndBanner() throws Exception {
        server = Host.serve(Host.DATA);
        HomeForm home = Host.home();

        // The slider library wraps the real adapter in an InfinitePagerAdapter, so the count of 2
        // slides is read from getRealAdapter, not from the pager's own adapter.
        ViewPagerEx pager = (ViewPagerEx) home.findViewById(com.daimajia.slider.library.R.id.daimajia_slider_viewpager);
        SliderAdapter slides = ((InfinitePagerAdapter) pager.getAdapter()).getRealAdapter();
        assertEquals(2, slides.getCount());
        assertEquals("Film pilihan malam ini", slides.getSliderView(0).getDescription());
        assertEquals(View.VISIBLE, home.findViewById(R.id.slider).getVisibility());
        // texts joins the tvTitleTV text of each grid child in order, so this checks both the
        // number and the order of the grid entries.
        assertEquals("[Film Hari Ini, Berita]", texts((ViewGroup) home.findViewById(R.id.layout_center)));
        ListAdapter drawer = ((ListView) home.findViewById(R.id.left_drawer)).getAdapter();
        // The drawer holds the 4 stations of multiple_menu, and item 0 is the station name as a
        // plain string.
        assertEquals(4, drawer.getCount());
        assertEquals("Stasiun Satu", drawer.getItem(0));
        // With a banner in the payload, layoutAds gets exactly one WebView and adView is hidden;
        // withoutBannerTheAdViewShows checks the reverse.
        ViewGroup ads = (ViewGroup) home.findViewById(R.id.layoutAds);
        assertEquals(1, ads.getChildCount());
        assertTrue(ads.getChildAt(0) instanceof WebView);
        assertEquals(View.GONE, home.findViewById(R.id.adView).getVisibility());

        // A touch-down on the banner WebView is expected to open the base URL plus /acaratv/promo
        // in another activity. It should also log a hit with category Banner and label
        // banner_rumah.
        ads.getChildAt(0).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        assertEquals(server.baseUrl() + "/acaratv/promo", shadowOf(home).getNextStartedActivity().getDataString());
        assertTrue(Host.tracked("&ec=Banner", "&el=banner_rumah"));
    }

    @Test
    public void withoutBannerTheAdViewShows() throws Exception {
        // Passing null to Host.data removes the banner key from the home payload.
        server = Host.serve(Host.data("banner", null));
        HomeForm home = Host.home();
        assertEquals(View.VISIBLE, home.findViewById(R.id.adView).getVisibility());
        assertEquals(0, ((ViewGroup) home.findViewById(R.id.layoutAds)).getChildCount());
    }

    @Test
    public void newerVersionAsksForTheUpdateInsteadOfTheMenu() throws Exception {
        // A version of 2 in the payload counts as newer than the installed app. A dialog asks for
        // the update and the grid stays empty.
        server = Host.serve(Host.data("version", 2));
        HomeForm home = Host.home();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Versi baru tersedia, perbarui sekarang?", shadowOf(dialog).getMessage().toString());
        assertEquals(0, ((ViewGroup) home.findViewById(R.id.layout_center)).getChildCount());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // AlertDialog button clicks reach their listener through a handler message, so the main
        // looper must run before the started activity can be read.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals("market://details?id=com.pritalio.acaratv", shadowOf(home).getNextStartedActivity().getDataString());
    }

    @Test
    public void errorMessageBlocksAndItsButtonCloses() throws Exception {
        // An error_message in the payload is shown in a blocking dialog and the drawer stays
        // empty. Its positive button finishes HomeForm.
        server = Host.serve(Host.data("error_message", "Server sedang perbaikan"));
        HomeForm home = Host.home();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Server sedang perbaikan", shadowOf(dialog).getMessage().toString());
        assertEquals(0, ((ListView) home.findViewById(R.id.left_drawer)).getAdapter().getCount());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertTrue(home.isFinishing());
    }

    @Test
    public void refreshRebuildsFromTheServer() throws Exception {
        server = Host.serve(Host.DATA);
        final HomeForm home = Host.home();
        final ViewGroup grid = (ViewGroup) home.findViewById(R.id.layout_center);
        // The grid is cleared by hand, so any children found after the refresh can only come from
        // the second server's reply.
        grid.removeAllViews();
        server.stop();
        // The second server serves a single station of type jadwal. AppConfig.baseUrl is pointed
        // at it as well, so the refresh request reaches this server and not the stopped one.
        server = Host.serve(Host.data("multiple_menu", new JSONArray().put(new JSONObject()
                .put("id", "2").put("param", "Stasiun Dua").put("type_video", "jadwal").put("streaming", ""))));
        AppConfig.baseUrl = server.baseUrl();

        shadowOf(home).clickMenuItem(R.id.action_refresh);
        // The refresh shows a loading dialog at once and hides it when the reply has been handled,
        // so waiting for it to close marks the end of the rebuild.
        final Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(loading.isShowing());
        Host.await(new Callable<Boolean>() {
            public Boolean call() {
                return !loading.isShowing();
            }
        });
        // One station yields 2 grid children. layoutAds ends with 1 child, not 2, so the old
        // banner is replaced rather than added to. The drawer shrinks to the single station.
        assertEquals(2, grid.getChildCount());
        assertEquals(1, ((ViewGroup) home.findViewById(R.id.layoutAds)).getChildCount());
        ListView drawer = (ListView) home.findViewById(R.id.left_drawer);
        assertEquals(1, drawer.getAdapter().getCount());
        drawer.performItemClick(null, 0, 0);
        // Clicking the only drawer row starts an activity whose MENU extra is the Station with id
        // 2.
        assertEquals("2", ((Station) shadowOf(home).getNextStartedActivity().getSerializableExtra("MENU")).getId());

        // On resume it asks again only once five minutes have passed.
        long last = home.lastRefreshTime;
        home.onResume();
        assertEquals(last, home.lastRefreshTime);
        home.lastRefreshTime = last - 6 * 60 * 1000;
        home.onResume();
        assertTrue(home.lastRefreshTime > last);
    }

    @Test
    public void aScheduleStationOpensItsListAndOthersNothing() throws Exception {
        server = Host.serve(Host.DATA);
        HomeForm home = Host.home();
        ((ListView) home.findViewById(R.id.left_drawer)).performItemClick(null, 0, 0);
        // Row 0 is a schedule station, so it opens ListAcaraForm with the Station, the banner and
        // the streaming data as serializable extras.
        Intent intent = shadowOf(home).getNextStartedActivity();
        assertEquals(ListAcaraForm.class.getName(), intent.getComponent().getClassName());
        Station station = (Station) intent.getSerializableExtra("MENU");
        assertEquals("1", station.getId());
        assertEquals("Stasiun Satu", station.getName());
        assertTrue(intent.getSerializableExtra("BANNER_MODEL") != null);
        assertTrue(intent.getSerializableExtra("STREAMING_MODEL") != null);

        // onClick reads the station from the view's tag. For menuItems entry 3, a station of
        // another kind, no activity is started.
        View live = new View(home);
        live.setTag(home.menuItems.get(3));
        home.onClick(live);
        assertNull(shadowOf(home).getNextStartedActivity());
    }

    @Test
    public void pushBroadcastShowsItsDialog() throws Exception {
        server = Host.serve(Host.DATA);
        HomeForm home = Host.home();
        // Each broadcast opens a new dialog, so the second lies over the first. Dismissing the
        // second with abaikan leaves the first showing.
        Dialog first = push(home, "Film baru", "page-1");
        assertEquals("Film baru", ((TextView) first.findViewById(R.id.message_text)).getText().toString());
        Dialog second = push(home, "Promo", "page-2");

        second.findViewById(R.id.abaikan).performClick();
        assertFalse(second.isShowing());
        assertTrue(first.isShowing());

        // goToApp closes its own dialog and opens NotificationView, passing the message as url1
        // and the page id as url2.
        first.findViewById(R.id.goToApp).performClick();
        assertFalse(first.isShowing());
        Intent view = shadowOf(home).getNextStartedActivity();
        assertEquals(NotificationView.class.getName(), view.getComponent().getClassName());
        assertEquals("Film baru", view.getStringExtra("url1"));
        assertEquals("page-1", view.getStringExtra("url2"));
    }

    /**
     * Sends the push action as an app-wide broadcast and runs the main looper so a registered
     * receiver can handle it. Returns the dialog opened last.
     */
    private static Dialog push(HomeForm home, String message, String pageId) {
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(PushNotificationReciever.ACTION_PUSH_NOTIFICATION)
                .putExtra("message", message).putExtra("page_id", pageId));
        shadowOf(android.os.Looper.getMainLooper()).idle();
        return ShadowDialog.getLatestDialog();
    }

    /**
     * Every grid child must hold a tvTitleTV TextView or the cast fails. The result reads like a
     * list's toString, e.g. "[a, b]".
     */
    private static String texts(ViewGroup group) {
        StringBuilder texts = new StringBuilder("[");
        for (int i = 0; i < group.getChildCount(); i++) {
            texts.append(i == 0 ? "" : ", ").append(((TextView) group.getChildAt(i).findViewById(R.id.tvTitleTV)).getText());
        }
        return texts.append("]").toString();
    }
}
