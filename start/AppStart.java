/*
 * Runs a single Robolectric test that opens the home form and then a schedule form, and prints
 * what their views hold instead of asserting anything. The server is started from Host.DATA before
 * any form is opened and stopped at the end. The test fails only when a view lookup or cast
 * throws.
 */
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.daimajia.slider.library.SliderAdapter;
import com.daimajia.slider.library.Tricks.InfinitePagerAdapter;
import com.daimajia.slider.library.Tricks.ViewPagerEx;
import com.pritalio.Host;
import com.pritalio.acaratv.R;
import com.pritalio.form.HomeForm;
import com.pritalio.form.ListAcaraForm;
import com.pritalio.model.ProgramModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import server.AcaraServer;

/**
 * The start (README): runs the app under Robolectric against the server stand-in, as a user
 * would, and prints what each screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void start() throws Exception {
        Host.prepare();
        AcaraServer server = Host.serve(Host.DATA);
        System.out.println("Server stand-in at " + server.baseUrl());

        HomeForm home = Host.home();
        System.out.println("== Home ==");
        ViewPagerEx pager = (ViewPagerEx) home.findViewById(com.daimajia.slider.library.R.id.daimajia_slider_viewpager);
        // The pager's adapter wraps the slides so they repeat without end, so its count is not the
        // number of slides; unwrapping to the real adapter prints each slide once.
        SliderAdapter slides = ((InfinitePagerAdapter) pager.getAdapter()).getRealAdapter();
        for (int i = 0; i < slides.getCount(); i++) {
            System.out.println("slider: " + slides.getSliderView(i).getDescription());
        }
        ViewGroup grid = (ViewGroup) home.findViewById(R.id.layout_center);
        for (int i = 0; i < grid.getChildCount(); i++) {
            // Each child of layout_center is one menu cell. A child without tvTitleTV gives null
            // here and throws a NullPointerException.
            System.out.println("menu:   " + ((TextView) grid.getChildAt(i).findViewById(R.id.tvTitleTV)).getText());
        }
        ListAdapter drawer = ((ListView) home.findViewById(R.id.left_drawer)).getAdapter();
        for (int i = 0; i < drawer.getCount(); i++) {
            System.out.println("drawer: " + drawer.getItem(i));
        }
        // If adView is not visible, this prints how many views layoutAds holds.
        System.out.println(home.findViewById(R.id.adView).getVisibility() == View.VISIBLE ? "ad view shown"
                : "banner views: " + ((ViewGroup) home.findViewById(R.id.layoutAds)).getChildCount());

        // The schedule is opened from the home form with index 0.
        ListAcaraForm schedule = Host.schedule(home, 0);
        System.out.println("== Schedule: " + ((TextView) schedule.findViewById(R.id.tvStasiun)).getText() + " ==");
        System.out.println(((TextView) schedule.findViewById(R.id.textInfo)).getText());
        ListAdapter programmes = ((ListView) schedule.findViewById(R.id.listAcara)).getAdapter();
        for (int i = 0; i < programmes.getCount(); i++) {
            ProgramModel programme = (ProgramModel) programmes.getItem(i);
            // Programme text may carry HTML markup, so Html.fromHtml turns it into plain text
            // before it is printed.
            System.out.println(programme.getTime() + "  " + Html.fromHtml(programme.getProgram()) + (programme.isAlarmOn() ? "  [alarm]" : "  [no alarm]"));
        }
        // This line runs only if nothing above threw.
        server.stop();
    }
}
