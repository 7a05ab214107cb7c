/*
 * A slider whose height follows its width in a 16:9 ratio.
 */
package com.pritalio.util;

import android.content.Context;
import android.util.AttributeSet;

import com.daimajia.slider.library.SliderLayout;

public class SlideLayoutCustom extends SliderLayout {

    private int heightRatio = 9;

    private int widthRatio = 16;

    public SlideLayoutCustom(Context context) {
        super(context);
    }

    public SlideLayoutCustom(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SlideLayoutCustom(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Both ratios start positive, so the fixed-ratio branch runs. Its width and height are
        // passed down as EXACTLY specs, so the children get that exact box.
        if (heightRatio > 0 && widthRatio > 0) {
            int width = MeasureSpec.getSize(widthMeasureSpec);
            // The division runs first and truncates. Example: width 1080 gives 1080 / 16 = 67,
            // then 67 * 9 = 603, not 607.5.
            int height = width / widthRatio * heightRatio;
            widthMeasureSpec = MeasureSpec.makeMeasureSpec(width,
                    MeasureSpec.EXACTLY);
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(height,
                    MeasureSpec.EXACTLY);
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }

    }

}
