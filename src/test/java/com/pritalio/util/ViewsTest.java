/*
 * Covers three custom views without any server: LoadingDialog closing on back and opening again
 * for a new screen, SlideLayoutCustom deriving its height from its width, and FlowLayout wrapping
 * children that pass its right edge.
 */
package com.pritalio.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;

import com.pritalio.acaratv.R;
import com.pritalio.form.LoadingDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class ViewsTest {

    /**
     * JUnit creates a new instance for each test method, so each test gets a freshly built
     * activity.
     */
    Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    @Test
    public void loadingDialogClosesOnBack() {
        LoadingDialog.show(activity);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // Back closes the dialog only on key up; key down alone leaves it showing.
        dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(dialog.isShowing());
        dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertFalse(dialog.isShowing());

        // The next screen gets a dialog of its own, not the one left over from a closed screen.
        activity.finish();
        LoadingDialog.show(Robolectric.buildActivity(Activity.class).setup().get());
        assertNotSame(dialog, ShadowDialog.getLatestDialog());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        LoadingDialog.dismiss();
    }

    @Test
    public void sliderKeepsSixteenToNine() {
        SlideLayoutCustom slider = new SlideLayoutCustom(activity);
        // Width is capped at 1000 and height is left free, so the measured height comes entirely
        // from the view's own ratio rule; 558 is what it gives for a width of 1000.
        slider.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.AT_MOST), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        assertEquals(1000, slider.getMeasuredWidth());
        assertEquals(558, slider.getMeasuredHeight());
    }

    @Test
    public void flowLayoutWrapsWhatPassesTheRightEdge() {
        FlowLayout flow = new FlowLayout(activity);
        ImageView[] icons = new ImageView[3];
        for (int i = 0; i < icons.length; i++) {
            icons[i] = new ImageView(activity);
            icons[i].setImageResource(R.drawable.alarm_on);
            // Each icon is added with FlowLayoutParams(10, 10). The assertions below show the 10s
            // as gaps: the second icon starts at its width plus 10, and in 100 pixels the third
            // passes the right edge.
            flow.addView(icons[i], new FlowLayout.FlowLayoutParams(10, 10));
        }
        flow.measure(View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        flow.layout(0, 0, 100, flow.getMeasuredHeight());
        int size = icons[0].getMeasuredWidth();
        assertEquals(size + 10, icons[1].getLeft());
        // The third icon wraps to a new row at left 0, one icon height plus 10 down.
        assertEquals(0, icons[2].getLeft());
        assertEquals(size + 10, icons[2].getTop());
        // The measured height counts two rows of icon height plus 10, so the gap after the last
        // row is included too.
        assertEquals(2 * (size + 10), flow.getMeasuredHeight());
    }
}
