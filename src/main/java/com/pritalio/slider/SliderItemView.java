package com.pritalio.slider;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.daimajia.slider.library.SliderTypes.BaseSliderView;
import com.pritalio.acaratv.R;

public class SliderItemView extends BaseSliderView {

	public SliderItemView(Context context) {
		super(context);
	}

	@Override
	public View getView() {
		// Inflated with a null parent, so root layout params from the XML are not applied.
		View v = LayoutInflater.from(getContext()).inflate(R.layout.render_type_text, null);
		ImageView target = (ImageView) v.findViewById(R.id.daimajia_slider_image);
		TextView descTxt = (TextView) v.findViewById(R.id.description);

		descTxt.setText(getDescription());

		// Hands the image view to the base class, which loads the picture into it.
		bindEventAndShow(v, target);

		return v;
	}
}
